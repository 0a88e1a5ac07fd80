// Stand-in for the framework class of this name: only the members the program calls.
// (A folder of the repository, kept as a folder of the repository folder; its repository object is a Tree.)
package com.ralnoro.services.information.metadata;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.stubs.RepositoryFolder;

public class Folder extends Metadata implements FolderInterface
{
	private static final Map<String, String> ENTRY_CLASSES = new HashMap<String, String>();
	static
	{
		ENTRY_CLASSES.put( "DataExploration", "com.ralnoro.dataexplorer.OMRDataExplorationEntry" );
		ENTRY_CLASSES.put( "Bookmark", "com.ralnoro.dataexplorer.OMRBookmarkEntry" );
	}
	private final List<MetadataInterface> items = new ArrayList<MetadataInterface>();
	private final Map<Transformation, MetadataInterface> wrappers = new HashMap<Transformation, MetadataInterface>();

	public Folder( String name, Folder parent, RepositoryInterface repository ) throws RemoteException
	{
		super( name, "Folder" );
		setRepository( repository );
		Tree tree = (Tree) CMetadata.create( "Tree", name, "A5RALNOR" );
		if ( parent != null ) tree.setParentTree( (Tree) parent.getRepositoryEntity() );
		_repositoryObject = tree;
		if ( parent != null ) parent.addItem( this );
	}

	public PathUrl getPathUrl()
	{
		if ( getFolder() == null ) return new PathUrl( com.ralnoro.services.information.Repository.NAME, getName(), null, null, "Folder" );
		return super.getPathUrl();
	}

	public String getPath()
	{
		return getPathUrl().toString();
	}

	/** Entries added here, the saved transformations whose folders (trees) include this one, and saved reports. */
	public synchronized List getItems()
	{
		List<MetadataInterface> result = new ArrayList<MetadataInterface>();
		List<Object> entities = new ArrayList<Object>();
		for ( MetadataInterface item : new ArrayList<MetadataInterface>( items ) )
		{
			Object entity = item instanceof Metadata ? ( (Metadata) item )._repositoryObject : null;
			if ( entity instanceof CMetadata && !alive( (CMetadata) entity ) ) { items.remove( item ); continue; }
			result.add( item );
			entities.add( entity );
		}
		try
		{
			for ( CMetadata o : CMetadata.find( "Transformation", null ) )
				if ( !entities.contains( o ) && ( (Transformation) o ).getTrees().contains( _repositoryObject ) ) result.add( wrap( (Transformation) o ) );
		}
		catch ( Exception exception )
		{
			throw new IllegalStateException( exception );
		}
		// Reports saved in the report repository under this folder's path (below the root tree).
		PathUrl p = getPathUrl();
		for ( Object report : com.ralnoro.report.repository.Entry.reports( p.getName() == null ? "" : p.getPath() == null ? p.getName() : p.getPath() + "/" + p.getName() ) )
		{
			( (Metadata) report ).setFolder( this );
			result.add( (MetadataInterface) report );
		}
		return result;
	}

	private static boolean alive( CMetadata object )
	{
		try
		{
			return !CMetadata.find( object.getType(), "@Id='" + object.getId() + "'" ).isEmpty();
		}
		catch ( RemoteException exception )
		{
			return false;
		}
	}

	/** The entry for a saved transformation: the program's entry class for its role, else a plain entry. */
	private MetadataInterface wrap( Transformation t ) throws Exception
	{
		MetadataInterface entry = wrappers.get( t );
		if ( entry == null )
		{
			String type = ENTRY_CLASSES.get( t.getTransformRole() );
			entry = type != null ? (MetadataInterface) Class.forName( type ).getConstructor( Object.class ).newInstance( t ) : new Metadata( t );
			( (Metadata) entry ).setFolder( this );
			wrappers.put( t, entry );
		}
		return entry;
	}

	/** The entry (not subfolder) of that name. */
	public synchronized MetadataInterface getItem( String name ) throws RemoteException
	{
		for ( Object o : getItems() )
		{
			MetadataInterface item = (MetadataInterface) o;
			if ( name != null && name.equals( item.getName() ) && !( item instanceof FolderInterface ) ) return item;
		}
		return null;
	}

	public synchronized MetadataInterface getItemByType( String name, String type ) throws RemoteException
	{
		for ( Object o : getItems() )
		{
			MetadataInterface item = (MetadataInterface) o;
			if ( name != null && name.equals( item.getName() ) && type.equalsIgnoreCase( item.getType() ) ) return item;
		}
		return null;
	}

	public synchronized List getItemsByType( String type ) throws RemoteException
	{
		List result = new ArrayList();
		for ( Object o : getItems() )
		{
			MetadataInterface item = (MetadataInterface) o;
			if ( type.equalsIgnoreCase( item.getType() ) ) result.add( item );
		}
		return result;
	}

	public FolderInterface getSubfolder( String name ) throws RemoteException
	{
		return (FolderInterface) getItemByType( name, "Folder" );
	}

	/** Keeps the folder and its subfolders as folders of the repository folder. */
	public void update() throws RemoteException
	{
		RepositoryFolder.folder( RepositoryFolder.path( getPathUrl() ) ).mkdirs();
		for ( Object o : getItemsByType( "Folder" ) ) RepositoryFolder.folder( RepositoryFolder.path( ( (Folder) o ).getPathUrl() ) ).mkdirs();
	}

	public FolderInterface makeSubfolder( String name ) throws RemoteException
	{
		FolderInterface folder = getSubfolder( name );
		return folder != null ? folder : new Folder( name, this, getRepository() );
	}

	/** Adds an entry; a saved transformation's folders (trees) then name this one instead of its old folder. */
	public synchronized void addItem( MetadataInterface item ) throws RemoteException
	{
		if ( item instanceof Metadata )
		{
			Folder old = ( (Metadata) item ).getFolder();
			if ( old != null && old != this ) old.removeItem( item );
			( (Metadata) item ).setFolder( this );
			if ( ( (Metadata) item )._repositoryObject instanceof Transformation )
			{
				try
				{
					AssociationList trees = ( (Transformation) ( (Metadata) item )._repositoryObject ).getTrees();
					if ( old != null ) trees.remove( old._repositoryObject );
					trees.add( _repositoryObject );
				}
				catch ( com.ralnoro.metadata.remote.MdException exception )
				{
					throw new RemoteException( exception.getMessage(), exception );
				}
			}
		}
		if ( !items.contains( item ) ) items.add( item );
	}

	synchronized void removeItem( MetadataInterface item )
	{
		items.remove( item );
	}
}
