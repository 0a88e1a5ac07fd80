// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.menubar.html;

import com.ralnoro.servlet.tbeans.dataselectors.BaseDataSelector;

import java.io.IOException;
import java.io.PrintWriter;

public class SelectorMenuItem extends MenuItem
{
	private BaseDataSelector selector;
	private boolean modal;
	private int selectorHeight = 400;
	private int selectorWidth = 460;
	private String selectorUrl;

	public SelectorMenuItem()
	{
	}

	public SelectorMenuItem(BaseDataSelector selector)
	{
		this.selector = selector;
	}

	public void setModal(boolean modal)
	{
		this.modal = modal;
	}

	public void setSelectorHeight(int selectorHeight)
	{
		this.selectorHeight = selectorHeight;
	}

	public void setSelectorWidth(int selectorWidth)
	{
		this.selectorWidth = selectorWidth;
	}

	public void setURL(String url)
	{
		selectorUrl = url;
	}

	public void write(PrintWriter out) throws IOException
	{
		if (selectorUrl != null)
		{
			super.setURL("javascript:void(SelectorMenuBar_openExternalSelector('" + selectorUrl + "','" + selectorWidth + "','" + selectorHeight + "','"
				+ getId() + "','" + modal + "'))");
		}
		super.write(out);
	}
}
