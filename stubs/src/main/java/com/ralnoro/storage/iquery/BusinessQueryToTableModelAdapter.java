// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.storage.iquery;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.dataretrieval.RetrievalPolicy;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.step.olap.BusinessQueryRankFilter;
import com.ralnoro.stubs.DataFolder;
import com.ralnoro.table.FormattedInterface;

/**
 * A relational query's result as a table: one column per result item, rows grouped by the category
 * items with the aggregate (measure) items summed, ordered by the items' sort directions, else by the category items.
 */
public class BusinessQueryToTableModelAdapter extends AbstractTableModel implements BusinessQueryProviderInterface, FormattedInterface
{
	private BusinessQuery query;
	private final List<DataItem> items = new ArrayList<DataItem>();
	private List<Object[]> rows = new ArrayList<Object[]>();
	private boolean formattedDataReturned;
	// Closing releases the result (the program closes the adapter after each page); the query runs again when next read.
	private boolean closed;

	public BusinessQueryToTableModelAdapter( BusinessQuery query )
	{
		this( query, null, null );
	}

	public BusinessQueryToTableModelAdapter( BusinessQuery query, QueryConnector connector, RetrievalPolicy policy )
	{
		this.query = query;
		compute();
	}

	public BusinessQuery getBusinessQuery()
	{
		return query;
	}

	public BusinessQuery getModel()
	{
		return query;
	}

	public void refreshBusinessQuery( BusinessQuery query ) throws IntelligentQueryException
	{
		this.query = query;
		try
		{
			run();
		}
		catch ( SQLException exception )
		{
			throw new IntelligentQueryException( exception.getMessage(), exception );
		}
	}

	public void refresh()
	{
		compute();
	}

	public void close() throws ExecutionException
	{
		rows = new ArrayList<Object[]>();
		items.clear();
		closed = true;
		fireTableStructureChanged();
	}

	private void reopen()
	{
		if ( closed ) compute();
	}

	public void setTrueRowCountCalculated( boolean calculated )
	{
	}

	public void setFormattedDataReturned( boolean formattedDataReturned )
	{
		this.formattedDataReturned = formattedDataReturned;
	}

	public void setFormattedDataUsed( boolean formattedDataUsed )
	{
		this.formattedDataReturned = formattedDataUsed;
	}

	public boolean isFormattedDataUsed()
	{
		return formattedDataReturned;
	}

	public void setPredefinedSortsReturned( boolean predefinedSortsReturned )
	{
	}

	private void compute()
	{
		try
		{
			run();
		}
		catch ( SQLException exception )
		{
			throw new IllegalStateException( exception.getMessage(), exception );
		}
	}

	private void run() throws SQLException
	{
		closed = false;
		items.clear();
		rows = new ArrayList<Object[]>();
		if ( query != null )
		{
			QuerySource source = new QuerySource( query );
			StringBuilder select = new StringBuilder();
			StringBuilder group = new StringBuilder();
			StringBuilder sort = new StringBuilder();
			boolean aggregate = false;
			int measureIndex = -1;
			for ( Object object : query.getResultItems() )
			{
				DataItem item = (DataItem) object;
				String column = source.column( QuerySource.columnOf( item ) );
				boolean measure = item.getUsage() == DataItemActionType.USAGE_AGGREGATE;
				aggregate |= measure;
				if ( measure && measureIndex < 0 ) measureIndex = items.size();
				if ( select.length() > 0 ) select.append( ", " );
				select.append( measure ? "CAST(SUM(" + column + ") AS DOUBLE)" : column );
				if ( !measure ) group.append( group.length() > 0 ? ", " : "" ).append( column );
				DataItemActionType direction = item.getSortDirection();
				if ( direction == DataItemActionType.SORT_ASCENDING || direction == DataItemActionType.SORT_DESCENDING )
					sort.append( sort.length() > 0 ? ", " : "" ).append( items.size() + 1 ).append( direction == DataItemActionType.SORT_DESCENDING ? " DESC" : "" );
				items.add( item );
			}
			if ( !items.isEmpty() )
			{
				String sql = "SELECT " + select + source.from();
				if ( aggregate && group.length() > 0 ) sql += " GROUP BY " + group;
				if ( sort.length() > 0 || group.length() > 0 ) sql += " ORDER BY " + ( sort.length() > 0 ? sort : group );
				rows = DataFolder.query( sql );
				rank( measureIndex );
			}
		}
		fireTableStructureChanged();
	}

	/** A rank step on the rows ("Top"/"Bottom", count) keeps that many rows, ordered by the first measure. */
	private void rank( final int measure )
	{
		BusinessQueryRankFilter step = null;
		for ( Object s : query.getSteps( Role.ROW ) ) if ( s instanceof BusinessQueryRankFilter ) step = (BusinessQueryRankFilter) s;
		if ( step == null || measure < 0 ) return;
		final int sign = "Bottom".equalsIgnoreCase( step.getRankOrder() ) ? 1 : -1;
		rows.sort( ( a, b ) -> sign * Double.compare( number( a[ measure ] ), number( b[ measure ] ) ) );
		if ( rows.size() > step.getValue() ) rows = new ArrayList<Object[]>( rows.subList( 0, step.getValue() ) );
	}

	private static double number( Object value )
	{
		return value instanceof Number ? ( (Number) value ).doubleValue() : 0;
	}

	public int getRowCount()
	{
		reopen();
		return rows.size();
	}

	public int getColumnCount()
	{
		reopen();
		return items.size();
	}

	public String getColumnName( int column )
	{
		reopen();
		return items.get( column ).getLabel();
	}

	public Class getColumnClass( int column )
	{
		reopen();
		return items.get( column ).getUsage() == DataItemActionType.USAGE_AGGREGATE && !formattedDataReturned ? Double.class : Object.class;
	}

	public Object getValueAt( int row, int column )
	{
		reopen();
		Object value = rows.get( row )[ column ];
		if ( formattedDataReturned && value instanceof Number ) return new java.text.DecimalFormat( "#,##0.##" ).format( value );
		return value;
	}
}
