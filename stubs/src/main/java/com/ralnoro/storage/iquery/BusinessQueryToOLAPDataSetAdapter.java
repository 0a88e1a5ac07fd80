// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.storage.iquery;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.ralnoro.collection.ContentsChangedEvent;
import com.ralnoro.collection.ContentsChangedListener;
import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.step.olap.BusinessQueryDataBasedFilter;
import com.ralnoro.iquery.metadata.business.step.olap.BusinessQueryRankFilter;
import com.ralnoro.iquery.metadata.expr.StringExpression;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemMemberFilter;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemNavigationFilter;
import com.ralnoro.iquery.metadata.physical.Hierarchy;
import com.ralnoro.iquery.metadata.physical.Measure;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleInterface;
import com.ralnoro.storage.olap.embedded.Axis;
import com.ralnoro.storage.olap.embedded.OLAPDataSet;
import com.ralnoro.storage.olap.embedded.ResultSet;
import com.ralnoro.storage.olap.embedded.ResultSetMetadata;
import com.ralnoro.storage.olap.embedded.Tuple;
import com.ralnoro.storage.olap.embedded.TupleElement;
import com.ralnoro.stubs.DataFolder;

/**
 * An OLAP query's result: axis 0 holds the column items, axis 1 the row items; each hierarchy item
 * shows the members of the level reached by its drill steps (DataItemNavigationFilter 4 drills into a
 * member, other navigation types drill up), member filters and slicer members restrict the data, and
 * each cell is the sum of its measure over the rows of the member combination.
 */
public class BusinessQueryToOLAPDataSetAdapter implements OLAPDataSetInterface, BusinessQueryProviderInterface
{
	static final String MEASURES = "Measures";
	private BusinessQuery query;
	private OLAPDataSet data;
	private CubeMetadata metadata;
	private final Vector listeners = new Vector();

	public BusinessQueryToOLAPDataSetAdapter( BusinessQuery query )
	{
		this.query = query;
		try
		{
			compute();
		}
		catch ( Exception exception )
		{
			throw new IllegalStateException( exception.getMessage(), exception );
		}
	}

	public BusinessQuery getBusinessQuery()
	{
		return query;
	}

	public void refreshBusinessQuery( BusinessQuery query ) throws IntelligentQueryException
	{
		this.query = query;
		try
		{
			compute();
		}
		catch ( Exception exception )
		{
			throw new IntelligentQueryException( exception.getMessage(), exception );
		}
		ContentsChangedEvent event = new ContentsChangedEvent( this );
		for ( Object listener : new ArrayList( listeners ) ) ( (ContentsChangedListener) listener ).contentsChanged( event );
	}

	public void addContentsChangedListener( ContentsChangedListener listener )
	{
		if ( !listeners.contains( listener ) ) listeners.add( listener );
	}

	public void removeContentsChangedListener( ContentsChangedListener listener )
	{
		listeners.remove( listener );
	}

	/** The result item a member (unique name or tuple element) belongs to: its hierarchy's item or its measure's item. */
	public static DataItem findDataItem( BusinessQuery query, Object model, Object member, int mode ) throws OLAPException
	{
		String name = member instanceof TupleElementInterface ? ( (TupleElementInterface) member ).getName() : String.valueOf( member );
		List<String> parts = parse( name );
		if ( parts.isEmpty() ) return null;
		for ( Object object : query.getResultItems() )
		{
			DataItem item = (DataItem) object;
			Object expression = item.getExpression();
			if ( expression instanceof Hierarchy && ( (Hierarchy) expression ).getLabel().equals( parts.get( 0 ) ) ) return item;
			if ( expression instanceof Measure && parts.get( 0 ).equals( MEASURES ) && parts.size() > 1
				&& QuerySource.columnOf( item ).equals( parts.get( 1 ) ) ) return item;
		}
		return null;
	}

	/** "[A].[b].[c]" to A, b, c. */
	public static List<String> parse( String uniqueName )
	{
		List<String> parts = new ArrayList<String>();
		if ( uniqueName == null || !uniqueName.startsWith( "[" ) || !uniqueName.endsWith( "]" ) ) return parts;
		for ( String part : uniqueName.substring( 1, uniqueName.length() - 1 ).split( "\\]\\.\\[", -1 ) ) parts.add( part );
		if ( parts.size() > 1 && parts.get( 1 ).equals( "All " + parts.get( 0 ) ) ) parts.remove( 1 );
		return parts;
	}

