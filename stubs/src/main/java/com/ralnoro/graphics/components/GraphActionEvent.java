// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

import java.util.EventObject;

public class GraphActionEvent extends EventObject
{
	private final PickInfo pickInfo;

	public GraphActionEvent(Object source, PickInfo pickInfo)
	{
		super(source);
		this.pickInfo = pickInfo;
	}

	public PickInfo getPickInfo()
	{
		return pickInfo;
	}
}
