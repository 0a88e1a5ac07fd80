// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.storage.jdbc;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/** The rows of a query on a JDBC connection as a table model. */
public class JDBCToTableModelAdapter extends AbstractTableModel
{
	private JDBCConnection model;
	private String queryStatement;
	private boolean trueRowCountCalculated;
	private String columnInfoUsed = "Label";
	private final List<String> columns = new ArrayList<String>();
	private final List<Class> types = new ArrayList<Class>();
	private final List<Object[]> rows = new ArrayList<Object[]>();

	public void setModel( JDBCConnection model )
	{
		this.model = model;
		refresh();
	}

	public void setTrueRowCountCalculated( boolean trueRowCountCalculated )
	{
		this.trueRowCountCalculated = trueRowCountCalculated;
	}

	/** "Name": column headers are the column names; otherwise the column labels. */
	public void setColumnInfoUsed( String columnInfoUsed )
	{
		this.columnInfoUsed = columnInfoUsed;
		refresh();
	}

	public void setQueryStatement( String queryStatement )
	{
		this.queryStatement = queryStatement;
		refresh();
	}

	private void refresh()
	{
		columns.clear();
		types.clear();
		rows.clear();
		if ( model != null && queryStatement != null )
		{
			try ( Statement statement = model.getConnection().createStatement(); ResultSet rs = statement.executeQuery( queryStatement ) )
			{
				ResultSetMetaData meta = rs.getMetaData();
				for ( int i = 1; i <= meta.getColumnCount(); i++ )
				{
					columns.add( "Name".equalsIgnoreCase( columnInfoUsed ) ? meta.getColumnName( i ) : meta.getColumnLabel( i ) );
					try
					{
						types.add( Class.forName( meta.getColumnClassName( i ) ) );
					}
					catch ( ClassNotFoundException exception )
					{
						types.add( Object.class );
					}
				}
				while ( rs.next() )
				{
					Object[] row = new Object[ columns.size() ];
					for ( int i = 0; i < row.length; i++ ) row[ i ] = rs.getObject( i + 1 );
					rows.add( row );
				}
			}
			catch ( SQLException exception )
			{
				throw new IllegalStateException( "Query failed: " + queryStatement, exception );
			}
		}
		fireTableStructureChanged();
	}

	public int getRowCount()
	{
		return rows.size();
	}

	public int getColumnCount()
	{
		return columns.size();
	}

	public String getColumnName( int column )
	{
		return columns.get( column );
	}

	public Class getColumnClass( int column )
	{
		return types.get( column );
	}

	public Object getValueAt( int row, int column )
	{
		return rows.get( row )[ column ];
	}
}
