// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.graph;

import com.ralnoro.report.models.ReportElement;

public class AxisReference extends ReportElement
{
	private String dataValue;
	private Text label;
	private String position;

	public String getDataValue()
	{
		return dataValue;
	}

	public Text getLabel()
	{
		return label;
	}

	public String getPosition()
	{
		return position;
	}
}
