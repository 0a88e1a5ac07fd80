// Stand-in support: the data folder behind the stand-in data servers.
// A folder inside it is a library, a CSV file in a library a table; an optional TABLE.hier file
// (name=LEVEL1,LEVEL2,...) groups text columns into the hierarchies of the table's cube.
// The tables are loaded into an embedded H2 database, which does the SQL work.
package com.ralnoro.stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class DataFolder
{
	public static final String PROPERTY = "ralnoro.data.dir";
	private static Connection connection;

	/** The data folder: system property ralnoro.data.dir, else stubs/data under the working folder. */
	public static File root()
	{
		return new File( System.getProperty( PROPERTY, "stubs/data" ) );
	}

	public static List<String> libraries()
	{
		List<String> result = new ArrayList<String>();
		File[] files = root().listFiles();
		if ( files != null )
		{
			Arrays.sort( files );
			for ( File file : files ) if ( file.isDirectory() ) result.add( file.getName().toUpperCase() );
		}
		return result;
	}

	public static List<String> tables( String library )
	{
		List<String> result = new ArrayList<String>();
		File[] files = new File( root(), libraryFolder( library ) ).listFiles();
		if ( files != null )
		{
			Arrays.sort( files );
			for ( File file : files )
				if ( file.getName().toLowerCase().endsWith( ".csv" ) )
					result.add( file.getName().substring( 0, file.getName().length() - 4 ).toUpperCase() );
		}
		return result;
	}

	private static String libraryFolder( String library )
	{
		File[] files = root().listFiles();
		if ( files != null ) for ( File file : files ) if ( file.getName().equalsIgnoreCase( library ) ) return file.getName();
		return library;
	}

	private static File tableFile( String library, String table, String suffix )
	{
		File[] files = new File( root(), libraryFolder( library ) ).listFiles();
		if ( files != null ) for ( File file : files ) if ( file.getName().equalsIgnoreCase( table + suffix ) ) return file;
		return null;
	}

	/** A connection to the embedded database that holds every table of the data folder as LIBRARY.TABLE. */
	public static synchronized Connection connection() throws SQLException
	{
		if ( connection == null || connection.isClosed() )
		{
			connection = DriverManager.getConnection( "jdbc:h2:mem:ralnoro" + System.identityHashCode( DataFolder.class ) + ";DB_CLOSE_DELAY=-1" );
			Statement statement = connection.createStatement();
			for ( String library : libraries() )
			{
				statement.execute( "CREATE SCHEMA IF NOT EXISTS \"" + library + "\"" );
				for ( String table : tables( library ) ) load( library, table );
			}
			statement.close();
		}
		return connection;
	}

	/** Loads one CSV file; columns whose every value is a number become DOUBLE columns. */
	private static void load( String library, String table ) throws SQLException
	{
		File file = tableFile( library, table, ".csv" );
		String name = "\"" + library + "\".\"" + table + "\"";
		String raw = "\"" + library + "\".\"" + table + "_RAW\"";
		Statement statement = connection.createStatement();
		PreparedStatement path = connection.prepareStatement( "SET @FILE = ?" );
		path.setString( 1, file.getAbsolutePath() );
		path.execute();
		path.close();
		statement.execute( "CREATE TABLE " + raw + " AS SELECT * FROM CSVREAD(@FILE)" );
		List<String> columns = new ArrayList<String>();
		ResultSet rs = connection.getMetaData().getColumns( null, library, table + "_RAW", null );
		while ( rs.next() ) columns.add( rs.getString( "COLUMN_NAME" ) );
		rs.close();
		StringBuilder select = new StringBuilder();
		for ( String column : columns )
		{
			ResultSet check = statement.executeQuery( "SELECT COUNT(*) FROM " + raw + " WHERE \"" + column
				+ "\" IS NOT NULL AND NOT REGEXP_LIKE(TRIM(\"" + column + "\"), '^-?[0-9]+(\\.[0-9]+)?([eE][-+]?[0-9]+)?$')" );
			check.next();
			boolean numeric = check.getInt( 1 ) == 0;
			check.close();
			if ( select.length() > 0 ) select.append( ", " );
			select.append( numeric ? "CAST(\"" + column + "\" AS DOUBLE)" : "\"" + column + "\"" ).append( " AS \"" ).append( column ).append( "\"" );
		}
		statement.execute( "CREATE TABLE " + name + " AS SELECT " + select + " FROM " + raw );
		statement.execute( "DROP TABLE " + raw );
		statement.close();
	}

	/** Column names of a table in file order, mapped to true for numeric (measure) columns. */
	public static Map<String, Boolean> columns( String library, String table ) throws SQLException
	{
		Map<String, Boolean> result = new LinkedHashMap<String, Boolean>();
		ResultSet rs = connection().getMetaData().getColumns( null, library.toUpperCase(), table.toUpperCase(), null );
		while ( rs.next() ) result.put( rs.getString( "COLUMN_NAME" ), rs.getInt( "DATA_TYPE" ) == java.sql.Types.DOUBLE );
		rs.close();
		return result;
	}

	/** Hierarchies of the table's cube: name to levels, top first; text columns not named in TABLE.hier stand alone. */
	public static Map<String, List<String>> hierarchies( String library, String table ) throws SQLException
	{
		Map<String, List<String>> result = new LinkedHashMap<String, List<String>>();
		List<String> used = new ArrayList<String>();
		File file = tableFile( library, table, ".hier" );
		if ( file != null )
		{
			Properties properties = new Properties();
			try ( FileInputStream in = new FileInputStream( file ) ) { properties.load( in ); }
			catch ( IOException exception ) { throw new SQLException( exception ); }
			for ( String key : properties.stringPropertyNames() )
			{
				List<String> levels = new ArrayList<String>();
				for ( String level : properties.getProperty( key ).split( "," ) ) levels.add( level.trim().toUpperCase() );
				result.put( key, levels );
				used.addAll( levels );
			}
		}
		for ( Map.Entry<String, Boolean> column : columns( library, table ).entrySet() )
			if ( !column.getValue().booleanValue() && !used.contains( column.getKey() ) )
				result.put( column.getKey(), new ArrayList<String>( Arrays.asList( column.getKey() ) ) );
		return result;
	}

	/** Runs a query with its values as parameters; rows of column values. */
	public static List<Object[]> query( String sql, Object... parameters ) throws SQLException
	{
		List<Object[]> rows = new ArrayList<Object[]>();
		try ( PreparedStatement statement = connection().prepareStatement( sql ) )
		{
			for ( int i = 0; i < parameters.length; i++ ) statement.setObject( i + 1, parameters[ i ] );
			try ( ResultSet rs = statement.executeQuery() )
			{
				int count = rs.getMetaData().getColumnCount();
				while ( rs.next() )
				{
					Object[] row = new Object[ count ];
					for ( int i = 0; i < count; i++ ) row[ i ] = rs.getObject( i + 1 );
					rows.add( row );
				}
			}
		}
		return rows;
	}
}
