// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.text;

import com.ralnoro.report.models.ReportElement;

public class StringData extends ReportElement
{
	private String text;

	public StringData(String text)
	{
		this.text = text;
	}

	public String getText()
	{
		return text;
	}
}
