// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public class MdFactoryImpl implements MdFactory
{
	public MdObjectStore createObjectStore() throws MdException, RemoteException
	{
		return new MdObjectStore();
	}

	public CMetadata createComplexMetadataObject( MdObjectStore store, String fqid, String name, String type, String repositoryID ) throws RemoteException
	{
		String shortId = repositoryID != null && repositoryID.indexOf( '.' ) >= 0 ? repositoryID.substring( repositoryID.indexOf( '.' ) + 1 ) : repositoryID;
		return CMetadata.create( type, name, shortId );
	}

	public void deleteMetadataObject( CMetadata object ) throws MdException, RemoteException
	{
		CMetadata.remove( object );
	}

	/** Deletes the object with the associated objects its template names (Properties, SourceCode). */
	public void deleteMetadataObjects( CMetadata object, String template ) throws MdException, RemoteException
	{
		if ( object instanceof Transformation )
		{
			Transformation t = (Transformation) object;
			if ( template == null || template.contains( "<Properties" ) ) for ( Object o : t.getProperties() ) CMetadata.remove( (CMetadata) o );
			if ( template == null || template.contains( "<SourceCode" ) ) for ( Object o : t.getSourceCodes() ) CMetadata.remove( (CMetadata) o );
		}
		CMetadata.remove( object );
	}

	/**
	 * Does nothing here, while the library's dispose releases the factory's connection to the
	 * metadata server; the setters below are likewise ignored.
	 */
	public void dispose() throws RemoteException
	{
	}

	public MdOMRConnection getConnection() throws MdException, RemoteException
	{
		return new MdOMRConnection();
	}

	public OMIUtil getOMIUtil() throws MdException, RemoteException
	{
		return new OMIUtil();
	}

	public void setDebug( boolean on )
	{
	}

	public void setLoggingEnabled( boolean on )
	{
	}

	public void setPerf( boolean on )
	{
	}
}
