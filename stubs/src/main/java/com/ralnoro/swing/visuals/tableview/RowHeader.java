// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.swing.visuals.tableview;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/* The row labels shown left of a TableView's rows. */
public class RowHeader extends JTable
{
	public RowHeader(TableModel labels)
	{
		super(labels);
		setFocusable(false);
		setAutoResizeMode(AUTO_RESIZE_OFF);
		getTableHeader().setReorderingAllowed(false);
	}

	public void setDefaultRenderer(TableCellRenderer renderer)
	{
		setDefaultRenderer(Object.class, renderer);
	}
}
