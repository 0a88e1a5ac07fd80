// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.table;

import com.ralnoro.report.models.ViewElement;
import com.ralnoro.report.models.text.Text;

public class Column extends ViewElement
{
	private Text label;
	private String variable;

	public Text getLabel()
	{
		return label;
	}

	public String getVariable()
	{
		return variable;
	}

	public void setVariable(String variable)
	{
		this.variable = variable;
	}
}
