// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.table;

import com.ralnoro.report.models.ReportElement;
import java.util.List;

public class Rows extends ReportElement
{
	private List rowsList = newList();
	private Summary summary;

	public List getRowsList()
	{
		return rowsList;
	}

	public void setSummary(Summary summary)
	{
		this.summary = adopt(summary);
	}
}
