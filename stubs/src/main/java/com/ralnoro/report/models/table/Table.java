// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.table;

import com.ralnoro.report.models.Crumbtrail;
import com.ralnoro.report.models.DisplayFilter;
import com.ralnoro.report.models.VisualElement;
import com.ralnoro.report.models.data.DataElement;
import java.util.List;

public class Table extends VisualElement
{
	private DataElement data;
	private List columnGroups = newList();
	private Columns columns;
	private List rowGroups = newList();
	private Rows rows;
	private Crumbtrail crumbtrail;
	private DisplayFilter displayFilter;
	private int visibleColumns;
	private int visibleRows;

	public DataElement getData()
	{
		return data;
	}

	public void setData(DataElement data)
	{
		this.data = data;
	}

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

	public void setCrumbtrail(Crumbtrail crumbtrail)
	{
		this.crumbtrail = adopt(crumbtrail);
	}

	public void setDisplayFilter(DisplayFilter displayFilter)
	{
		this.displayFilter = adopt(displayFilter);
	}

	public int getVisibleColumns()
	{
		return visibleColumns;
	}

	public void setVisibleColumns(int visibleColumns)
	{
		this.visibleColumns = visibleColumns;
	}

	public int getVisibleRows()
	{
		return visibleRows;
	}

	public void setVisibleRows(int visibleRows)
	{
		this.visibleRows = visibleRows;
	}
}
