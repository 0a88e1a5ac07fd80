// Stand-in for the framework class of this name: only the members the program calls.
// A repository entry: a name in a folder, wrapping its repository object.
package com.ralnoro.services.information.metadata;

import java.rmi.RemoteException;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.metadata.remote.impl.TransformationImpl;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.browse.BrowseMetadataInterface;

public class Metadata implements MetadataInterface, BrowseMetadataInterface
{
	protected Object _repositoryObject;
	private String name;
	private String type;
	private Folder folder;
	private RepositoryInterface repository;

	public Metadata() throws RemoteException
	{
	}

	public Metadata( Object object ) throws RemoteException
	{
		_repositoryObject = object;
	}

	public Metadata( Transformation transformation ) throws RemoteException
	{
		_repositoryObject = transformation;
	}

	public Metadata( TransformationImpl transformation ) throws RemoteException
	{
		_repositoryObject = transformation;
	}

	protected Metadata( String name, String type )
	{
		this.name = name;
		this.type = type;
	}

	public String getName()
	{
		try
		{
			if ( _repositoryObject instanceof CMetadata ) return ( (CMetadata) _repositoryObject ).getName();
		}
		catch ( Exception exception )
		{
			return name;
		}
		return name;
	}

	public void setName( String name ) throws RemoteException
	{
		this.name = name;
		if ( _repositoryObject instanceof CMetadata )
		{
			try
			{
				( (CMetadata) _repositoryObject ).setName( name );
			}
			catch ( com.ralnoro.metadata.remote.MdException exception )
			{
				throw new RemoteException( exception.getMessage(), exception );
			}
		}
	}

	public String getType() throws RemoteException
	{
		if ( type == null && _repositoryObject instanceof CMetadata ) return ( (CMetadata) _repositoryObject ).getType();
		return type;
	}

	public String getSmartType()
	{
		return typeName();
	}

	private String typeName()
	{
		try
		{
			return getType();
		}
		catch ( RemoteException exception )
		{
			return null;
		}
	}

	public String getISEntityKey()
	{
		return getPathUrl().toString();
	}

	public String getReposId() throws RemoteException
	{
		if ( _repositoryObject instanceof CMetadata ) return ( (CMetadata) _repositoryObject ).getId();
		return getISEntityKey();
	}

	/** The key that RepositoryInterface.fetch takes: the entry's path. */
	public String getReposKey()
	{
		return getISEntityKey();
	}

	public Object getRepositoryEntity() throws RemoteException
	{
		return _repositoryObject;
	}

	Folder getFolder()
	{
		return folder;
	}

	void setFolder( Folder folder )
	{
		this.folder = folder;
		if ( folder != null ) repository = folder.getRepository();
	}

	public PathUrl getPathUrl()
	{
		if ( folder == null ) return new PathUrl( null, getName(), null, null, typeName() );
		PathUrl f = folder.getPathUrl();
		String path = f.getName() == null ? null : f.getPath() == null ? f.getName() : f.getPath() + "/" + f.getName();
		return new PathUrl( f.getRepository(), f.getRootTree(), path, getName(), typeName() );
	}

	public RepositoryInterface getRepository()
	{
		return repository;
	}

	public void setRepository( RepositoryInterface repository ) throws RemoteException
	{
		this.repository = repository;
	}

	public boolean isAuthorized( String permission ) throws RemoteException
	{
		return true;
	}

	/** Writes what changed to the repository folder. */
	public void update() throws ServiceException, RemoteException
	{
		CMetadata.save();
	}

	public void delete() throws ServiceException, RemoteException
	{
		if ( folder != null ) folder.removeItem( this );
		if ( _repositoryObject instanceof CMetadata ) CMetadata.remove( (CMetadata) _repositoryObject );
	}

	public String toString()
	{
		return getName();
	}
}
