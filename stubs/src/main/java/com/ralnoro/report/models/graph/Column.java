// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.graph;

import com.ralnoro.report.models.ViewElement;

public class Column extends ViewElement
{
	private String conditionName;
	private String variable;

	public void setConditionName(String conditionName)
	{
		this.conditionName = conditionName;
	}

	public void setVariable(String variable)
	{
		this.variable = variable;
	}
}
