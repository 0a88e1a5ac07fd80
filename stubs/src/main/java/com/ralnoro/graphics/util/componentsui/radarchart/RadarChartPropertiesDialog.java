// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.util.componentsui.radarchart;

import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.util.componentsui.SeriesPropertiesDialog;

public class RadarChartPropertiesDialog extends SeriesPropertiesDialog
{
	public RadarChartPropertiesDialog(Graph graph)
	{
		super(graph, "Radar Properties", false);
	}
}
