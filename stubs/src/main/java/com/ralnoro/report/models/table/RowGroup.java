// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.table;

import com.ralnoro.report.models.ReportElement;
import java.util.List;

public class RowGroup extends ReportElement
{
	private List rowGroups = newList();
	private Rows rows;
	private String variable;

	public List getRowGroups()
	{
		return rowGroups;
	}

	public Rows getRows()
	{
		return rows;
	}

	public void setRows(Rows rows)
	{
		this.rows = adopt(rows);
	}

	public void setVariable(String variable)
	{
		this.variable = variable;
	}
}
