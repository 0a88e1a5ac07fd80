// Stand-in for the framework class of this name: only the members the program calls.
// In-memory metadata object; every object made is kept in one store by id.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CMetadata
{
	private static final Map<String, CMetadata> STORE = new LinkedHashMap<String, CMetadata>();
	private static int next;

	private final String id;
	private final String repositoryID;
	private final String type;
	private String name;
	private String desc;
	private final String created = new Date().toString();
	private String updated = "";

	protected CMetadata( String type, String name, String repositoryID )
	{
		synchronized ( STORE )
		{
			this.repositoryID = repositoryID;
			this.id = repositoryID + "." + String.format( "B%07d", ++next );
			this.type = type;
			this.name = name;
			STORE.put( id, this );
		}
	}

	/** Stand-in support: a new object of the given metadata type. */
	public static CMetadata create( String type, String name, String repositoryID )
	{
		if ( "Transformation".equals( type ) ) return new com.ralnoro.metadata.remote.impl.TransformationImpl( name, repositoryID );
		if ( "TextStore".equals( type ) ) return new TextStore( name, repositoryID );
		if ( "Property".equals( type ) ) return new Property( name, repositoryID );
		if ( "PropertyType".equals( type ) ) return new PropertyType( name, repositoryID );
		if ( "Tree".equals( type ) ) return new Tree( name, repositoryID );
		return new CMetadata( type, name, repositoryID );
	}

	/** Stand-in support: the stored objects of a type whose attributes match a search such as "@Id='x' OR @Name='y'". */
	public static List<CMetadata> find( String type, String search )
	{
		List<CMetadata> result = new ArrayList<CMetadata>();
		synchronized ( STORE )
		{
			for ( CMetadata object : STORE.values() )
				if ( ( type == null || type.equals( object.type ) ) && object.matches( search ) ) result.add( object );
		}
		return result;
	}

	public static void remove( CMetadata object )
	{
		synchronized ( STORE )
		{
			STORE.remove( object.id );
		}
	}

	private boolean matches( String search )
	{
		if ( search == null ) return true;
		java.util.regex.Matcher m = java.util.regex.Pattern.compile( "@(\\w+)\\s*=\\s*'([^']*)'" ).matcher( search );
		boolean any = false;
		while ( m.find() )
		{
			any = true;
			if ( m.group( 2 ).equals( attribute( m.group( 1 ) ) ) ) return true;
		}
		return !any;
	}

	protected String attribute( String attribute )
	{
		if ( "Id".equals( attribute ) ) return id;
		if ( "Name".equals( attribute ) ) return name;
		return null;
	}

	public String getType()
	{
		return type;
	}

	public String getId() throws RemoteException
	{
		return id;
	}

	public String getFQID() throws RemoteException
	{
		return id;
	}

	public String getRepositoryID() throws MdException, RemoteException
	{
		return repositoryID;
	}

	public String getName() throws RemoteException
	{
		return name;
	}

	public void setName( String name ) throws MdException, RemoteException
	{
		this.name = name;
	}

	public String getDesc() throws MdException, RemoteException
	{
		return desc;
	}

	public void setDesc( String desc ) throws MdException, RemoteException
	{
		this.desc = desc;
	}

	public String getMetadataCreated() throws MdException, RemoteException
	{
		return created;
	}

	public String getMetadataUpdated() throws MdException, RemoteException
	{
		return updated;
	}

	public void updateMetadataAll() throws MdException, RemoteException
	{
		updated = new Date().toString();
	}

	public String toString()
	{
		return name;
	}
}
