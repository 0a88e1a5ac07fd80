// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.graphics;

import com.ralnoro.graphics.components.barlinechart.BarLineChart;

public class BaseBarLineChart extends BaseGraph
{
	public BaseBarLineChart()
	{
		super(new BarLineChart());
	}

}
