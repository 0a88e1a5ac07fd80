// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.scatterplot;

import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.PointGraphModel;

public class ScatterPlotModel extends PointGraphModel
{
	private LegendModel shapeLegendModel = new LegendModel();

	public LegendModel getShapeLegendModel()
	{
		return shapeLegendModel;
	}
}
