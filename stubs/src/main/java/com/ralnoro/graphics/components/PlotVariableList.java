// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

import java.util.ArrayList;
import java.util.Arrays;

// A list of variables; it stands for its first entry where one variable is expected.
public class PlotVariableList extends PlotVariable
{
	private final ArrayList list = new ArrayList();

	public PlotVariableList(PlotVariable[] variables)
	{
		super(variables.length > 0 ? variables[0].getLabel() : null, variables.length > 0 ? variables[0].getFormat() : null, null, variables.length > 0 ? variables[0].getLabel() : null);
		list.addAll(Arrays.asList(variables));
	}

	public PlotVariableList(int columnIndex, String format, String type, String label, Object more)
	{
		super(columnIndex, format, type, label);
		list.add(new PlotVariable(columnIndex, format, type, label));
	}

	public ArrayList asArrayList()
	{
		return new ArrayList(list);
	}

	public int findColumn(javax.swing.table.TableModel model)
	{
		return list.isEmpty() ? -1 : ((Variable) list.get(0)).findColumn(model);
	}
}