	public static String uniqueName( String hierarchy, List<String> path )
	{
		StringBuilder name = new StringBuilder( "[" ).append( hierarchy ).append( "]" );
		for ( String value : path ) name.append( ".[" ).append( value ).append( "]" );
		return name.toString();
	}

	/** One hierarchy item: its levels, the drill path (values from the top) and the members it is filtered to. */
	private static class HierarchyState
	{
		String label;
		List<String> levels;
		List<String> path = new ArrayList<String>();
		List<List<String>> filter;
		List<String> members = new ArrayList<String>();
		Map<String, Integer> children = new HashMap<String, Integer>();

		HierarchyState( DataItem item )
		{
			Hierarchy hierarchy = (Hierarchy) item.getExpression();
			label = hierarchy.getLabel();
			levels = hierarchy.getLevels();
			for ( Object step : item.getSteps() )
			{
				if ( step instanceof DataItemNavigationFilter )
				{
					DataItemNavigationFilter navigation = (DataItemNavigationFilter) step;
					if ( navigation.getType() == 4 )
					{
						List<String> parts = parse( navigation.getMember() );
						if ( !parts.isEmpty() ) path = new ArrayList<String>( parts.subList( 1, parts.size() ) );
					}
					else if ( !path.isEmpty() ) path.remove( path.size() - 1 );
				}
				else if ( step instanceof DataItemMemberFilter )
				{
					filter = new ArrayList<List<String>>();
					for ( String member : ( (DataItemMemberFilter) step ).getMembers() )
					{
						List<String> parts = parse( member );
						if ( parts.size() > 1 ) filter.add( parts.subList( 1, parts.size() ) );
					}
				}
			}
			while ( path.size() >= levels.size() ) path.remove( path.size() - 1 );
		}

		int depth()
		{
			return path.size();
		}

		String level()
		{
			return levels.get( depth() );
		}

		void where( QuerySource source, StringBuilder where, List<Object> parameters, boolean withPath ) throws SQLException
		{
			if ( withPath )
				for ( int i = 0; i < path.size(); i++ )
				{
					where.append( " AND " ).append( source.column( levels.get( i ) ) ).append( " = ?" );
					parameters.add( path.get( i ) );
				}
			if ( filter != null )
			{
				where.append( " AND (1 = 0" );
				for ( List<String> member : filter )
				{
					where.append( " OR (1 = 1" );
					for ( int i = 0; i < member.size() && i < levels.size(); i++ )
					{
						where.append( " AND " ).append( source.column( levels.get( i ) ) ).append( " = ?" );
						parameters.add( member.get( i ) );
					}
					where.append( ")" );
				}
				where.append( ")" );
			}
		}
	}

