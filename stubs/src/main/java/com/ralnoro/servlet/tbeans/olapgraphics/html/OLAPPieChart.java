// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.olapgraphics.html;

import com.ralnoro.graphics.components.piechart.PieChart;
import com.ralnoro.graphics.components.piechart.PieChartOLAPDataModel;
import com.ralnoro.servlet.tbeans.graphics.BasePieChart;

public class OLAPPieChart extends BasePieChart
{
	public void setDataModel(PieChartOLAPDataModel model)
	{
		((PieChart)getGraph()).setDataModel(model);
	}
}
