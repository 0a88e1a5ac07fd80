// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.dataselectors.exceptionhighlighting;

/**
 * A highlighting rule. Its expression: "$MEASURE condition value" (between: "value and value"),
 * where values that are data items are written with a leading "$".
 */
public class ExceptionHighlightingRule implements ExceptionHighlightingRuleInterface
{
	private String id;
	private String label;
	private String measure;
	private String condition;
	private String value;
	private String minValue;
	private String maxValue;
	private boolean valueUserDefined;
	private boolean minValueUserDefined;
	private boolean maxValueUserDefined;
	private String font;
	private String fontSize;
	private String fontColor;
	private String fillColor;
	private boolean bold;
	private boolean italic;
	private boolean underline;
	private String imageTextPosition;
	private boolean addImage;
	private String image;
	private boolean addText;
	private String text;
	private String textFont;
	private String textFontSize;
	private String textFontColor;
	private boolean textBold;
	private boolean textItalic;
	private boolean textUnderline;

	/** No styling, condition ">" on a user-defined value. */
	public void setToDefaults()
	{
		condition = ">";
		value = "0";
		valueUserDefined = true;
		minValueUserDefined = true;
		maxValueUserDefined = true;
		imageTextPosition = "LEFT";
	}

	public String getExpression()
	{
		StringBuilder expression = new StringBuilder( "$" ).append( measure ).append( " " ).append( condition );
		if ( "between".equals( condition ) ) expression.append( " " ).append( reference( minValue, minValueUserDefined ) ).append( " and " ).append( reference( maxValue, maxValueUserDefined ) );
		else if ( !"==missing".equals( condition ) ) expression.append( " " ).append( reference( value, valueUserDefined ) );
		return expression.toString();
	}

	private static String reference( String value, boolean userDefined )
	{
		return userDefined ? value : "$" + value;
	}

	public String getId()
	{
		return id;
	}

	public void setId( String value )
	{
		id = value;
	}

	public void setLabel( String value )
	{
		label = value;
	}

	public String getMeasure()
	{
		return measure;
	}

	public void setMeasure( String value )
	{
		measure = value;
	}

	public String getCondition()
	{
		return condition;
	}

	public void setCondition( String value )
	{
		condition = value;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue( String value )
	{
		this.value = value;
	}

	public String getMinValue()
	{
		return minValue;
	}

	public void setMinValue( String value )
	{
		minValue = value;
	}

	public String getMaxValue()
	{
		return maxValue;
	}

	public void setMaxValue( String value )
	{
		maxValue = value;
	}

	public boolean isValueUserDefined()
	{
		return valueUserDefined;
	}

	public void setValueUserDefined( boolean value )
	{
		valueUserDefined = value;
	}

	public boolean isMinValueUserDefined()
	{
		return minValueUserDefined;
	}

	public void setMinValueUserDefined( boolean value )
	{
		minValueUserDefined = value;
	}

	public boolean isMaxValueUserDefined()
	{
		return maxValueUserDefined;
	}

	public void setMaxValueUserDefined( boolean value )
	{
		maxValueUserDefined = value;
	}

	public String getFont()
	{
		return font;
	}

	public void setFont( String value )
	{
		font = value;
	}

	public String getFontSize()
	{
		return fontSize;
	}

	public void setFontSize( String value )
	{
		fontSize = value;
	}

	public String getFontColor()
	{
		return fontColor;
	}

	public void setFontColor( String value )
	{
		fontColor = value;
	}

	public String getFillColor()
	{
		return fillColor;
	}

	public void setFillColor( String value )
	{
		fillColor = value;
	}

	public boolean isBold()
	{
		return bold;
	}

	public void setBold( boolean value )
	{
		bold = value;
	}

	public boolean isItalic()
	{
		return italic;
	}

	public void setItalic( boolean value )
	{
		italic = value;
	}

	public boolean isUnderline()
	{
		return underline;
	}

	public void setUnderline( boolean value )
	{
		underline = value;
	}

	public String getImageTextPosition()
	{
		return imageTextPosition;
	}

	public void setImageTextPosition( String value )
	{
		imageTextPosition = value;
	}

	public boolean isAddImage()
	{
		return addImage;
	}

	public void setAddImage( boolean value )
	{
		addImage = value;
	}

	public String getImage()
	{
		return image;
	}

	public void setImage( String value )
	{
		image = value;
	}

	public boolean isAddText()
	{
		return addText;
	}

	public void setAddText( boolean value )
	{
		addText = value;
	}

	public String getText()
	{
		return text;
	}

	public void setText( String value )
	{
		text = value;
	}

	public String getTextFont()
	{
		return textFont;
	}

	public void setTextFont( String value )
	{
		textFont = value;
	}

	public String getTextFontSize()
	{
		return textFontSize;
	}

	public void setTextFontSize( String value )
	{
		textFontSize = value;
	}

	public String getTextFontColor()
	{
		return textFontColor;
	}

	public void setTextFontColor( String value )
	{
		textFontColor = value;
	}

	public boolean isTextBold()
	{
		return textBold;
	}

	public void setTextBold( boolean value )
	{
		textBold = value;
	}

	public boolean isTextItalic()
	{
		return textItalic;
	}

	public void setTextItalic( boolean value )
	{
		textItalic = value;
	}

	public boolean isTextUnderline()
	{
		return textUnderline;
	}

	public void setTextUnderline( boolean value )
	{
		textUnderline = value;
	}
}
