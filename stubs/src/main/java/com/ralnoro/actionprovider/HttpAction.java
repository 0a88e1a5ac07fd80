// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.actionprovider;

import com.ralnoro.util.SimpleTemplate;

public class HttpAction extends BaseAction
{
	private boolean link = true;
	private SimpleTemplate urlTemplate;
	private String urlBase;

	public void setLink(boolean link)
	{
		this.link = link;
	}

	public boolean isLink()
	{
		return link;
	}

	public void setURLTemplate(SimpleTemplate urlTemplate)
	{
		this.urlTemplate = urlTemplate;
	}

	public SimpleTemplate getURLTemplate()
	{
		return urlTemplate;
	}

	public void setURLBase(String urlBase)
	{
		this.urlBase = urlBase;
	}

	public String getURLBase()
	{
		return urlBase;
	}

	protected void copyInto(BaseAction copy)
	{
		super.copyInto(copy);
		HttpAction h = (HttpAction)copy;
		h.link = link;
		h.urlTemplate = urlTemplate;
		h.urlBase = urlBase;
	}
}
