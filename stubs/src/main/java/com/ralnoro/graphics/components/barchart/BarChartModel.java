// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.barchart;

import com.ralnoro.graphics.components.BarGraphModel;

public class BarChartModel extends BarGraphModel
{
	private int orientation;
	private boolean uniformEnabled;

	public int getOrientation()
	{
		return orientation;
	}

	public void setOrientation(int orientation)
	{
		this.orientation = orientation;
	}

	public void setUniformEnabled(boolean uniformEnabled)
	{
		this.uniformEnabled = uniformEnabled;
	}
}
