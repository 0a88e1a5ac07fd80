// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.graph;

import com.ralnoro.report.models.ReportElement;

public class ChartArea extends ReportElement
{
	private Axes axes;
	private Line chartBorderLine;
	private ChartList chartList = adopt(new ChartList());
	private String orientation;
	private Walls walls;

	public Axes getAxes()
	{
		return axes;
	}

	public void setAxes(Axes axes)
	{
		this.axes = adopt(axes);
	}

	public Line getChartBorderLine()
	{
		return chartBorderLine;
	}

	public ChartList getChartList()
	{
		return chartList;
	}

	public String getOrientation()
	{
		return orientation;
	}

	public Walls getWalls()
	{
		return walls;
	}
}
