// Stand-in support: where a business query's data items live in the data folder.
package com.ralnoro.storage.iquery;

import java.sql.SQLException;
import java.util.Map;

import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.physical.Hierarchy;
import com.ralnoro.iquery.metadata.physical.Measure;
import com.ralnoro.stubs.DataFolder;

class QuerySource
{
	final String library;
	final String table;
	final Map<String, Boolean> columns;

	QuerySource( BusinessQuery query ) throws SQLException
	{
		this( map( query ).getLibrary(), map( query ).getTable() );
	}

	private static InformationMap map( BusinessQuery query ) throws SQLException
	{
		BusinessModel model = query.getBusinessModel();
		while ( !( model instanceof InformationMap ) && model != null && model.getBaseModel() != model ) model = model.getBaseModel();
		if ( !( model instanceof InformationMap ) ) throw new SQLException( "The query has no information map over a data folder table." );
		return (InformationMap) model;
	}

	QuerySource( String library, String table ) throws SQLException
	{
		this.library = library;
		this.table = table;
		columns = DataFolder.columns( library, table );
		if ( columns.isEmpty() ) throw new SQLException( "No table " + library + "." + table + " in the data folder." );
	}

	String from()
	{
		return " FROM " + quote( library ) + "." + quote( table );
	}

	/** A column of the table, checked against the table's columns and quoted for SQL. */
	String column( String name ) throws SQLException
	{
		String upper = name.toUpperCase();
		if ( !columns.containsKey( upper ) ) throw new SQLException( "No column " + name + " in " + library + "." + table );
		return quote( upper );
	}

	static String quote( String identifier )
	{
		return "\"" + identifier.replace( "\"", "\"\"" ) + "\"";
	}

	/** The column a relational item or a measure names; for a hierarchy, its top level. */
	static String columnOf( DataItem item )
	{
		Object expression = item.getExpression();
		if ( expression instanceof Hierarchy ) return ( (Hierarchy) expression ).getLevels().get( 0 );
		String text = expression instanceof Measure ? ( (Measure) expression ).getLabel() : String.valueOf( expression );
		text = text.replace( "<<", "" ).replace( ">>", "" ).trim();
		int dot = text.lastIndexOf( '.' );
		return ( dot >= 0 ? text.substring( dot + 1 ) : text ).toUpperCase();
	}
}
