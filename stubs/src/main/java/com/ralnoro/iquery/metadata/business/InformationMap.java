// Stand-in for the framework class of this name: only the members the program calls.
// An information map: data items over one table (relational) or one cube (OLAP data source).
package com.ralnoro.iquery.metadata.business;

import java.util.List;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.StructureOfData;
import com.ralnoro.iquery.metadata.physical.AccessPathToOlapData;
import com.ralnoro.iquery.metadata.physical.Cube;
import com.ralnoro.iquery.metadata.serverprop.ServerProperties;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.session.SessionContextInterface;

public class InformationMap extends BusinessModel
{
	private String library;
	private String table;
	private String location;
	private boolean readOnly;
	private int nextItem;

	public InformationMap( SessionContextInterface session )
	{
		super( null );
		this.session = session;
	}

	/** Stand-in support: the data folder table behind the map (for an OLAP map, the cube's schema and name). */
	public void setTable( String library, String table )
	{
		this.library = library;
		this.table = table;
	}

	public String getLibrary()
	{
		return library;
	}

	public String getTable()
	{
		return table;
	}

	public void setID( String id )
	{
		this.id = id;
	}

	public void setLabel( String label )
	{
		this.label = label;
	}

	public void setReadOnly()
	{
		readOnly = true;
	}

	public void setLocation( String location )
	{
		this.location = location;
	}

	public BusinessModelReferenceInfo getReferenceInfo()
	{
		return new BusinessModelReferenceInfo( location );
	}

	public StructureOfData getStructure()
	{
		return new StructureOfData( !getObjects( false, DataSourceCube.class ).isEmpty() );
	}

	public MapFolder getRootMapFolder()
	{
		return new MapFolder( this );
	}

	public ServerProperties getServerProperties() throws MetadataException
	{
		return new ServerProperties();
	}

	public DataItem newDataItem()
	{
		DataItem item = new DataItem();
		item.setID( "item" + ( ++nextItem ) );
		return item;
	}

	public DataSourceCube newDataSourceCube( AccessPathToOlapData accessPath, Cube cube )
	{
		return new DataSourceCube( accessPath, cube );
	}

	public void addDataSource( DataSourceCube source )
	{
		items.add( source );
		library = source.getAccessPath().getOlapSchema().getLabel();
		table = source.getCube().getLabel();
	}

	public void addBusinessItem( BusinessItem item ) throws com.ralnoro.iquery.metadata.MetadataNotChangeableException
	{
		super.addBusinessItem( item );
	}

	public List getObjects( boolean withBase, Class type )
	{
		return super.getObjects( false, type );
	}

	/** Saves the map in the folder under its label; the brief entry names it. */
	public BriefInformationMap save( FolderInterface folder, String comment ) throws MetadataException
	{
		return MapStore.save( this, folder, comment );
	}
}
