// Stand-in support: the repository folder, where the repository stand-ins keep what is saved
// (system property ralnoro.repository.dir). Under folders/ a folder per repository folder (root tree
// first), holding each saved report as a file NAME(Report) and each saved information map as
// LABEL(InformationMap); under objects/ a file per metadata object (bookmarks, data explorations and
// their views, their texts and properties), named by its id. All is read back when the repository starts.
package com.ralnoro.stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.physical.AccessPathToOlapData;
import com.ralnoro.iquery.metadata.physical.Cube;
import com.ralnoro.iquery.metadata.physical.Dimension;
import com.ralnoro.iquery.metadata.physical.Hierarchy;
import com.ralnoro.iquery.metadata.physical.Measure;
import com.ralnoro.iquery.metadata.physical.OlapSchema;
import com.ralnoro.iquery.metadata.physical.SASOlapServer;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.PathUrl;

public class RepositoryFolder
{
	public static final String PROPERTY = "ralnoro.repository.dir";
	private static final String MAP = "(InformationMap)";

	/** The repository folder: system property ralnoro.repository.dir, else target/repository under the working folder. */
	public static File root()
	{
		return new File( System.getProperty( PROPERTY, "target/repository" ) );
	}

	/** The folder (or file) of a path below folders/, as "BIP Tree/Users/NAME". */
	public static File folder( String path )
	{
		return new File( new File( root(), "folders" ), path );
	}

	/** The path of a location: root tree, folders and name. */
	public static String path( PathUrl location )
	{
		String path = location.getRootTree();
		if ( location.getPath() != null ) path += "/" + location.getPath();
		return location.getName() != null ? path + "/" + location.getName() : path;
	}

	/** Reads back the saved folders and information maps, then the metadata objects. */
	public static void load( RepositoryInterface repository ) throws Exception
	{
		File[] roots = new File( root(), "folders" ).listFiles();
		if ( roots != null ) for ( File f : roots ) load( repository.makeRootFolder( f.getName() ), f );
		CMetadata.load();
	}

	private static void load( FolderInterface folder, File dir ) throws Exception
	{
		File[] files = dir.listFiles();
		Arrays.sort( files );
		for ( File f : files )
			if ( f.isDirectory() ) load( folder.makeSubfolder( f.getName() ), f );
			else if ( f.getName().endsWith( MAP ) ) readMap( f ).save( folder, null );
	}

	/** Writes a map over a cube: its labels, its cube and each data item with the hierarchy or measure it names. */
	public static void writeMap( InformationMap map, FolderInterface folder ) throws Exception
	{
		Properties p = new Properties();
		put( p, "id", map.getID() );
		put( p, "label", map.getLabel() );
		put( p, "description", map.getDescription() );
		put( p, "library", map.getLibrary() );
		put( p, "table", map.getTable() );
		List items = map.getObjects( false, DataItem.class );
		for ( int i = 0; i < items.size(); i++ )
		{
			DataItem item = (DataItem) items.get( i );
			Object e = item.getExpression();
			put( p, i + ".id", item.getID() );
			put( p, i + ".label", item.getLabel() );
			put( p, i + ".format", item.getFormat() );
			put( p, i + ".expression", e instanceof Hierarchy ? "hierarchy " + ( (Hierarchy) e ).getLabel() : "measure " + ( (Measure) e ).getLabel() );
		}
		File file = folder( path( folder.getPathUrl() ) + "/" + map.getLabel() + MAP );
		file.getParentFile().mkdirs();
		try ( OutputStream out = new FileOutputStream( file ) )
		{
			p.storeToXML( out, null, "UTF-8" );
		}
	}

	private static void put( Properties p, String key, String value )
	{
		if ( value != null ) p.setProperty( key, value );
	}

	private static InformationMap readMap( File file ) throws Exception
	{
		Properties p = new Properties();
		try ( InputStream in = new FileInputStream( file ) )
		{
			p.loadFromXML( in );
		}
		InformationMap map = new InformationMap( null );
		map.setID( p.getProperty( "id" ) );
		map.setLabel( p.getProperty( "label" ) );
		map.setDescription( p.getProperty( "description" ) );
		Cube cube = new Cube( p.getProperty( "library" ), p.getProperty( "table" ) );
		map.addDataSource( map.newDataSourceCube( new AccessPathToOlapData( new SASOlapServer(), new OlapSchema( cube.getLibrary() ) ), cube ) );
		Map<String, Object> physical = new HashMap<String, Object>();
		for ( Object d : cube.getDimensions() )
			for ( Object h : ( (Dimension) d ).getHierarchies() ) physical.put( "hierarchy " + ( (Hierarchy) h ).getLabel(), h );
		for ( Object m : cube.getMeasures() ) physical.put( "measure " + ( (Measure) m ).getLabel(), m );
		for ( int i = 0; p.containsKey( i + ".id" ); i++ )
		{
			DataItem item = map.newDataItem();
			item.setID( p.getProperty( i + ".id" ) );
			item.setExpression( physical.get( p.getProperty( i + ".expression" ) ) );
			item.setLabel( p.getProperty( i + ".label" ) );
			item.setFormat( p.getProperty( i + ".format" ) );
			map.addBusinessItem( item );
		}
		return map;
	}
}
