// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.tableview;

import java.util.Enumeration;

public interface TableColumnModel
{
	Enumeration getColumns();

	TableColumn getColumn(int index);

	int getColumnCount();

	void addColumn(TableColumn column);
}
