// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.olapgraphics.html;

import com.ralnoro.graphics.components.linechart.LineChart;
import com.ralnoro.graphics.components.linechart.LineChartOLAPDataModel;
import com.ralnoro.servlet.tbeans.graphics.BaseLineChart;

public class OLAPLineChart extends BaseLineChart
{
	public void setDataModel(LineChartOLAPDataModel model)
	{
		((LineChart)getGraph()).setDataModel(model);
	}
}
