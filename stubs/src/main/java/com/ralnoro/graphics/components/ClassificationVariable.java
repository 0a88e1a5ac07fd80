// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

public class ClassificationVariable extends Variable
{
	private int sortOrder;

	public ClassificationVariable(String name, String format, String type, String label, int sortOrder)
	{
		super(name, format, type, label);
		this.sortOrder = sortOrder;
	}

	public ClassificationVariable(int columnIndex, String format, String type, String label, int sortOrder)
	{
		super(columnIndex, format, type, label);
		this.sortOrder = sortOrder;
	}
}
