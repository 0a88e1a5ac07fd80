// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.actionprovider;

import java.util.ArrayList;
import java.util.List;

public class ActionList
{
	public static final String SEPARATOR = "SEPARATOR";

	private BaseAction action;
	private List actions = new ArrayList();

	public ActionList(BaseAction action)
	{
		this.action = action;
	}

	public BaseAction getAction()
	{
		return action;
	}

	public List getActions()
	{
		return actions;
	}
}
