// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.conditions;

import com.ralnoro.report.models.ReportElement;
import java.util.List;

public class Condition extends ReportElement
{
	private List ifList = newList();

	public List getIfList()
	{
		return ifList;
	}
}
