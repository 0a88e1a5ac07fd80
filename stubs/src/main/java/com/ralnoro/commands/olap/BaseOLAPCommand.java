// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.commands.olap;

import com.ralnoro.commands.BaseCommand;
import com.ralnoro.commands.ContentsChangedInterface;

import java.util.HashMap;
import java.util.Map;

// Base of the commands that act on an OLAP model (a business query provider or OLAP data set).
public abstract class BaseOLAPCommand extends BaseCommand implements ContentsChangedInterface
{
	protected Object model;
	protected boolean swing;
	protected boolean contentsChanged;
	protected HashMap eventInfo = new HashMap();
	protected Object eventSource;

	public BaseOLAPCommand(String id)
	{
		super(id);
	}

	public BaseOLAPCommand(String id, boolean swing)
	{
		super(id);
		this.swing = swing;
	}

	public Object getModel()
	{
		return model;
	}

	public void setModel(Object model)
	{
		this.model = model;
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
