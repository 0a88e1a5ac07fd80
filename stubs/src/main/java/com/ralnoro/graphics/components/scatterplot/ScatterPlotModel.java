// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.scatterplot;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.LineStyle;

public class ScatterPlotModel extends GraphModel
{
	private AxisModel xAxisModel = new AxisModel();
	private AxisModel yAxisModel = new AxisModel();
	private AxisModel y2AxisModel = new AxisModel();
	private LegendModel colorLegendModel = new LegendModel();
	private LineStyle needleLineStyle = new LineStyle();
	private AdvancedTextStyle topMarkerLabelTextStyle = new AdvancedTextStyle();
	private AdvancedTextStyle bottomMarkerLabelTextStyle = new AdvancedTextStyle();
	private boolean interpolationEnabled;
	private LegendModel shapeLegendModel = new LegendModel();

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

	public LegendModel getShapeLegendModel()
	{
		return shapeLegendModel;
	}
}
