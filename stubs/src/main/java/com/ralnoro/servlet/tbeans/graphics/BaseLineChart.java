// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.graphics;

import com.ralnoro.graphics.components.linechart.LineChart;

public class BaseLineChart extends BaseGraph
{
	public BaseLineChart()
	{
		super(new LineChart());
	}

}
