// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.graphics.html;

import com.ralnoro.graphics.components.barlinechart.BarLineChartTableDataModel;
import com.ralnoro.servlet.tbeans.graphics.BaseBarLineChart;

public class BarLineChart extends BaseBarLineChart
{
	public void setDataModel(BarLineChartTableDataModel model)
	{
		((com.ralnoro.graphics.components.barlinechart.BarLineChart)getGraph()).setDataModel(model);
	}
}
