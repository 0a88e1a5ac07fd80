// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.graph;

import com.ralnoro.report.models.ReportElement;

public class Wall extends ReportElement
{
	private Fill background;
	private boolean wallVisible = true;

	public Fill getBackground()
	{
		return background;
	}

	public boolean getWallVisible()
	{
		return wallVisible;
	}
}
