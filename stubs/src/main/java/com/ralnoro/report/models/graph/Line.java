// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.graph;

import com.ralnoro.report.models.ReportElement;

public class Line extends ReportElement
{
	private String lineColor;
	private boolean lineDropShadowEnabled;
	private String lineStyle;
	private String lineThickness;
	private boolean lineVisible = true;

	public String getLineColor()
	{
		return lineColor;
	}

	public boolean getLineDropShadowEnabled()
	{
		return lineDropShadowEnabled;
	}

	public String getLineStyle()
	{
		return lineStyle;
	}

	public String getLineThickness()
	{
		return lineThickness;
	}

	public boolean getLineVisible()
	{
		return lineVisible;
	}
}
