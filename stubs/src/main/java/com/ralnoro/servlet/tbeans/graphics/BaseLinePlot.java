// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.graphics;

import com.ralnoro.graphics.components.lineplot.LinePlot;

public class BaseLinePlot extends BaseGraph
{
	public BaseLinePlot()
	{
		super(new LinePlot());
	}

}
