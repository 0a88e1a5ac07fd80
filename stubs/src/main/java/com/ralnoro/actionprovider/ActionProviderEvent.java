// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.actionprovider;

import com.ralnoro.collection.ContentsChangedEvent;

import java.util.Map;

// Told to the provider's listeners after a command changed contents: its source and the command's event info.
public class ActionProviderEvent extends ContentsChangedEvent
{
	private Map eventInfo;

	public ActionProviderEvent(Object source, Map eventInfo)
	{
		super(source);
		this.eventInfo = eventInfo;
	}

	public Map getEventInfo()
	{
		return eventInfo;
	}
}
