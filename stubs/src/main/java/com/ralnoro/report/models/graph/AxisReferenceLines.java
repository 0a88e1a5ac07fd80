// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.graph;

import com.ralnoro.report.models.ReportElement;
import java.util.List;

public class AxisReferenceLines extends ReportElement
{
	private List axisReferenceLines = newList();

	public List getAxisReferenceLines()
	{
		return axisReferenceLines;
	}
}
