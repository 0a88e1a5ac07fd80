// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.models;

public class JavaScriptNode implements JavaScriptNodeInterface
{
	private String text;
	private String value;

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
}
