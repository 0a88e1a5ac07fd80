// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.olapgraphics.html;

import com.ralnoro.graphics.components.barlinechart.BarLineChart;
import com.ralnoro.graphics.components.barlinechart.BarLineChartOLAPDataModel;
import com.ralnoro.servlet.tbeans.graphics.BaseBarLineChart;

public class OLAPBarLineChart extends BaseBarLineChart
{
	public void setDataModel(BarLineChartOLAPDataModel model)
	{
		((BarLineChart)getGraph()).setDataModel(model);
	}
}
