// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.formats;

import com.ralnoro.report.models.ReportElement;

public class Format extends ReportElement
{
	private boolean serialize = true;

	public void setSerialize(boolean serialize)
	{
		this.serialize = serialize;
	}
}
