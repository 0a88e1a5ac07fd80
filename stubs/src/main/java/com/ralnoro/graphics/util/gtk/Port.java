// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.util.gtk;

// A value holder that can take its value from another one.
public class Port
{
	private Object value;
	private Port source;

	public void connectFrom(Port source)
	{
		this.source = source;
	}

	public void setValue(Object value)
	{
		this.value = value;
	}

	public Object getValue()
	{
		return source != null ? source.getValue() : value;
	}
}
