// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.tableview;

import java.util.Enumeration;
import java.util.Vector;

public class DefaultTableColumnModel implements TableColumnModel
{
	private final Vector columns = new Vector();

	public Enumeration getColumns()
	{
		return columns.elements();
	}

	public TableColumn getColumn(int index)
	{
		return index >= 0 && index < columns.size() ? (TableColumn)columns.get(index) : null;
	}

	public int getColumnCount()
	{
		return columns.size();
	}

	public void addColumn(TableColumn column)
	{
		columns.add(column);
	}
}
