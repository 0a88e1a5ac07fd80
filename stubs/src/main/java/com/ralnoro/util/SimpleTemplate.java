// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.util;

public class SimpleTemplate
{
	private final String template;

	public SimpleTemplate( String template )
	{
		this.template = template;
	}

	public String toString()
	{
		return template;
	}
}
