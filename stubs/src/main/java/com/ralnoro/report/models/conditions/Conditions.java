// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.conditions;

import com.ralnoro.report.models.ReportElement;
import java.util.List;

public class Conditions extends ReportElement
{
	private List conditionList = newList();

	public List getConditionList()
	{
		return conditionList;
	}
}
