// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

// Turns a style constant into the attribute text the web pages use.
public class AttributeNames
{
	private final int[] values;
	private final String[] names;

	public AttributeNames(int[] values, String[] names)
	{
		this.values = values;
		this.names = names;
	}

	public String toJSPAttribute(int value)
	{
		for (int i = 0; i < values.length; i++)
		{
			if (values[i] == value)
			{
				return names[i];
			}
		}
		return String.valueOf(value);
	}
}
