// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.treetable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

// A table whose rows take their background from a colour array.
public class TreeTable extends JTable
{
	private boolean editable = true;
	private Color[] backgroundArray;

	public TreeTable(TableModel model)
	{
		super(model);
	}

	public void setEditable(boolean editable)
	{
		this.editable = editable;
	}

	public void setBackgroundArray(Color[] colors)
	{
		backgroundArray = colors;
		repaint();
	}

	public boolean isCellEditable(int row, int column)
	{
		return editable && super.isCellEditable(row, column);
	}

	public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
	{
		Component c = super.prepareRenderer(renderer, row, column);
		if (!isCellSelected(row, column))
		{
			Color bg = backgroundArray != null && backgroundArray.length > 0 ? backgroundArray[row % backgroundArray.length] : null;
			c.setBackground(bg != null ? bg : getBackground());
		}
		return c;
	}
}