	private void compute() throws SQLException, OLAPException
	{
		QuerySource source = new QuerySource( query );
		metadata = new CubeMetadata( source.library, source.table );
		List<Object>[] axes = new List[] { new ArrayList<Object>(), new ArrayList<Object>() };
		List<HierarchyState> hierarchies = new ArrayList<HierarchyState>();
		List<DataItem> measures = new ArrayList<DataItem>();
		DataItem slicerMeasure = null;
		StringBuilder where = new StringBuilder( " WHERE 1 = 1" );
		List<Object> parameters = new ArrayList<Object>();
		for ( Object object : query.getResultItems() )
		{
			DataItem item = (DataItem) object;
			Role role = query.getResultItemRole( item );
			int axis = role == Role.COLUMN ? 0 : role == Role.ROW ? 1 : -1;
			if ( item.getExpression() instanceof Hierarchy )
			{
				HierarchyState state = new HierarchyState( item );
				state.where( source, where, parameters, true );
				if ( axis >= 0 )
				{
					hierarchies.add( state );
					axes[ axis ].add( state );
				}
			}
			else if ( item.getExpression() instanceof Measure && axis < 0 ) slicerMeasure = item;
			else if ( item.getExpression() instanceof Measure )
			{
				source.column( QuerySource.columnOf( item ) );
				if ( measures.isEmpty() ) axes[ axis ].add( MEASURES );
				measures.add( item );
			}
		}
		List<String> measureColumns = new ArrayList<String>();
		List<String> measureLabels = new ArrayList<String>();
		for ( DataItem item : measures )
		{
			measureColumns.add( QuerySource.columnOf( item ) );
			measureLabels.add( item.getLabel() );
		}
		if ( measureColumns.isEmpty() && slicerMeasure != null )
		{
			source.column( QuerySource.columnOf( slicerMeasure ) );
			measureColumns.add( QuerySource.columnOf( slicerMeasure ) );
			measureLabels.add( slicerMeasure.getLabel() );
		}
		if ( measureColumns.isEmpty() )
			for ( Map.Entry<String, Boolean> column : source.columns.entrySet() )
				if ( column.getValue().booleanValue() && measureColumns.isEmpty() )
				{
					measureColumns.add( column.getKey() );
					measureLabels.add( column.getKey() );
				}

		StringBuilder select = new StringBuilder();
		StringBuilder group = new StringBuilder();
		for ( HierarchyState state : hierarchies )
		{
			group.append( group.length() > 0 ? ", " : "" ).append( source.column( state.level() ) );
		}
		select.append( group );
		for ( String column : measureColumns ) select.append( select.length() > 0 ? ", " : "" ).append( "CAST(SUM(" ).append( source.column( column ) ).append( ") AS DOUBLE)" );
		String sql = "SELECT " + select + source.from() + where + ( group.length() > 0 ? " GROUP BY " + group + " ORDER BY " + group : "" );
		Map<List<Object>, Object[]> sums = new HashMap<List<Object>, Object[]>();
		for ( Object[] row : DataFolder.query( sql, parameters.toArray() ) )
		{
			List<Object> key = new ArrayList<Object>();
			for ( int i = 0; i < hierarchies.size(); i++ )
			{
				String member = member( row[ i ] );
				key.add( member );
				if ( !hierarchies.get( i ).members.contains( member ) ) hierarchies.get( i ).members.add( member );
			}
			Object[] values = new Object[ measureColumns.size() ];
			System.arraycopy( row, hierarchies.size(), values, 0, values.length );
			sums.put( key, values );
		}
		for ( HierarchyState state : hierarchies ) countChildren( source, state, where, parameters );

		List<TupleInterface>[] tuples = new List[ 2 ];
		List<List<Object>>[] keys = new List[ 2 ];
		for ( int a = 0; a < 2; a++ )
		{
			tuples[ a ] = new ArrayList<TupleInterface>();
			keys[ a ] = new ArrayList<List<Object>>();
			cross( axes[ a ], 0, new ArrayList<TupleElementInterface>(), new ArrayList<Object>(), measureColumns, measureLabels, tuples[ a ], keys[ a ] );
		}
		if ( query.getQueryProperty( BusinessQueryProperty.EXCLUDE_EMPTY_DATA ) )
			for ( int a = 0; a < 2; a++ ) dropEmpty( a, tuples, keys, hierarchies, axes, sums );
		filter( Role.COLUMN, 0, tuples, keys, hierarchies, axes, sums );
		filter( Role.ROW, 1, tuples, keys, hierarchies, axes, sums );
		rank( Role.COLUMN, 0, tuples, keys, hierarchies, axes, sums );
		rank( Role.ROW, 1, tuples, keys, hierarchies, axes, sums );
		Axis[] result = new Axis[ 2 ];
		for ( int a = 0; a < 2; a++ )
		{
			List<String> levelNames = new ArrayList<String>();
			List<String> headers = new ArrayList<String>();
			for ( Object entry : axes[ a ] )
			{
				levelNames.add( entry == MEASURES ? "[Measures].[MeasuresLevel]" : uniqueName( ( (HierarchyState) entry ).label, List.of( ( (HierarchyState) entry ).level() ) ) );
				headers.add( entry == MEASURES ? MEASURES : ( (HierarchyState) entry ).label );
			}
			result[ a ] = new Axis( a, headers.toArray( new String[ 0 ] ), tuples[ a ].toArray( new TupleInterface[ 0 ] ) );
			result[ a ].setUniqueLevelNames( levelNames.toArray( new String[ 0 ] ) );
		}
		ResultSet results = new ResultSet();
		results.setResultSetMetadata( new ResultSetMetadata( new AxisInterface[] { result[ 0 ], result[ 1 ] } ) );
		int columns = keys[ 0 ].size();
		Object[] cells = new Object[ columns * keys[ 1 ].size() ];
		for ( int r = 0; r < keys[ 1 ].size(); r++ )
			for ( int c = 0; c < columns; c++ )
				cells[ r * columns + c ] = cell( hierarchies, axes, keys[ 0 ].get( c ), keys[ 1 ].get( r ), sums );
		if ( cells.length > 0 ) results.setCells( 0, cells.length - 1, cells );
		data = new OLAPDataSet( results, source.table, metadata );
	}

