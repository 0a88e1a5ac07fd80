// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

import javax.swing.table.TableModel;

public class Variable
{
	private String name;
	private int columnIndex = -1;
	private String format;
	private String type;
	private String label;

	public Variable(String name, String format, String type, String label)
	{
		this.name = name;
		this.format = format;
		this.type = type;
		this.label = label;
	}

	public Variable(int columnIndex, String format, String type, String label)
	{
		this.columnIndex = columnIndex;
		this.format = format;
		this.type = type;
		this.label = label;
	}

	public String getLabel()
	{
		return label != null ? label : name;
	}

	public String getFormat()
	{
		return format;
	}

	// The column of the table this variable stands for, or -1.
	public int findColumn(TableModel model)
	{
		if (model == null)
		{
			return -1;
		}
		if (columnIndex >= 0)
		{
			return columnIndex < model.getColumnCount() ? columnIndex : -1;
		}
		for (int i = 0; i < model.getColumnCount(); i++)
		{
			if (model.getColumnName(i).equals(name))
			{
				return i;
			}
		}
		for (int i = 0; i < model.getColumnCount(); i++)
		{
			if (model.getColumnName(i).equalsIgnoreCase(name) || model.getColumnName(i).equals(label))
			{
				return i;
			}
		}
		return -1;
	}

	public String toString()
	{
		return getLabel();
	}
}
