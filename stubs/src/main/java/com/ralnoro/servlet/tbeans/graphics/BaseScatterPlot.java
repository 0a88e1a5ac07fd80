// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.graphics;

import com.ralnoro.graphics.components.scatterplot.ScatterPlot;
import com.ralnoro.graphics.components.scatterplot.ScatterPlotDataModel;

public class BaseScatterPlot extends BaseGraph
{
	public BaseScatterPlot()
	{
		super(new ScatterPlot());
	}

	public void setDataModel(ScatterPlotDataModel model)
	{
		((ScatterPlot)getGraph()).setDataModel(model);
	}
}
