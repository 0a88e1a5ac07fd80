// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

import java.util.ArrayList;
import java.util.Arrays;

// A list of variables; it stands for its first entry where one variable is expected.
public class AnalysisVariableList extends AnalysisVariable
{
	private final ArrayList list = new ArrayList();

	public AnalysisVariableList(AnalysisVariable[] variables)
	{
		super(variables.length > 0 ? variables[0].getLabel() : null, variables.length > 0 ? variables[0].getFormat() : null, null, variables.length > 0 ? variables[0].getLabel() : null, 0);
		list.addAll(Arrays.asList(variables));
	}

	public AnalysisVariableList(int columnIndex, String format, String type, String label, int statistic, Object more)
	{
		super(columnIndex, format, type, label, statistic);
		list.add(new AnalysisVariable(columnIndex, format, type, label, statistic));
	}

	public ArrayList asArrayList()
	{
		return new ArrayList(list);
	}

	public AnalysisVariable[] asArray()
	{
		return (AnalysisVariable[]) list.toArray(new AnalysisVariable[0]);
	}

	public int findColumn(javax.swing.table.TableModel model)
	{
		return list.isEmpty() ? -1 : ((Variable) list.get(0)).findColumn(model);
	}
}
