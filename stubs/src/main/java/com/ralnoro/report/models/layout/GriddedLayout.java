// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.layout;

import com.ralnoro.report.models.ReportElement;

public class GriddedLayout extends ReportElement
{
	private int rows;
	private int columns;
	private Length rowGutter;
	private Length columnGutter;
	private Length rowHeight;
	private Length columnWidth;

	public int getRows()
	{
		return rows;
	}

	public void setRows(int rows)
	{
		this.rows = rows;
	}

	public int getColumns()
	{
		return columns;
	}

	public void setColumns(int columns)
	{
		this.columns = columns;
	}

	public void setRowGutter(Length rowGutter)
	{
		this.rowGutter = rowGutter;
	}

	public void setColumnGutter(Length columnGutter)
	{
		this.columnGutter = columnGutter;
	}

	public void setRowHeight(Length rowHeight)
	{
		this.rowHeight = rowHeight;
	}

	public void setColumnWidth(Length columnWidth)
	{
		this.columnWidth = columnWidth;
	}
}
