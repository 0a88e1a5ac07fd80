// Stand-in support: the slicer of the desktop's drill-state bar (no class of the product).
// A hierarchy of the map that is on neither axis can slice the data to one of its top-level members: the
// query gets a background item of that hierarchy with a member filter, which the OLAP data set applies.
package com.ralnoro.storage.iquery;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemMemberFilter;
import com.ralnoro.iquery.metadata.physical.Hierarchy;
import com.ralnoro.stubs.DataFolder;

public class OLAPSlicer
{
	/** The map's hierarchy items that are not on the rows or columns of the query. */
	public static List<DataItem> hierarchies( BusinessQuery query )
	{
		List<DataItem> result = new ArrayList<DataItem>();
		BusinessModel model = query.getBusinessModel();
		while ( model != null && model.getBaseModel() != null && model.getBaseModel() != model ) model = model.getBaseModel();
		if ( model == null ) return result;
		for ( Object o : model.getObjects( false, DataItem.class ) )
		{
			DataItem item = (DataItem) o;
			if ( item.getExpression() instanceof Hierarchy && onAxis( query, item ) == null ) result.add( item );
		}
		return result;
	}

	/** The query's row or column item over the base item, or null. */
	private static DataItem onAxis( BusinessQuery query, DataItem base )
	{
		for ( Object o : query.getResultItems() )
		{
			Role role = query.getResultItemRole( (DataItem) o );
			if ( base( (DataItem) o ) == base && ( role == Role.ROW || role == Role.COLUMN ) ) return (DataItem) o;
		}
		return null;
	}

	private static DataItem base( DataItem item )
	{
		return item instanceof DataItemReference ? ( (DataItemReference) item ).getBaseDataItem() : item;
	}

	/** The background item slicing on the base item, or null. */
	private static DataItem slicerItem( BusinessQuery query, DataItem base )
	{
		for ( Object o : query.getResultItems() )
			if ( base( (DataItem) o ) == base && query.getResultItemRole( (DataItem) o ) == Role.BACKGROUND ) return (DataItem) o;
		return null;
	}

	/** The top-level members of the hierarchy item, in order. */
	public static List<String> members( BusinessQuery query, DataItem item ) throws SQLException
	{
		QuerySource source = new QuerySource( query );
		String level = source.column( ( (Hierarchy) item.getExpression() ).getLevels().get( 0 ) );
		List<String> members = new ArrayList<String>();
		for ( Object[] row : DataFolder.query( "SELECT DISTINCT " + level + source.from() + " ORDER BY 1" ) )
			members.add( BusinessQueryToOLAPDataSetAdapter.member( row[ 0 ] ) );
		return members;
	}

	/** The member the query is sliced to on the hierarchy item, or null. */
	public static String slicedTo( BusinessQuery query, DataItem item )
	{
		DataItem slicer = slicerItem( query, item );
		if ( slicer != null )
			for ( Object step : slicer.getSteps() )
				if ( step instanceof DataItemMemberFilter && ( (DataItemMemberFilter) step ).getMembers().length > 0 )
				{
					String name = ( (DataItemMemberFilter) step ).getMembers()[ 0 ];
					return name.substring( name.lastIndexOf( ".[" ) + 2, name.length() - 1 );
				}
		return null;
	}

	/** Slices the provider's query to the member of the hierarchy item (null: no slicing on it) and re-runs it. */
	public static void slice( BusinessQueryProviderInterface provider, DataItem item, String member ) throws Exception
	{
		BusinessQuery query = provider.getBusinessQuery();
		DataItem slicer = slicerItem( query, item );
		if ( slicer != null ) query.removeResultItem( slicer );
		if ( member != null )
		{
			BusinessModel selection = (BusinessModel) query;
			DataItemReference ref = selection.newDataItemReference( item );
			String hierarchy = ( (Hierarchy) item.getExpression() ).getLabel();
			ref.addStep( new DataItemMemberFilter( new String[] { "[" + hierarchy + "].[" + member + "]" }, 1 ) );
			selection.addBusinessItem( ref );
			query.addResultItem( ref, Role.BACKGROUND );
		}
		provider.refreshBusinessQuery( query );
	}
}
