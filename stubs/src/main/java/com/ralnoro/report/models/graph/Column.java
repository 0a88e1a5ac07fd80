// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.graph;

import com.ralnoro.report.models.ViewElement;
import com.ralnoro.report.models.conditions.Condition;

import java.util.Iterator;

public class Column extends ViewElement
{
	private String conditionName;
	private String variable;

	public void setConditionName(String conditionName)
	{
		this.conditionName = conditionName;
	}

	// A chart's column names its condition; the report keeps the condition among its conditions.
	public Condition getCondition()
	{
		for (Iterator it = getSASReport().getConditions().getConditionList().iterator(); it.hasNext();)
		{
			Condition condition = (Condition)it.next();
			if (condition.getName().equals(conditionName))
			{
				return condition;
			}
		}
		return super.getCondition();
	}

	public void setVariable(String variable)
	{
		this.variable = variable;
	}
}
