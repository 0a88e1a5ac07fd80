// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.util.componentsui.barlinechart;

import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.util.componentsui.SeriesPropertiesDialog;

public class BarLineChartLinePropertiesDialog extends SeriesPropertiesDialog
{
	public BarLineChartLinePropertiesDialog(Graph graph)
	{
		super(graph, "Line Properties", false);
	}
}
