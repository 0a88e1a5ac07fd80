// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.graph;

import com.ralnoro.report.models.ReportElement;

public class Marker extends ReportElement
{
	private String markerColor;
	private String markerSize;
	private String markerSymbol;
	private boolean markerVisible = true;

	public String getMarkerColor()
	{
		return markerColor;
	}

	public String getMarkerSize()
	{
		return markerSize;
	}

	public String getMarkerSymbol()
	{
		return markerSymbol;
	}

	public boolean getMarkerVisible()
	{
		return markerVisible;
	}
}
