// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.graph;

import com.ralnoro.report.models.ReportElement;

public class TextIndex extends ReportElement
{
	private String string;

	public String getString()
	{
		return string;
	}
}