	/** Suppressing empty data: drops the tuples of the axis whose cells are all empty. */
	private static void dropEmpty( int axis, List<TupleInterface>[] tuples, List<List<Object>>[] keys, List<HierarchyState> hierarchies,
		List<Object>[] axes, Map<List<Object>, Object[]> sums )
	{
		for ( int i = keys[ axis ].size() - 1; i >= 0; i-- )
		{
			boolean empty = true;
			for ( List<Object> otherKey : keys[ 1 - axis ] )
				if ( ( axis == 0 ? cell( hierarchies, axes, keys[ axis ].get( i ), otherKey, sums ) : cell( hierarchies, axes, otherKey, keys[ axis ].get( i ), sums ) ) != null )
					empty = false;
			if ( empty && !keys[ 1 - axis ].isEmpty() )
			{
				tuples[ axis ].remove( i );
				keys[ axis ].remove( i );
			}
		}
	}

	/**
	 * A data-based filter step of the role keeps the tuples of the axis whose cell in the other axis' tuple named by
	 * the step's qualifiers (measure items and member names) compares true with the step's value.
	 */
	private void filter( Role role, int axis, List<TupleInterface>[] tuples, List<List<Object>>[] keys, List<HierarchyState> hierarchies,
		List<Object>[] axes, Map<List<Object>, Object[]> sums ) throws OLAPException
	{
		for ( Object s : query.getSteps( role ) )
		{
			if ( !( s instanceof BusinessQueryDataBasedFilter ) ) continue;
			BusinessQueryDataBasedFilter step = (BusinessQueryDataBasedFilter) s;
			int other = 1 - axis;
			int match = -1;
			for ( int t = 0; t < tuples[ other ].size() && match < 0; t++ )
				if ( qualifies( tuples[ other ].get( t ), step.getLeftExpression() ) ) match = t;
			double value;
			try
			{
				value = Double.parseDouble( String.valueOf( ( (StringExpression) step.getRightExpression().get( 0 ) ).getText() ).trim() );
			}
			catch ( Exception e )
			{
				continue;
			}
			for ( int i = keys[ axis ].size() - 1; i >= 0; i-- )
			{
				Object cell = match < 0 ? null : axis == 0 ? cell( hierarchies, axes, keys[ axis ].get( i ), keys[ other ].get( match ), sums )
					: cell( hierarchies, axes, keys[ other ].get( match ), keys[ axis ].get( i ), sums );
				if ( !( cell instanceof Number ) || !compare( ( (Number) cell ).doubleValue(), String.valueOf( step.getOperator() ), value ) )
				{
					tuples[ axis ].remove( i );
					keys[ axis ].remove( i );
				}
			}
		}
	}

	/** Whether the tuple holds every qualifier: a measure item (by label) or a member name expression. */
	private static boolean qualifies( TupleInterface tuple, List qualifiers ) throws OLAPException
	{
		TupleElementInterface[] elements = tuple.getElements( 0, -1 );
		for ( Object q : qualifiers )
		{
			boolean found = false;
			for ( TupleElementInterface e : elements )
			{
				try
				{
					if ( q instanceof DataItem ? ( (DataItem) q ).getLabel().equals( e.getLabel() ) : ( (StringExpression) q ).getText().equals( e.getName() ) ) found = true;
				}
				catch ( Exception ex )
				{
					// an unreadable qualifier matches nothing
				}
			}
			if ( !found ) return false;
		}
		return true;
	}

