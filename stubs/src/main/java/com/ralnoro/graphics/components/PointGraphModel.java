// Stand-in support, not a framework class: the graph model members the line plot and scatter plot models share.
package com.ralnoro.graphics.components;

public abstract class PointGraphModel extends GraphModel
{
	private AxisModel xAxisModel = new AxisModel();
	private AxisModel yAxisModel = new AxisModel();
	private AxisModel y2AxisModel = new AxisModel();
	private LegendModel colorLegendModel = new LegendModel();
	private LineStyle needleLineStyle = new LineStyle();
	private AdvancedTextStyle topMarkerLabelTextStyle = new AdvancedTextStyle();
	private AdvancedTextStyle bottomMarkerLabelTextStyle = new AdvancedTextStyle();
	private boolean interpolationEnabled;

	public AxisModel getXAxisModel()
	{
		return xAxisModel;
	}

	public AxisModel getYAxisModel()
	{
		return yAxisModel;
	}

	public AxisModel getY2AxisModel()
	{
		return y2AxisModel;
	}

	public LegendModel getColorLegendModel()
	{
		return colorLegendModel;
	}

	public LineStyle getNeedleLineStyle()
	{
		return needleLineStyle;
	}

	public AdvancedTextStyle getTopMarkerLabelTextStyle()
	{
		return topMarkerLabelTextStyle;
	}

	public AdvancedTextStyle getBottomMarkerLabelTextStyle()
	{
		return bottomMarkerLabelTextStyle;
	}

	public void setInterpolationEnabled(boolean interpolationEnabled)
	{
		this.interpolationEnabled = interpolationEnabled;
	}
}
