// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.commands;

import java.util.Map;

public interface ContentsChangedInterface
{
	boolean isContentsChanged();

	Map getEventInfo();

	Object getEventSource();

	void setEventSource(Object eventSource);
}
