// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public class PropertyType extends CMetadata
{
	private int sqlType;

	PropertyType( String name, String repositoryID )
	{
		super( "PropertyType", name, repositoryID );
	}

	public void setSQLType( int sqlType ) throws MdException, RemoteException
	{
		this.sqlType = sqlType;
	}
}
