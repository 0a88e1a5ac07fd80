// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.data;

import java.util.List;

public class EmbeddedData extends DataElement
{
	private Variables variables = adopt(new Variables());
	private List valuesList = newList();

	public Variables getVariables()
	{
		return variables;
	}

	public List getValuesList()
	{
		return valuesList;
	}
}
