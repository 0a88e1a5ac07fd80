// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.models;

public class Item
{
	private String text;
	private String value;

	public Item()
	{
	}

	public Item(String text, String value)
	{
		this.text = text;
		this.value = value;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public String toString()
	{
		return text;
	}
}
