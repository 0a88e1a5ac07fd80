// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.graphics;

import com.ralnoro.graphics.components.piechart.PieChart;

public class BasePieChart extends BaseGraph
{
	public BasePieChart()
	{
		super(new PieChart());
	}

}
