// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.linechart;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.BaselineModel;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.measures.BaseLength;

public class LineChartModel extends GraphModel
{
	private AxisModel categoryAxisModel = new AxisModel();
	private AxisModel responseAxisModel = new AxisModel();
	private BaselineModel responseAxisBaselineModel = new BaselineModel();
	private BaselineModel response2AxisBaselineModel = new BaselineModel();
	private AdvancedTextStyle outsideMarkerLabelTextStyle = new AdvancedTextStyle();
	private boolean markerEnabled;
	private int outsideMarkerLabelContent;
	private boolean skipMissing;

	public AxisModel getCategoryAxisModel()
	{
		return categoryAxisModel;
	}

	public AxisModel getResponseAxisModel()
	{
		return responseAxisModel;
	}

	public BaselineModel getResponseAxisBaselineModel()
	{
		return responseAxisBaselineModel;
	}

	public BaselineModel getResponse2AxisBaselineModel()
	{
		return response2AxisBaselineModel;
	}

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
