// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.data;

import com.ralnoro.report.models.ReportElement;

public class Value extends ReportElement
{
	private String string;

	public String getString()
	{
		return string;
	}
}
