// Stand-in for the framework class of this name: only the members the program calls.
// Metadata object; every object made is kept in one store by id, and each (but the folders' trees,
// which their folders stand for) as a file of the repository folder when the program updates objects.
package com.ralnoro.metadata.remote;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import com.ralnoro.services.information.Repository;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.stubs.RepositoryFolder;

/**
 * Stands in for an object of a metadata server by holding it in the process. Each id is the
 * repository id plus a counter, and the static block starts that counter past the highest saved
 * number. save writes an object's fields as XML properties only when the text differs from what
 * was last written or read. load recreates the saved objects under their old ids, then resolves
 * references by id or by a tree path that rebuilds folders, so the repository must be ready before
 * it runs.
 */
public class CMetadata
{
	private static final Map<String, CMetadata> STORE = new LinkedHashMap<String, CMetadata>();
	private static final Map<String, String> WRITTEN = new HashMap<String, String>();
	private static int next;
	static
	{
		// New ids follow the saved ones.
		String[] saved = objects().list();
		if ( saved != null ) for ( String f : saved ) next = Math.max( next, Integer.parseInt( f.substring( f.lastIndexOf( ".B" ) + 2, f.length() - 4 ) ) );
	}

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

	/** Stand-in support: removes a stored object; an object that is not there (null) is nothing to remove. */
	public static void remove( CMetadata object )
	{
		if ( object == null ) return;
		synchronized ( STORE )
		{
			STORE.remove( object.id );
			WRITTEN.remove( object.id );
			file( object.id ).delete();
		}
	}

	private static File objects()
	{
		return new File( RepositoryFolder.root(), "objects" );
	}

	private static File file( String id )
	{
		return new File( objects(), id + ".xml" );
	}

	/** Stand-in support: writes each object that changed since it was read or written. */
	public static void save()
	{
		synchronized ( STORE )
		{
			try
			{
				objects().mkdirs();
				for ( CMetadata object : STORE.values() )
				{
					String text = object instanceof Tree ? null : object.text();
					if ( text != null && !text.equals( WRITTEN.put( object.id, text ) ) ) Files.writeString( file( object.id ).toPath(), text );
				}
			}
			catch ( Exception exception )
			{
				throw new IllegalStateException( exception );
			}
		}
	}

	/** Stand-in support: reads the saved objects back (the repository's folders are made first). */
	public static void load() throws Exception
	{
		File[] files = objects().listFiles();
		if ( files == null ) return;
		Arrays.sort( files );
		Map<CMetadata, Properties> read = new LinkedHashMap<CMetadata, Properties>();
		synchronized ( STORE )
		{
			for ( File f : files )
			{
				Properties p = new Properties();
				try ( InputStream in = new FileInputStream( f ) )
				{
					p.loadFromXML( in );
				}
				CMetadata object = create( p.getProperty( "type" ), p.getProperty( "name" ), p.getProperty( "repositoryID" ) );
				STORE.remove( object.id );
				Field id = CMetadata.class.getDeclaredField( "id" );
				id.setAccessible( true );
				id.set( object, p.getProperty( "id" ) );
				STORE.put( object.id, object );
				read.put( object, p );
			}
			for ( Map.Entry<CMetadata, Properties> e : read.entrySet() )
			{
				for ( Field f : e.getKey().fields() )
				{
					String v = e.getValue().getProperty( f.getName() );
					if ( v == null ) continue;
					if ( f.getType() == AssociationList.class )
					{
						AssociationList list = new AssociationList();
						for ( String ref : v.split( "\n" ) ) if ( object( ref ) != null ) list.add( object( ref ) );
						f.set( e.getKey(), list );
					}
					else f.set( e.getKey(), f.getType() == int.class ? Integer.valueOf( v ) : f.getType() == String.class ? v : object( v ) );
				}
				WRITTEN.put( e.getKey().id, e.getKey().text() );
			}
		}
	}

	private List<Field> fields()
	{
		List<Field> result = new ArrayList<Field>();
		for ( Class c = getClass(); c != Object.class; c = c.getSuperclass() )
			for ( Field f : c.getDeclaredFields() )
				if ( !Modifier.isStatic( f.getModifiers() ) )
				{
					f.setAccessible( true );
					result.add( f );
				}
		return result;
	}

	/** The object's fields as XML properties; an associated object by its id, a folder's tree by its path. */
	private String text() throws Exception
	{
		Properties p = new Properties();
		for ( Field f : fields() )
		{
			Object v = f.get( this );
			if ( v instanceof AssociationList )
			{
				StringBuilder b = new StringBuilder();
				for ( Object o : (AssociationList) v ) b.append( ref( (CMetadata) o ) ).append( '\n' );
				p.setProperty( f.getName(), b.toString() );
			}
			else if ( v != null ) p.setProperty( f.getName(), v instanceof CMetadata ? ref( (CMetadata) v ) : String.valueOf( v ) );
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		p.storeToXML( out, null, "UTF-8" );
		return out.toString( "UTF-8" );
	}

	private static String ref( CMetadata object ) throws Exception
	{
		if ( !( object instanceof Tree ) ) return object.id;
		Tree parent = ( (Tree) object ).getParentTree();
		return ( parent == null ? "tree:" : ref( parent ) + "/" ) + object.name;
	}

	private static Object object( String ref ) throws Exception
	{
		if ( !ref.startsWith( "tree:" ) ) return STORE.get( ref );
		String[] names = ref.substring( 5 ).split( "/" );
		FolderInterface folder = Repository.get().makeRootFolder( names[ 0 ] );
		for ( int i = 1; i < names.length; i++ ) folder = folder.makeSubfolder( names[ i ] );
		return folder.getRepositoryEntity();
	}

	private boolean matches( String search )
	{
		if ( search == null ) return true;
		java.util.regex.Matcher m = java.util.regex.Pattern.compile( "@(\\w+)\\s*=\\s*'((?:[^']|'')*)'" ).matcher( search );
		boolean any = false;
		while ( m.find() )
		{
			any = true;
			if ( m.group( 2 ).replace( "''", "'" ).equals( attribute( m.group( 1 ) ) ) ) return true;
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
		return desc == null ? "" : desc;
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

	/**
	 * Stamps the update time and saves the whole store, writing every object whose text changed,
	 * where the library's call sends only this object's changes to the metadata server.
	 */
	public void updateMetadataAll() throws MdException, RemoteException
	{
		updated = new Date().toString();
		save();
	}

	public String toString()
	{
		return name;
	}
}
