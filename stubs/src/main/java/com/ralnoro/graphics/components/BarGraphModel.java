// Stand-in support, not a framework class: the graph model members the bar and bar-line chart models share.
package com.ralnoro.graphics.components;

import com.ralnoro.measures.BaseLength;

public abstract class BarGraphModel extends CategoryGraphModel
{
	private AxisModel response2AxisModel = new AxisModel();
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
	private double responseAxisUpperThreshold;

	public AxisModel getResponse2AxisModel()
	{
		return response2AxisModel;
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

	public void setResponseAxisUpperThreshold(double threshold)
	{
		responseAxisUpperThreshold = threshold;
	}
}
