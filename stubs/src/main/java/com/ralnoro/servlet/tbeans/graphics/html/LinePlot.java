// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.graphics.html;

import com.ralnoro.graphics.components.lineplot.LinePlotTableDataModel;
import com.ralnoro.servlet.tbeans.graphics.BaseLinePlot;

public class LinePlot extends BaseLinePlot
{
	public void setDataModel(LinePlotTableDataModel model)
	{
		((com.ralnoro.graphics.components.lineplot.LinePlot)getGraph()).setDataModel(model);
	}
}
