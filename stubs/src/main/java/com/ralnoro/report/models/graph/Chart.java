// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.graph;

import com.ralnoro.report.models.ViewElement;

public class Chart extends ViewElement
{
	private String chartData;

	public void setChartData(String chartData)
	{
		this.chartData = chartData;
	}
}
