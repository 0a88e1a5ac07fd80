// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.barlinechart;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.BaselineModel;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.measures.BaseLength;

public class BarLineChartModel extends GraphModel
{
	private AxisModel categoryAxisModel = new AxisModel();
	private AxisModel responseAxisModel = new AxisModel();
	private AxisModel response2AxisModel = new AxisModel();
	private BaselineModel responseAxisBaselineModel = new BaselineModel();
	private BaselineModel response2AxisBaselineModel = new BaselineModel();
	private AdvancedTextStyle insideBarLabelTextStyle = new AdvancedTextStyle();
	private AdvancedTextStyle outsideBarLabelTextStyle = new AdvancedTextStyle();
	private int barShape;
	private BaseLength barWidth;
	private BaseLength barWidthSpace;
	private int dimension;
	private int insideBarLabelContent;
	private int outsideBarLabelContent;
	private int stackBarPolicy;
	private boolean zeroHeightBarsVisible;
	private AdvancedTextStyle outsideMarkerLabelTextStyle = new AdvancedTextStyle();
	private boolean markerEnabled;
	private int outsideMarkerLabelContent;

	public AxisModel getCategoryAxisModel()
	{
		return categoryAxisModel;
	}

	public AxisModel getResponseAxisModel()
	{
		return responseAxisModel;
	}

	public AxisModel getResponse2AxisModel()
	{
		return response2AxisModel;
	}

	public BaselineModel getResponseAxisBaselineModel()
	{
		return responseAxisBaselineModel;
	}

	public BaselineModel getResponse2AxisBaselineModel()
	{
		return response2AxisBaselineModel;
	}

	public AdvancedTextStyle getInsideBarLabelTextStyle()
	{
		return insideBarLabelTextStyle;
	}

	public AdvancedTextStyle getOutsideBarLabelTextStyle()
	{
		return outsideBarLabelTextStyle;
	}

	public void setBarShape(int barShape)
	{
		this.barShape = barShape;
	}

	public void setBarWidth(BaseLength barWidth)
	{
		this.barWidth = barWidth;
	}

	public void setBarWidthSpace(BaseLength barWidthSpace)
	{
		this.barWidthSpace = barWidthSpace;
	}

	public void setDimension(int dimension)
	{
		this.dimension = dimension;
	}

	public void setInsideBarLabelContent(int insideBarLabelContent)
	{
		this.insideBarLabelContent = insideBarLabelContent;
	}

	public void setOutsideBarLabelContent(int outsideBarLabelContent)
	{
		this.outsideBarLabelContent = outsideBarLabelContent;
	}

	public void setStackBarPolicy(int stackBarPolicy)
	{
		this.stackBarPolicy = stackBarPolicy;
	}

	public void setZeroHeightBarsVisible(boolean zeroHeightBarsVisible)
	{
		this.zeroHeightBarsVisible = zeroHeightBarsVisible;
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

	private double responseAxisUpperThreshold;

	public void setResponseAxisUpperThreshold(double threshold)
	{
		responseAxisUpperThreshold = threshold;
	}
}
