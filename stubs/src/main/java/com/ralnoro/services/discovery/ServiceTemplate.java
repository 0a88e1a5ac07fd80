// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.services.discovery;

public class ServiceTemplate
{
	private final Class[] types;

	public ServiceTemplate( Class[] types )
	{
		this.types = types;
	}

	public Class[] getTypes()
	{
		return types;
	}
}
