// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.tableview.rpf;

public class ActionLocation
{
	public static final ActionLocation LEFT = new ActionLocation("LEFT");
	public static final ActionLocation RIGHT = new ActionLocation("RIGHT");
	public static final ActionLocation REPLACEMENT = new ActionLocation("REPLACEMENT");

	private final String name;

	private ActionLocation(String name)
	{
		this.name = name;
	}

	public String toString()
	{
		return name;
	}
}
