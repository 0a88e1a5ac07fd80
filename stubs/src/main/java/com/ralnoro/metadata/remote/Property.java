// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public class Property extends CMetadata
{
	private String defaultValue;
	private PropertyType owningType;

	Property( String name, String repositoryID )
	{
		super( "Property", name, repositoryID );
	}

	public String getDefaultValue() throws MdException, RemoteException
	{
		return defaultValue == null ? "" : defaultValue;
	}

	public void setDefaultValue( String defaultValue ) throws MdException, RemoteException
	{
		this.defaultValue = defaultValue;
	}

	public void setOwningType( PropertyType owningType ) throws MdException, RemoteException
	{
		this.owningType = owningType;
	}
}
