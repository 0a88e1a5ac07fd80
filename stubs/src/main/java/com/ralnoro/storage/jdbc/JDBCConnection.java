// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.storage.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;

/** A JDBC connection opened on first use from its driver class name and database URL. */
public class JDBCConnection
{
	private String databaseURL;
	private String driverName;
	private boolean readOnly;
	private Connection connection;

	public void setDatabaseURL( String databaseURL )
	{
		this.databaseURL = databaseURL;
	}

	public void setDriverName( String driverName )
	{
		this.driverName = driverName;
	}

	public void setReadOnly( boolean readOnly )
	{
		this.readOnly = readOnly;
	}

	public DatabaseMetaData getMetaData() throws SQLException
	{
		return getConnection().getMetaData();
	}

	synchronized Connection getConnection() throws SQLException
	{
		if ( connection == null || connection.isClosed() )
		{
			try
			{
				if ( driverName != null ) Class.forName( driverName );
			}
			catch ( ClassNotFoundException exception )
			{
				throw new SQLException( "No JDBC driver " + driverName, exception );
			}
			connection = DriverManager.getConnection( databaseURL );
			connection.setReadOnly( readOnly );
		}
		return connection;
	}
}
