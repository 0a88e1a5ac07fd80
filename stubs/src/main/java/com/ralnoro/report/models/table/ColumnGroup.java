// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.table;

import com.ralnoro.report.models.ReportElement;
import java.util.List;

public class ColumnGroup extends ReportElement
{
	private List columnGroups = newList();
	private Columns columns;
	private String variable;

	public List getColumnGroups()
	{
		return columnGroups;
	}

	public Columns getColumns()
	{
		return columns;
	}

	public void setColumns(Columns columns)
	{
		this.columns = adopt(columns);
	}

	public void setVariable(String variable)
	{
		this.variable = variable;
	}
}
