// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.linechart;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.CategoryGraphModel;

public class LineChartModel extends CategoryGraphModel
{
	private AdvancedTextStyle outsideMarkerLabelTextStyle = new AdvancedTextStyle();
	private boolean markerEnabled;
	private int outsideMarkerLabelContent;
	private boolean skipMissing;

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

	public void setSkipMissing(boolean skipMissing)
	{
		this.skipMissing = skipMissing;
	}
}
