// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models;

import com.ralnoro.measures.Length;

public class PageSetup extends ReportElement
{
	private String size;
	private Length leftMargin;
	private Length topMargin;
	private Length rightMargin;
	private Length bottomMargin;
	private Length offsetHeader;
	private Length offsetFooter;

	public void setSize(String size)
	{
		this.size = size;
	}

	public void setLeftMargin(Length leftMargin)
	{
		this.leftMargin = leftMargin;
	}

	public void setTopMargin(Length topMargin)
	{
		this.topMargin = topMargin;
	}

	public void setRightMargin(Length rightMargin)
	{
		this.rightMargin = rightMargin;
	}

	public void setBottomMargin(Length bottomMargin)
	{
		this.bottomMargin = bottomMargin;
	}

	public void setOffsetHeader(Length offsetHeader)
	{
		this.offsetHeader = offsetHeader;
	}

	public void setOffsetFooter(Length offsetFooter)
	{
		this.offsetFooter = offsetFooter;
	}
}
