// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.graphics;

import com.ralnoro.graphics.components.barchart.BarChart;

public class BaseBarChart extends BaseGraph
{
	public BaseBarChart()
	{
		super(new BarChart());
	}

}
