package com.ralnoro.swing.visuals.dataexplorer;

import javax.swing.JComponent;

/**
 * One cell of a GraphGrid: the component placed in it and its row and column.
 */
class GridCell
{
	private final JComponent component;

	private final int row;

	private final int column;

	GridCell(JComponent component, int row, int column)
	{
		this.component = component;
		this.row = row;
		this.column = column;
	}

	JComponent getComponent()
	{
		return component;
	}

	int getRow()
	{
		return row;
	}

	int getColumn()
	{
		return column;
	}
}
