// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.graph;

import com.ralnoro.report.models.ReportElement;
import java.util.ArrayList;
import java.util.List;

public class ChartAreaList extends ReportElement
{
	private ChartArea chartArea = adopt(new ChartArea());

	public ChartArea getChartArea()
	{
		return chartArea;
	}

	public List getChildren()
	{
		List children = new ArrayList();
		children.add(chartArea);
		return children;
	}
}
