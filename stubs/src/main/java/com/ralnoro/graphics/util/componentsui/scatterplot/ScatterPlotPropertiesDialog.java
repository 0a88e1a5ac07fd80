// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.util.componentsui.scatterplot;

import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.util.componentsui.SeriesPropertiesDialog;

public class ScatterPlotPropertiesDialog extends SeriesPropertiesDialog
{
	public ScatterPlotPropertiesDialog(Graph graph)
	{
		super(graph, "Scatter Properties", false);
	}
}
