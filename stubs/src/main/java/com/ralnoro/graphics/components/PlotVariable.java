// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

public class PlotVariable extends Variable
{
	public PlotVariable(String name, String format, String type, String label)
	{
		super(name, format, type, label);
	}

	public PlotVariable(int columnIndex, String format, String type, String label)
	{
		super(columnIndex, format, type, label);
	}
}
