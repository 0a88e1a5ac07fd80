// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans;

public class StyleInfo
{
	private String classid;
	private String style;

	public StyleInfo(String classid)
	{
		this(classid, null);
	}

	public StyleInfo(String classid, String style)
	{
		this.classid = classid;
		this.style = style;
	}

	public String getClassid()
	{
		return classid;
	}

	public String getStyle()
	{
		return style;
	}
}
