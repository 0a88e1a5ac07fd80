// Stand-in for the framework class of this name: only the members the program calls.
// (The metadata service over the in-memory repository and the data folder.)
package com.ralnoro.iquery.metadata.impl;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BriefInformationMap;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.physical.SASOlapServer;
import com.ralnoro.iquery.metadata.physical.SASWorkspaceServer;
import com.ralnoro.iquery.metadata.physical.SoftwareServer;
import com.ralnoro.services.information.Repository;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;

public class MetadataService implements IntelligentQueryMetadataServiceInterface
{
	public InformationMap getInformationMap( SessionContextInterface session, BriefInformationMap brief ) throws MetadataException
	{
		return com.ralnoro.iquery.metadata.business.InformationMapFactory.getInstance().newInformationMap( session, this, brief );
	}

	/** The repository entry at the path (an information map, a folder, a saved object), or null. */
	/** The repository entry at the path; a typed path that names nothing fails with "not found". */
	public MetadataInterface getMetadataInterface( SessionContextInterface session, PathUrl path ) throws MetadataException
	{
		MetadataInterface found;
		try
		{
			found = Repository.get().getObjectByPath( path );
		}
		catch ( Exception exception )
		{
			throw new MetadataException( exception, null );
		}
		// A name without a type that is not there is looked up to see whether it is free (as saving a
		// new exploration does): it gives null.
		if ( found == null && path.getType() == null ) return null;
		if ( found == null ) throw new MetadataException( "The object was not found: " + path );
		return found;
	}

	public InformationMap newInformationMap( SessionContextInterface session, Locale locale )
	{
		return new InformationMap( session );
	}

	/** Servers of the given classes: the OLAP server, and the workspace server the PDF print stand-in runs as. */
	public List getSoftwareServers( SessionContextInterface session, String repository, List types )
	{
		List result = new ArrayList();
		SoftwareServer[] servers = { new SASOlapServer(), new SASWorkspaceServer( "Workspace Server" ) };
		for ( SoftwareServer server : servers )
			for ( Object type : types ) if ( type instanceof Class && ( (Class) type ).isInstance( server ) ) { result.add( server ); break; }
		return result;
	}

	public FolderInterface getBIPTreeRootFolder( SessionContextInterface session, String repository ) throws MetadataException, RemoteException
	{
		return Repository.get().makeRootFolder( Repository.ROOT );
	}
}
