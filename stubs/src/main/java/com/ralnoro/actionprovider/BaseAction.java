// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.actionprovider;

import com.ralnoro.actionprovider.strategies.ActionStrategyInterface;
import com.ralnoro.commands.DynamicAttributeCommandInterface;

import java.util.LinkedHashMap;
import java.util.Map;

public class BaseAction
{
	private Map values = new LinkedHashMap();
	private Map descriptors = new LinkedHashMap();
	private DynamicAttributeCommandInterface command;
	private ActionStrategyInterface actionStrategy;
	private String actionType;
	private int returnStatus;

	public void putValue(String key, Object value)
	{
		values.put(key, value);
		getAttributeDescriptor(key);
	}

	public Object getValue(String key)
	{
		return values.get(key);
	}

	Map getValues()
	{
		return values;
	}

	public AttributeDescriptor getAttributeDescriptor(String key)
	{
		AttributeDescriptor descriptor = (AttributeDescriptor)descriptors.get(key);
		if (descriptor == null)
		{
			descriptor = new AttributeDescriptor();
			descriptors.put(key, descriptor);
		}
		return descriptor;
	}

	public void setCommand(DynamicAttributeCommandInterface command)
	{
		this.command = command;
	}

	public DynamicAttributeCommandInterface getCommand()
	{
		return command;
	}

	public void setActionStrategy(ActionStrategyInterface actionStrategy)
	{
		this.actionStrategy = actionStrategy;
	}

	public ActionStrategyInterface getActionStrategy()
	{
		return actionStrategy;
	}

	public void setActionType(String actionType)
	{
		this.actionType = actionType;
	}

	public String getActionType()
	{
		return actionType;
	}

	public void setReturnStatus(int returnStatus)
	{
		this.returnStatus = returnStatus;
	}

	protected void copyInto(BaseAction copy)
	{
		copy.values.putAll(values);
		copy.descriptors.putAll(descriptors);
		copy.command = command;
		copy.actionStrategy = actionStrategy;
		copy.actionType = actionType;
		copy.returnStatus = returnStatus;
	}
}
