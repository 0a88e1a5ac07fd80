// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.barlinechart;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.BarGraphModel;

public class BarLineChartModel extends BarGraphModel
{
	private AdvancedTextStyle outsideMarkerLabelTextStyle = new AdvancedTextStyle();
	private boolean markerEnabled;
	private int outsideMarkerLabelContent;

	public AdvancedTextStyle getOutsideMarkerLabelTextStyle()
	{
		return outsideMarkerLabelTextStyle;
	}

	public void setMarkerEnabled(boolean markerEnabled)
	{
		this.markerEnabled = markerEnabled;
	}

	public void setOutsideMarkerLabelContent(int outsideMarkerLabelContent)
	{
		this.outsideMarkerLabelContent = outsideMarkerLabelContent;
	}
}
