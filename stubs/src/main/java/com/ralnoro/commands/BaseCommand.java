// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.commands;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletRequest;

public abstract class BaseCommand implements DynamicAttributeCommandInterface
{
	private String id;
	private Map attributes = new HashMap();

	public BaseCommand()
	{
	}

	public BaseCommand(String id)
	{
		this.id = id;
	}

	public void setAttribute(String name, Object value)
	{
		attributes.put(name, value);
	}

	public Object getAttribute(String name)
	{
		return attributes.get(name);
	}

	// The locale of the request the command runs for, else the default one.
	public Locale getLocale()
	{
		Object request = getAttribute("request");
		return request instanceof ServletRequest ? ((ServletRequest)request).getLocale() : Locale.getDefault();
	}

	public abstract void execute(Object context);
}
