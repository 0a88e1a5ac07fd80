// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models;

import java.util.List;

public class View extends ReportElement
{
	private List sections = newList();
	private PageSetup pageSetup;

	public List getSections()
	{
		return sections;
	}

	public void setPageSetup(PageSetup pageSetup)
	{
		this.pageSetup = adopt(pageSetup);
	}

	public List getChildren()
	{
		return sections;
	}
}
