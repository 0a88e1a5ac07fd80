// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.olapgraphics.html;

import com.ralnoro.graphics.components.lineplot.LinePlot;
import com.ralnoro.graphics.components.lineplot.LinePlotOLAPDataModel;
import com.ralnoro.servlet.tbeans.graphics.BaseLinePlot;

public class OLAPLinePlot extends BaseLinePlot
{
	public void setDataModel(LinePlotOLAPDataModel model)
	{
		((LinePlot)getGraph()).setDataModel(model);
	}
}
