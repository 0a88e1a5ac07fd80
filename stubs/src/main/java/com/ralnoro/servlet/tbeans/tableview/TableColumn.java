// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.tableview;

public class TableColumn
{
	private int modelIndex;
	private Object cellRenderer;
	private Object headerRenderer;
	private Object headerValue;
	private Object identifier;

	public TableColumn(int modelIndex)
	{
		this.modelIndex = modelIndex;
	}

	public int getModelIndex()
	{
		return modelIndex;
	}

	public Object getCellRenderer()
	{
		return cellRenderer;
	}

	public void setCellRenderer(Object cellRenderer)
	{
		this.cellRenderer = cellRenderer;
	}

	public Object getHeaderRenderer()
	{
		return headerRenderer;
	}

	public void setHeaderRenderer(Object headerRenderer)
	{
		this.headerRenderer = headerRenderer;
	}

	public Object getHeaderValue()
	{
		return headerValue;
	}

	public void setHeaderValue(Object headerValue)
	{
		this.headerValue = headerValue;
	}

	public Object getIdentifier()
	{
		return identifier;
	}

	public void setIdentifier(Object identifier)
	{
		this.identifier = identifier;
	}
}
