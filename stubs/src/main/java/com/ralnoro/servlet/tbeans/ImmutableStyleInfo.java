// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans;

public class ImmutableStyleInfo extends StyleInfo
{
	public ImmutableStyleInfo(String classid)
	{
		super(classid);
	}

	public ImmutableStyleInfo(String classid, String style)
	{
		super(classid, style);
	}
}
