// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.data;

import com.ralnoro.report.models.ReportElement;
import java.util.List;

public class ValuesList extends ReportElement
{
	private List valuesElementList = newList();

	public List getValuesElementList()
	{
		return valuesElementList;
	}
}
