// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.collection;

public class ContentsChangedEvent
{
	private Object source;

	public ContentsChangedEvent()
	{
	}

	public ContentsChangedEvent( Object source )
	{
		this.source = source;
	}

	public Object getSource()
	{
		return source;
	}
}
