// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.lineplot;

import com.ralnoro.graphics.components.PointGraphModel;

public class LinePlotModel extends PointGraphModel
{
	private boolean fillAreaEnabled;
	private boolean markerEnabled;
	private boolean skipMissing;
	private int topMarkerLabelContent;

	public void setFillAreaEnabled(boolean fillAreaEnabled)
	{
		this.fillAreaEnabled = fillAreaEnabled;
	}

	public void setMarkerEnabled(boolean markerEnabled)
	{
		this.markerEnabled = markerEnabled;
	}

	public void setSkipMissing(boolean skipMissing)
	{
		this.skipMissing = skipMissing;
	}

	public void setTopMarkerLabelContent(int topMarkerLabelContent)
	{
		this.topMarkerLabelContent = topMarkerLabelContent;
	}
}
