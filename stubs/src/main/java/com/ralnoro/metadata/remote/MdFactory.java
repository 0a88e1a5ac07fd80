// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface MdFactory
{
	MdObjectStore createObjectStore() throws MdException, RemoteException;

	CMetadata createComplexMetadataObject( MdObjectStore store, String fqid, String name, String type, String repositoryID ) throws RemoteException;

	void deleteMetadataObject( CMetadata object ) throws MdException, RemoteException;

	void deleteMetadataObjects( CMetadata object, String template ) throws MdException, RemoteException;

	void dispose() throws RemoteException;

	MdOMRConnection getConnection() throws MdException, RemoteException;

	OMIUtil getOMIUtil() throws MdException, RemoteException;

	void setDebug( boolean on );

	void setLoggingEnabled( boolean on );

	void setPerf( boolean on );
}
