// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.graph;

import com.ralnoro.report.models.ReportElement;

public class Text extends ReportElement
{
	private String fontFamily;
	private String fontSize;
	private String fontStyle;
	private String fontWeight;
	private String string;
	private String textAlign;
	private double textBaselineAngle;
	private String textColor;
	private boolean textDropShadowEnabled;
	private boolean textVisible = true;

	public String getFontFamily()
	{
		return fontFamily;
	}

	public String getFontSize()
	{
		return fontSize;
	}

	public String getFontStyle()
	{
		return fontStyle;
	}

	public String getFontWeight()
	{
		return fontWeight;
	}

	public String getString()
	{
		return string;
	}

	public String getTextAlign()
	{
		return textAlign;
	}

	public void setTextAlign(String textAlign)
	{
		this.textAlign = textAlign;
	}

	public double getTextBaselineAngle()
	{
		return textBaselineAngle;
	}

	public String getTextColor()
	{
		return textColor;
	}

	public boolean getTextDropShadowEnabled()
	{
		return textDropShadowEnabled;
	}

	public boolean getTextVisible()
	{
		return textVisible;
	}

	public void setTextVisible(boolean textVisible)
	{
		this.textVisible = textVisible;
	}
}
