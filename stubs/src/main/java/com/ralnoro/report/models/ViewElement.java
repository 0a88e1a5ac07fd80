// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models;

import com.ralnoro.report.models.conditions.Condition;

public class ViewElement extends ReportElement
{
	private Condition condition;

	public Condition getCondition()
	{
		return condition;
	}

	public void setCondition(Condition condition)
	{
		this.condition = adopt(condition);
	}
}
