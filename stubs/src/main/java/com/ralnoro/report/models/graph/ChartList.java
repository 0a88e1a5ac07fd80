// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.graph;

import com.ralnoro.report.models.ReportElement;
import java.util.List;

public class ChartList extends ReportElement
{
	private List charts = newList();

	public List getCharts()
	{
		return charts;
	}

	public List getChildren()
	{
		return charts;
	}
}
