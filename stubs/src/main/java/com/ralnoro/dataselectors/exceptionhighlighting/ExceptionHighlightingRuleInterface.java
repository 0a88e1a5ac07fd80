// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.dataselectors.exceptionhighlighting;

/** A rule that highlights cells whose measure meets a condition; getExpression gives the rule as text. */
public interface ExceptionHighlightingRuleInterface
{
	String getExpression();

	String getId();

	void setId( String value );

	void setLabel( String value );

	String getMeasure();

	void setMeasure( String value );

	String getCondition();

	void setCondition( String value );

	String getValue();

	void setValue( String value );

	String getMinValue();

	void setMinValue( String value );

	String getMaxValue();

	void setMaxValue( String value );

	boolean isValueUserDefined();

	void setValueUserDefined( boolean value );

	boolean isMinValueUserDefined();

	void setMinValueUserDefined( boolean value );

	boolean isMaxValueUserDefined();

	void setMaxValueUserDefined( boolean value );

	String getFont();

	void setFont( String value );

	String getFontSize();

	void setFontSize( String value );

	String getFontColor();

	void setFontColor( String value );

	String getFillColor();

	void setFillColor( String value );

	boolean isBold();

	void setBold( boolean value );

	boolean isItalic();

	void setItalic( boolean value );

	boolean isUnderline();

	void setUnderline( boolean value );

	String getImageTextPosition();

	void setImageTextPosition( String value );

	boolean isAddImage();

	void setAddImage( boolean value );

	String getImage();

	void setImage( String value );

	boolean isAddText();

	void setAddText( boolean value );

	String getText();

	void setText( String value );

	String getTextFont();

	void setTextFont( String value );

	String getTextFontSize();

	void setTextFontSize( String value );

	String getTextFontColor();

	void setTextFontColor( String value );

	boolean isTextBold();

	void setTextBold( boolean value );

	boolean isTextItalic();

	void setTextItalic( boolean value );

	boolean isTextUnderline();

	void setTextUnderline( boolean value );
}
