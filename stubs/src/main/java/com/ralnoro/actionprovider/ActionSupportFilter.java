// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.actionprovider;

import com.ralnoro.entities.AttributeSetException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ActionSupportFilter
{
	private String supportType;
	private String areaType;
	private Object component;
	private boolean swing;
	private boolean poolingOn;
	private String viewerId;
	private Locale locale = Locale.getDefault();
	private Map attributes = new HashMap();

	public ActionSupportFilter(String supportType, String areaType, Object component, boolean swing)
	{
		this.supportType = supportType;
		this.areaType = areaType;
		this.component = component;
		this.swing = swing;
	}

	public String getSupportType()
	{
		return supportType;
	}

	public String getAreaType()
	{
		return areaType;
	}

	public Object getComponent()
	{
		return component;
	}

	public void setPoolingOn(boolean poolingOn)
	{
		this.poolingOn = poolingOn;
	}

	public void setViewerId(String viewerId)
	{
		this.viewerId = viewerId;
	}

	public void setLocale(Locale locale)
	{
		this.locale = locale;
	}

	public Locale getLocale()
	{
		return locale;
	}

	public void setAttribute(String name, Object value) throws AttributeSetException
	{
		if (name == null)
		{
			throw new AttributeSetException("An attribute needs a name");
		}
		attributes.put(name, value);
	}

	public Object getAttribute(String name)
	{
		return attributes.get(name);
	}

	Map getAttributes()
	{
		return attributes;
	}
}