	private static boolean compare( double cell, String operator, double value )
	{
		switch ( operator )
		{
			case "=": return cell == value;
			case "<>": return cell != value;
			case "<": return cell < value;
			case ">": return cell > value;
			case "<=": return cell <= value;
			case ">=": return cell >= value;
			default: return true;
		}
	}

	/**
	 * A rank step of the role ("Top"/"Bottom"; "Count", "Percent" or "Sum") orders the tuples of the axis by their cell in the
	 * other axis' tuple named by the step's qualifiers (without qualifiers: the sum of their first measure's cells) and keeps
	 * that many of them, or the first ones whose cells add up to at least that percent of the total or that sum.
	 */
	private void rank( Role role, int axis, List<TupleInterface>[] tuples, List<List<Object>>[] keys, List<HierarchyState> hierarchies,
		List<Object>[] axes, Map<List<Object>, Object[]> sums ) throws OLAPException
	{
		BusinessQueryRankFilter step = null;
		for ( Object s : query.getSteps( role ) ) if ( s instanceof BusinessQueryRankFilter ) step = (BusinessQueryRankFilter) s;
		if ( step == null ) return;
		final boolean top = !"Bottom".equalsIgnoreCase( step.getRankOrder() );
		int other = 1 - axis;
		int match = -1;
		for ( int t = 0; step.getRankQualifiers() != null && t < tuples[ other ].size() && match < 0; t++ )
			if ( qualifies( tuples[ other ].get( t ), step.getRankQualifiers() ) ) match = t;
		final Map<List<Object>, Double> scores = new HashMap<List<Object>, Double>();
		double total = 0;
		for ( List<Object> key : keys[ axis ] )
		{
			double score = 0;
			for ( int t = 0; t < keys[ other ].size(); t++ )
			{
				List<Object> columnKey = axis == 0 ? key : keys[ other ].get( t );
				List<Object> rowKey = axis == 0 ? keys[ other ].get( t ) : key;
				Object value = cell( hierarchies, axes, columnKey, rowKey, sums );
				if ( value instanceof Number && ( step.getRankQualifiers() == null ? measure( axes, columnKey, rowKey ) == 0 : t == match ) ) score += ( (Number) value ).doubleValue();
			}
			scores.put( key, Double.valueOf( score ) );
			total += score;
		}
		List<Integer> order = new ArrayList<Integer>();
		for ( int i = 0; i < keys[ axis ].size(); i++ ) order.add( Integer.valueOf( i ) );
		final List<List<Object>> axisKeys = keys[ axis ];
		order.sort( ( x, y ) -> ( top ? -1 : 1 ) * scores.get( axisKeys.get( x.intValue() ) ).compareTo( scores.get( axisKeys.get( y.intValue() ) ) ) );
		boolean count = !"Percent".equals( step.getRankType() ) && !"Sum".equals( step.getRankType() );
		double target = "Percent".equals( step.getRankType() ) ? total * step.getValue() / 100 : step.getValue();
		double reached = 0;
		List<TupleInterface> rankedTuples = new ArrayList<TupleInterface>();
		List<List<Object>> rankedKeys = new ArrayList<List<Object>>();
		for ( int i = 0; i < order.size() && ( count ? i < step.getValue() : reached < target ); i++ )
		{
			rankedTuples.add( tuples[ axis ].get( order.get( i ).intValue() ) );
			rankedKeys.add( keys[ axis ].get( order.get( i ).intValue() ) );
			reached += scores.get( keys[ axis ].get( order.get( i ).intValue() ) ).doubleValue();
		}
		tuples[ axis ] = rankedTuples;
		keys[ axis ] = rankedKeys;
	}

