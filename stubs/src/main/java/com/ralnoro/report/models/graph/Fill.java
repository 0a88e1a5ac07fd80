// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.graph;

import com.ralnoro.report.models.ReportElement;

public class Fill extends ReportElement
{
	private String fillColor;
	private boolean fillDropShadowEnabled;
	private String fillFile;
	private String fillGradientEndColor;
	private String fillGradientStartColor;
	private String fillGradientTransparency;
	private String fillGradientType;
	private String fillImageFitStyle;
	private String fillPattern;
	private String fillType;
	private boolean fillVisible = true;

	public String getFillColor()
	{
		return fillColor;
	}

	public boolean getFillDropShadowEnabled()
	{
		return fillDropShadowEnabled;
	}

	public String getFillFile()
	{
		return fillFile;
	}

	public String getFillGradientEndColor()
	{
		return fillGradientEndColor;
	}

	public String getFillGradientStartColor()
	{
		return fillGradientStartColor;
	}

	public String getFillGradientTransparency()
	{
		return fillGradientTransparency;
	}

	public String getFillGradientType()
	{
		return fillGradientType;
	}

	public String getFillImageFitStyle()
	{
		return fillImageFitStyle;
	}

	public String getFillPattern()
	{
		return fillPattern;
	}

	public String getFillType()
	{
		return fillType;
	}

	public boolean getFillVisible()
	{
		return fillVisible;
	}
}
