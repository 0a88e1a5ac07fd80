// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.util.cell;

import java.util.Date;

import javax.swing.table.TableModel;

// Finds table columns by the kind of values they hold; -1 when there is none.
public class Util
{
	private static final int NUMBER = 0;
	private static final int STRING = 1;
	private static final int DATE = 2;
	private static final int NONNULL = 3;

	public static int seekNumberColumn(TableModel model)
	{
		return seek(model, null, NUMBER);
	}

	public static int seekNumberColumn(TableModel model, int[] skip)
	{
		return seek(model, skip, NUMBER);
	}

	// The first column (not skipped) whose name is the given one, ignoring case.
	public static int seekNamedColumn(TableModel model, String name, int[] skip)
	{
		for (int c = 0; c < model.getColumnCount(); c++)
		{
			if (!skipped(skip, c) && model.getColumnName(c).equalsIgnoreCase(name))
			{
				return c;
			}
		}
		return -1;
	}

	public static int seekStringColumn(TableModel model, int[] skip)
	{
		return seek(model, skip, STRING);
	}

	public static int seekDateColumn(TableModel model, int[] skip)
	{
		return seek(model, skip, DATE);
	}

	public static int seekNonNullColumn(TableModel model)
	{
		return seek(model, null, NONNULL);
	}

	public static int seekNonNullColumn(TableModel model, int[] skip)
	{
		return seek(model, skip, NONNULL);
	}

	private static int seek(TableModel model, int[] skip, int kind)
	{
		for (int c = 0; c < model.getColumnCount(); c++)
		{
			if (skipped(skip, c))
			{
				continue;
			}
			Class type = model.getColumnClass(c);
			Object sample = null;
			for (int r = 0; r < model.getRowCount() && sample == null; r++)
			{
				sample = model.getValueAt(r, c);
			}
			boolean number = Number.class.isAssignableFrom(type) || sample instanceof Number;
			boolean date = Date.class.isAssignableFrom(type) || sample instanceof Date;
			if ((kind == NUMBER && number) || (kind == DATE && date)
				|| (kind == STRING && !number && !date && (sample == null || sample instanceof String))
				|| (kind == NONNULL && sample != null))
			{
				return c;
			}
		}
		return -1;
	}

	private static boolean skipped(int[] skip, int c)
	{
		for (int i = 0; skip != null && i < skip.length; i++)
		{
			if (skip[i] == c)
			{
				return true;
			}
		}
		return false;
	}
}
