// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.util.componentsui.linechart;

import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.util.componentsui.SeriesPropertiesDialog;

public class LineChartPropertiesDialog extends SeriesPropertiesDialog
{
	public LineChartPropertiesDialog(Graph graph)
	{
		super(graph, "Line Properties", false);
	}
}
