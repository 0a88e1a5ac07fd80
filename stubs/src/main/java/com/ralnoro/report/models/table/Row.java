// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.table;

import com.ralnoro.report.models.ViewElement;

public class Row extends ViewElement
{
	private String variable;

	public String getVariable()
	{
		return variable;
	}

	public void setVariable(String variable)
	{
		this.variable = variable;
	}
}
