// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.remotefileselector2.html;

import java.text.DateFormat;

public class InformationServicesDateCellRenderer
{
	private final DateFormat format;

	public InformationServicesDateCellRenderer(DateFormat format)
	{
		this.format = format;
	}
}
