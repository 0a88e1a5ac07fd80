// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.actionprovider;

import java.util.ArrayList;
import java.util.List;

public class ActionOrderList
{
	private String rootName;
	private String actionType;
	private boolean enabledIfEmpty = true;
	private List elements;

	public ActionOrderList()
	{
		this(null);
	}

	public ActionOrderList(String rootName)
	{
		this(rootName, 10);
	}

	public ActionOrderList(String rootName, int size)
	{
		this.rootName = rootName;
		elements = new ArrayList(size);
	}

	public void add(String actionType)
	{
		elements.add(actionType);
	}

	public void add(ActionOrderList list)
	{
		elements.add(list);
	}

	public void addElement(String actionType)
	{
		elements.add(actionType);
	}

	public void addElement(ActionOrderList list)
	{
		elements.add(list);
	}

	public List getElements()
	{
		return elements;
	}

	public void setActionType(String actionType)
	{
		this.actionType = actionType;
	}

	public String getActionType()
	{
		return actionType;
	}

	public void setEnabledIfEmpty(boolean enabledIfEmpty)
	{
		this.enabledIfEmpty = enabledIfEmpty;
	}

	public boolean isEnabledIfEmpty()
	{
		return enabledIfEmpty;
	}
}
