// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

import java.util.ArrayList;
import java.util.Arrays;

// A list of variables; it stands for its first entry where one variable is expected.
public class ClassificationVariableList extends ClassificationVariable
{
	private final ArrayList list = new ArrayList();

	public ClassificationVariableList(ClassificationVariable[] variables)
	{
		super(variables.length > 0 ? variables[0].getLabel() : null, variables.length > 0 ? variables[0].getFormat() : null, null, variables.length > 0 ? variables[0].getLabel() : null, 0);
		list.addAll(Arrays.asList(variables));
	}

	public ClassificationVariableList(int columnIndex, String format, String type, String label, int sortOrder, Object more)
	{
		super(columnIndex, format, type, label, sortOrder);
		list.add(new ClassificationVariable(columnIndex, format, type, label, sortOrder));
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
