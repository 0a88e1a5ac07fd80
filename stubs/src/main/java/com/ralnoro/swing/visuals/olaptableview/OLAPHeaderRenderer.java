// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.swing.visuals.olaptableview;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/* Draws an OLAP row or column header cell (a member label) like a table header. */
public class OLAPHeaderRenderer extends DefaultTableCellRenderer
{
	public OLAPHeaderRenderer()
	{
		setHorizontalAlignment(JLabel.LEFT);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		super.getTableCellRendererComponent(table, value, false, false, row, column);
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return this;
	}
}
