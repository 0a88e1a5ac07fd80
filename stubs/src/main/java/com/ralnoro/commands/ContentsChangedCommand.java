// Stand-in support: the contents-changed state shared by the framework's selector and OLAP command bases.
package com.ralnoro.commands;

import java.util.HashMap;
import java.util.Map;

public abstract class ContentsChangedCommand extends BaseCommand implements ContentsChangedInterface
{
	protected boolean contentsChanged;
	protected HashMap eventInfo = new HashMap();
	protected Object eventSource;

	public ContentsChangedCommand()
	{
	}

	public ContentsChangedCommand(String id)
	{
		super(id);
	}

	public boolean isContentsChanged()
	{
		return contentsChanged;
	}

	public Map getEventInfo()
	{
		return contentsChanged ? eventInfo : null;
	}

	public Object getEventSource()
	{
		return eventSource;
	}

	public void setEventSource(Object eventSource)
	{
		this.eventSource = eventSource;
	}
}
