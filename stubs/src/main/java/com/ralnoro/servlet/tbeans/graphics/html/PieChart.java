// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.graphics.html;

import com.ralnoro.graphics.components.piechart.PieChartTableDataModel;
import com.ralnoro.servlet.tbeans.graphics.BasePieChart;

public class PieChart extends BasePieChart
{
	public void setDataModel(PieChartTableDataModel model)
	{
		((com.ralnoro.graphics.components.piechart.PieChart)getGraph()).setDataModel(model);
	}
}
