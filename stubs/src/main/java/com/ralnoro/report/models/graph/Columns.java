// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.graph;

import com.ralnoro.report.models.ReportElement;
import java.util.List;

public class Columns extends ReportElement
{
	private List columnsList = newList();

	public List getColumnsList()
	{
		return columnsList;
	}
}
