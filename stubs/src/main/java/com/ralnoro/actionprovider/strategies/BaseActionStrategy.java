// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.actionprovider.strategies;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.CommandStatusInterface;
import com.ralnoro.actionprovider.CommandSupportedInterface;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public abstract class BaseActionStrategy implements ActionStrategyInterface
{
	private boolean swing;
	private Object utilObject;
	private boolean initialized;
	// attribute name -> {method name, target, filter attribute name or args}
	private Map dynamicValueInfo = new LinkedHashMap();

	public BaseActionStrategy()
	{
	}

	public BaseActionStrategy(boolean swing, Object utilObject)
	{
		this.swing = swing;
		this.utilObject = utilObject;
	}

	public boolean isSwing()
	{
		return swing;
	}

	public void setSwing(boolean swing)
	{
		this.swing = swing;
	}

	protected Object getUtilObject()
	{
		return utilObject;
	}

	protected void initialize()
	{
	}

	public void initializeAction(BaseAction action, String area, Locale locale)
	{
		synchronized (this)
		{
			if (!initialized)
			{
				initialized = true;
				initialize();
			}
		}
		initializeActionAttributes(action, area, locale);
		setLocaleDependentDefaultAttributes(action, area, locale);
	}

	protected void initializeActionAttributes(BaseAction action, String area, Locale locale)
	{
	}

	public void setLocaleDependentDefaultAttributes(BaseAction action, String area, Locale locale)
	{
	}

	protected void addDynamicValueInfo(String attrName, String methodName, String filterAttrName)
	{
		dynamicValueInfo.put(attrName, new Object[] {methodName, methodName == null ? null : getUtilObject(), filterAttrName == null ? attrName : filterAttrName});
	}

	protected void addDynamicValueInfo(String attrName, String methodName, Object target, Object[] args)
	{
		dynamicValueInfo.put(attrName, new Object[] {methodName, target, attrName});
	}

	public void setDynamicValues(BaseAction action, ActionSupportFilter filter)
	{
		for (Iterator it = dynamicValueInfo.keySet().iterator(); it.hasNext();)
		{
			String attrName = (String)it.next();
			action.putValue(attrName, getDynamicValue(attrName, filter, action.getValue(attrName)));
		}
	}

	// Value from the registered method of the target (called with the filter), else the filter attribute.
	protected Object getDynamicValue(String attrName, ActionSupportFilter filter, Object defaultValue)
	{
		Object[] info = (Object[])dynamicValueInfo.get(attrName);
		if (info == null)
		{
			return defaultValue;
		}
		String methodName = (String)info[0];
		Object target = info[1];
		if (methodName != null && target != null)
		{
			try
			{
				Method m = target.getClass().getMethod(methodName, new Class[] {ActionSupportFilter.class});
				return m.invoke(target, new Object[] {filter});
			}
			catch (Exception e)
			{
				return defaultValue;
			}
		}
		Object value = filter.getAttribute((String)info[2]);
		return value != null ? value : defaultValue;
	}

	// Status bits: 2 disabled, 4 not supported, 0x10 hidden.
	public int getActionStatus(BaseAction action, ActionSupportFilter filter)
	{
		int status = 0;
		Object command = action.getCommand();
		if (command instanceof CommandSupportedInterface && !((CommandSupportedInterface)command).isSupported(filter))
		{
			status |= 0x10;
		}
		if (command instanceof CommandStatusInterface)
		{
			status |= ((CommandStatusInterface)command).getCommandStatus(filter);
		}
		return status;
	}
}
