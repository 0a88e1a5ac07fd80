// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.data;

import com.ralnoro.report.models.ReportElement;
import java.util.List;

public class Variables extends ReportElement
{
	private List variableList = newList();

	public List getVariableList()
	{
		return variableList;
	}
}
