// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.util.componentsui.barchart;

import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.util.componentsui.SeriesPropertiesDialog;

public class BarChartPropertiesDialog extends SeriesPropertiesDialog
{
	public BarChartPropertiesDialog(Graph graph)
	{
		super(graph, "Bar Properties", false);
	}
}
