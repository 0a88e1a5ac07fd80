// Stand-in for the framework class of this name: only the members the program calls.
// (The one repository. Seeded from the data folder, then what was saved is read back from the repository
// folder (com.ralnoro.stubs.RepositoryFolder): BIP Tree/Shared Data/LIB/TABLE is the
// relational information map of each table, BIP Tree/SASGeneratedMaps/LIB/TABLE the OLAP map over the
// table's cube (server "OLAP Server", schema LIB, cube TABLE); BIP Tree/Users/NAME/Data Explorations is each user's folder,
// BIP Tree/ReportStudio/Users/gdeuser the desktop's.)
package com.ralnoro.services.information;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import com.ralnoro.iquery.metadata.business.BriefInformationMap;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.Folder;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.stubs.DataFolder;
import com.ralnoro.stubs.RepositoryFolder;

public class Repository implements OMIRepositoryInterface
{
	public static final String NAME = "Foundation";
	public static final String ROOT = "BIP Tree";
	public static final String SHARED = "Shared Data";
	public static final String GENERATED = "SASGeneratedMaps";
	private static final String ID = "A0000001.A5RALNOR";
	private static Repository instance;
	private final List<Folder> roots = new ArrayList<Folder>();

	public static synchronized Repository get()
	{
		if ( instance == null )
		{
			instance = new Repository();
			try
			{
				FolderInterface root = instance.makeRootFolder( ROOT );
				root.makeSubfolder( "Users" );
				root.makeSubfolder( "ReportStudio" ).makeSubfolder( "Users" ).makeSubfolder( "gdeuser" );
				FolderInterface shared = root.makeSubfolder( SHARED );
				FolderInterface generated = root.makeSubfolder( GENERATED );
				for ( String library : DataFolder.libraries() )
				{
					FolderInterface folder = shared.makeSubfolder( library );
					FolderInterface cubes = generated.makeSubfolder( library );
					for ( String table : DataFolder.tables( library ) )
					{
						folder.addItem( new BriefInformationMap( library, table, false ) );
						cubes.addItem( new BriefInformationMap( library, table, true ) );
					}
				}
				RepositoryFolder.load( instance );
			}
			catch ( Exception exception )
			{
				throw new IllegalStateException( exception );
			}
		}
		return instance;
	}

	public String getISName()
	{
		return NAME;
	}

	public String getBase()
	{
		return ID;
	}

	public String getDefaultRepositoryId()
	{
		return ID;
	}

	public String getDefaultRepositoryName()
	{
		return NAME;
	}

	public String getDomain()
	{
		return "DefaultAuth";
	}

	public Object getIOMI()
	{
		return this;
	}

	/** The entries of the folder at the location; the root folders for an empty location. */
	public List browse( String location )
	{
		try
		{
			if ( location == null || location.length() == 0 ) return getRootFolders();
			MetadataInterface folder = getObjectByPath( new PathUrl( location ) );
			return folder instanceof FolderInterface ? ( (FolderInterface) folder ).getItems() : new ArrayList();
		}
		catch ( Exception exception )
		{
			return new ArrayList();
		}
	}

	public MetadataInterface fetch( String key ) throws ServiceException, RemoteException
	{
		return getObjectByPath( new PathUrl( key ) );
	}

	/** The entry at the path; a path without a type names a folder or the first entry of that name. */
	public MetadataInterface getObjectByPath( PathUrl path ) throws ServiceException, RemoteException
	{
		FolderInterface folder = getRootFolder( path.getRootTree() );
		if ( folder == null ) return null;
		if ( path.getPath() != null )
			for ( String part : path.getPath().split( "/" ) )
				if ( part.length() > 0 && ( folder = folder.getSubfolder( part ) ) == null ) return null;
		if ( path.getName() == null ) return folder;
		if ( path.getType() != null ) return folder.getItemByType( path.getName(), path.getType() );
		MetadataInterface item = folder.getItem( path.getName() );
		return item != null ? item : folder.getSubfolder( path.getName() );
	}

	public synchronized FolderInterface getRootFolder( String name ) throws RemoteException
	{
		for ( Folder folder : roots ) if ( folder.getName().equals( name ) ) return folder;
		return null;
	}

	public synchronized List getRootFolders()
	{
		return new ArrayList( roots );
	}

	public synchronized FolderInterface makeRootFolder( String name ) throws RemoteException
	{
		FolderInterface folder = getRootFolder( name );
		if ( folder == null )
		{
			Folder made = new Folder( name, null, this );
			roots.add( made );
			folder = made;
		}
		return folder;
	}

	/** A new entry (not yet in a folder) wrapping a new repository object of the type. */
	public MetadataInterface newMetadata( String reposId, String name, String type ) throws RemoteException
	{
		Metadata metadata = new Metadata( CMetadata.create( type, name, reposId ) );
		metadata.setRepository( this );
		return metadata;
	}

	public void refreshEntity( MetadataInterface entity )
	{
	}
}
