package com.ralnoro.dataexplorer.views.model.omr;

/**
 * A name with a value, used to pass the Keywords, Properties and other dependent objects of a
 * transformation. The name becomes the name of the dependent object; the value is interpreted by
 * the transformation subclass that writes it.
 */
public class NameValueHelper
{
	private final String name;

	private final Object value;

	/**
	 * @param name the name of the dependent object
	 * @param value its value, may be null
	 */
	public NameValueHelper(String name, Object value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public Object getValue()
	{
		return value;
	}
}
