// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.graphics.html;

import com.ralnoro.graphics.components.linechart.LineChartTableDataModel;
import com.ralnoro.servlet.tbeans.graphics.BaseLineChart;

public class LineChart extends BaseLineChart
{
	public void setDataModel(LineChartTableDataModel model)
	{
		((com.ralnoro.graphics.components.linechart.LineChart)getGraph()).setDataModel(model);
	}
}
