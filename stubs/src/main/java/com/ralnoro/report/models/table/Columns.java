// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.table;

import com.ralnoro.report.models.ReportElement;
import java.util.List;

public class Columns extends ReportElement
{
	private List columnsList = newList();
	private Summary summary;

	public List getColumnsList()
	{
		return columnsList;
	}

	public void setSummary(Summary summary)
	{
		this.summary = adopt(summary);
	}
}
