// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public class LogicalServer extends CMetadata
{
	public LogicalServer( String name, String repositoryID )
	{
		super( "LogicalServer", name, repositoryID );
	}
}