	/** Tuples of an axis: every combination of its hierarchies' members (and measures), first entry varying slowest. */
	private static void cross( List<Object> entries, int index, List<TupleElementInterface> elements, List<Object> key,
		List<String> measureColumns, List<String> measureLabels, List<TupleInterface> tuples, List<List<Object>> keys )
	{
		if ( index == entries.size() )
		{
			List<TupleElementInterface> copy = new ArrayList<TupleElementInterface>();
			for ( TupleElementInterface element : elements )
			{
				TupleElement e = (TupleElement) element;
				copy.add( new TupleElement( e.getName(), e.getLabel(), e.getUniqueLevelName(), copy.size(), e.getChildCount() ) );
			}
			tuples.add( new Tuple( copy.toArray( new TupleElementInterface[ 0 ] ) ) );
			keys.add( new ArrayList<Object>( key ) );
			return;
		}
		Object entry = entries.get( index );
		if ( entry == MEASURES )
		{
			for ( int m = 0; m < measureColumns.size(); m++ )
			{
				elements.add( new TupleElement( uniqueName( MEASURES, List.of( measureColumns.get( m ) ) ), measureLabels.get( m ), "[Measures].[MeasuresLevel]", index, 0 ) );
				key.add( Integer.valueOf( m ) );
				cross( entries, index + 1, elements, key, measureColumns, measureLabels, tuples, keys );
				key.remove( key.size() - 1 );
				elements.remove( elements.size() - 1 );
			}
			return;
		}
		HierarchyState state = (HierarchyState) entry;
		for ( String member : state.members )
		{
			List<String> path = new ArrayList<String>( state.path );
			path.add( member );
			Integer children = state.children.get( member );
			elements.add( new TupleElement( uniqueName( state.label, path ), member, uniqueName( state.label, List.of( state.level() ) ), index, children == null ? 0 : children.intValue() ) );
			key.add( member );
			cross( entries, index + 1, elements, key, measureColumns, measureLabels, tuples, keys );
			key.remove( key.size() - 1 );
			elements.remove( elements.size() - 1 );
		}
	}

	private static int measure( List<Object>[] axes, List<Object> columnKey, List<Object> rowKey )
	{
		for ( int a = 0; a < 2; a++ )
			for ( int i = 0; i < axes[ a ].size(); i++ )
				if ( axes[ a ].get( i ) == MEASURES ) return ( (Integer) ( a == 0 ? columnKey : rowKey ).get( i ) ).intValue();
		return 0;
	}

	private static Object cell( List<HierarchyState> hierarchies, List<Object>[] axes, List<Object> columnKey, List<Object> rowKey, Map<List<Object>, Object[]> sums )
	{
		Map<Object, Object> chosen = new HashMap<Object, Object>();
		for ( int a = 0; a < 2; a++ )
		{
			List<Object> key = a == 0 ? columnKey : rowKey;
			for ( int i = 0; i < axes[ a ].size(); i++ ) if ( axes[ a ].get( i ) != MEASURES ) chosen.put( axes[ a ].get( i ), key.get( i ) );
		}
		List<Object> key = new ArrayList<Object>();
		for ( HierarchyState state : hierarchies ) key.add( chosen.get( state ) );
		Object[] values = sums.get( key );
		return values == null ? null : values[ measure( axes, columnKey, rowKey ) ];
	}

	/** A member's name from its column value (whole numbers without decimals). */
	static String member( Object value )
	{
		if ( value instanceof Double && ( (Double) value ).doubleValue() == Math.rint( ( (Double) value ).doubleValue() ) ) return String.valueOf( ( (Double) value ).longValue() );
		return String.valueOf( value );
	}

	/** Number of next-level members under each shown member (0 at the lowest level). */
	private static void countChildren( QuerySource source, HierarchyState state, StringBuilder where, List<Object> parameters ) throws SQLException
	{
		if ( state.depth() + 1 >= state.levels.size() ) return;
		String level = source.column( state.level() );
		String sql = "SELECT " + level + ", COUNT(DISTINCT " + source.column( state.levels.get( state.depth() + 1 ) ) + ")" + source.from() + where + " GROUP BY " + level;
		for ( Object[] row : DataFolder.query( sql, parameters.toArray() ) )
			state.children.put( member( row[ 0 ] ), Integer.valueOf( ( (Number) row[ 1 ] ).intValue() ) );
	}

	public ResultSetMetadataInterface getResultSetMetadata()
	{
		return data.getResultSetMetadata();
	}

	public long getCellCount()
	{
		return data.getCellCount();
	}

	public Object[] getCells( long start, long end )
	{
		return data.getCells( start, end );
	}

	public String[] getFormattedCells( int start, int end )
	{
		return data.getFormattedCells( start, end );
	}

	public MetadataInterface getDatabaseMetadata()
	{
		return metadata;
	}

	public String getCubeName() throws OLAPException
	{
		return data.getCubeName();
	}

	public int getContextType()
	{
		return data.getContextType();
	}
}
