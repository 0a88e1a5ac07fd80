// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.olapgraphics.html;

import com.ralnoro.graphics.components.barchart.BarChart;
import com.ralnoro.graphics.components.barchart.BarChartOLAPDataModel;
import com.ralnoro.servlet.tbeans.graphics.BaseBarChart;

public class OLAPBarChart extends BaseBarChart
{
	public void setDataModel(BarChartOLAPDataModel model)
	{
		((BarChart)getGraph()).setDataModel(model);
	}
}
