// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.graphics.html;

import com.ralnoro.graphics.components.barchart.BarChartTableDataModel;
import com.ralnoro.servlet.tbeans.graphics.BaseBarChart;

public class BarChart extends BaseBarChart
{
	public void setDataModel(BarChartTableDataModel model)
	{
		((com.ralnoro.graphics.components.barchart.BarChart)getGraph()).setDataModel(model);
	}
}
