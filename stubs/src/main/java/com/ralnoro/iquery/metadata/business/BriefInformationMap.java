// Stand-in for the framework class of this name: only the members the program calls.
// A repository entry for an information map: a table of the data folder (relational map) or a saved map.
package com.ralnoro.iquery.metadata.business;

import java.sql.SQLException;
import java.util.Map;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.StructureOfData;
import com.ralnoro.iquery.metadata.expr.StringExpression;
import com.ralnoro.iquery.metadata.physical.AccessPathToOlapData;
import com.ralnoro.iquery.metadata.physical.Cube;
import com.ralnoro.iquery.metadata.physical.Dimension;
import com.ralnoro.iquery.metadata.physical.Hierarchy;
import com.ralnoro.iquery.metadata.physical.Measure;
import com.ralnoro.iquery.metadata.physical.OlapSchema;
import com.ralnoro.iquery.metadata.physical.SASOlapServer;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.stubs.DataFolder;

public class BriefInformationMap extends Metadata
{
	private final String library;
	private final String table;
	private final boolean olap;
	private final InformationMap saved;

	/** A map of a data folder table: relational, or over the table's cube. */
	public BriefInformationMap( String library, String table, boolean olap )
	{
		super( table, "InformationMap" );
		this.library = library;
		this.table = table;
		this.olap = olap;
		this.saved = null;
	}

	BriefInformationMap( InformationMap saved )
	{
		super( saved.getLabel(), "InformationMap" );
		this.library = saved.getLibrary();
		this.table = saved.getTable();
		this.olap = saved.getStructure().isOLAP();
		this.saved = saved;
	}

	public String getSmartType()
	{
		return "BriefInformationMap";
	}

	public StructureOfData getStructure()
	{
		return new StructureOfData( olap );
	}

	/** The map itself: the saved one, or a relational map built from the table's columns. */
	InformationMap open( SessionContextInterface session ) throws MetadataException
	{
		InformationMap map = saved;
		if ( map == null && olap ) map = cubeMap( session );
		if ( map == null )
		{
			map = new InformationMap( session );
			map.setID( library + "." + table );
			map.setLabel( getNameOrTable() );
			map.setDescription( library + "." + table );
			map.setTable( library, table );
			try
			{
				for ( Map.Entry<String, Boolean> column : DataFolder.columns( library, table ).entrySet() )
				{
					boolean numeric = column.getValue().booleanValue();
					DataItem item = map.newDataItem();
					item.setID( column.getKey() );
					item.setLabel( column.getKey() );
					StringExpression expression = new StringExpression();
					expression.setText( column.getKey() );
					item.setExpression( expression );
					item.setExpressionType( numeric ? 2 : 1 );
					item.setStructure( StructureOfDataItem.STRUCTURE_COLUMN );
					item.setUsage( numeric ? DataItemActionType.USAGE_AGGREGATE : DataItemActionType.USAGE_CATEGORY );
					if ( numeric ) item.setAggregationType( AggregationType.SUM );
					item.setActionSupported( DataItemActionType.USAGE_DETAIL, true );
					item.setActionSupported( DataItemActionType.SORT_ASCENDING, true );
					item.setActionSupported( DataItemActionType.SORT_DESCENDING, true );
					item.setActionSupported( DataItemActionType.STEP_RANK, true );
					map.addBusinessItem( item );
				}
			}
			catch ( SQLException exception )
			{
				throw new MetadataException( exception, null );
			}
		}
		map.setLocation( getPathUrl().toString() );
		if ( map.getSession() == null ) map.session = session;
		return map;
	}

	/** A map over the table's cube: a data item per hierarchy and per measure. */
	private InformationMap cubeMap( SessionContextInterface session ) throws MetadataException
	{
		InformationMap map = new InformationMap( session );
		SASOlapServer server = new SASOlapServer();
		OlapSchema schema = new OlapSchema( library );
		Cube cube = new Cube( library, table );
		map.setID( "root" );
		map.setLabel( getNameOrTable() );
		map.setDescription( cube.toString() );
		map.addDataSource( map.newDataSourceCube( new AccessPathToOlapData( server, schema ), cube ) );
		for ( Object d : cube.getDimensions() )
			for ( Object h : ( (Dimension) d ).getHierarchies() ) add( map, h, ( (Hierarchy) h ).getLabel() );
		for ( Object m : cube.getMeasures() ) add( map, m, ( (Measure) m ).getLabel() );
		return map;
	}

	private static void add( InformationMap map, Object expression, String label ) throws MetadataException
	{
		DataItem item = map.newDataItem();
		item.setExpression( expression );
		item.setLabel( label );
		item.setIntraModelID( label );
		for ( DataItemActionType action : new DataItemActionType[] { DataItemActionType.SORT_ASCENDING, DataItemActionType.SORT_DESCENDING,
			DataItemActionType.SORT_NONE, DataItemActionType.STEP_RANK, DataItemActionType.STEP_DATABASED_FILTER } )
			item.setActionSupported( action, true );
		map.addBusinessItem( item );
	}

	private String getNameOrTable()
	{
		return getName() != null ? getName() : table;
	}
}
