// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.graph;

import com.ralnoro.report.models.ReportElement;

public class Categorization extends ReportElement
{
	private Values midpointValues;

	public Values getMidpointValues()
	{
		return midpointValues;
	}
}
