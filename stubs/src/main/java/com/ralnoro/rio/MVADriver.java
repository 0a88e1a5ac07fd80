// Stand-in for the framework JDBC driver of this name (the desktop connection dialog names it):
// jdbc:sasiom://host:port connects to the data folder; its libraries are the schemas, its CSV files the tables.
package com.ralnoro.rio;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import com.ralnoro.stubs.DataFolder;

public class MVADriver implements Driver
{
	static
	{
		try
		{
			DriverManager.registerDriver( new MVADriver() );
		}
		catch ( SQLException exception )
		{
			throw new ExceptionInInitializerError( exception );
		}
	}

	public boolean acceptsURL( String url )
	{
		return url != null && url.startsWith( "jdbc:sasiom:" );
	}

	public Connection connect( String url, Properties info ) throws SQLException
	{
		if ( !acceptsURL( url ) ) return null;
		final Connection database = DataFolder.connection();
		return (Connection) wrap( Connection.class, database, new Handler( database )
		{
			Object call( Method method, Object[] args ) throws Throwable
			{
				String name = method.getName();
				// Closing a connection from this stub does nothing and leaves the shared
				// data-folder connection open, unlike java.sql.Connection, whose close releases
				// the connection so that later calls on it fail; setReadOnly is also dropped, and
				// isReadOnly gives true whatever was set.
				if ( name.equals( "close" ) || name.equals( "setReadOnly" ) ) return null;
				if ( name.equals( "isReadOnly" ) ) return Boolean.TRUE;
				if ( name.equals( "getMetaData" ) ) return metaData( database.getMetaData() );
				return super.call( method, args );
			}
		} );
	}

	/** Library list: the data folder's libraries only; table patterns "" mean all tables. */
	private static DatabaseMetaData metaData( final DatabaseMetaData meta )
	{
		return (DatabaseMetaData) wrap( DatabaseMetaData.class, meta, new Handler( meta )
		{
			Object call( Method method, Object[] args ) throws Throwable
			{
				if ( method.getName().equals( "getSchemas" ) && ( args == null || args.length == 0 ) )
				{
					List<String> libraries = DataFolder.libraries();
					StringBuilder sql = new StringBuilder( "SELECT SCHEMA_NAME AS TABLE_SCHEM, CATALOG_NAME AS TABLE_CATALOG FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME IN (NULL" );
					for ( int i = 0; i < libraries.size(); i++ ) sql.append( ", ?" );
					PreparedStatement statement = meta.getConnection().prepareStatement( sql.append( ") ORDER BY 1" ).toString() );
					for ( int i = 0; i < libraries.size(); i++ ) statement.setString( i + 1, libraries.get( i ) );
					statement.closeOnCompletion();
					return statement.executeQuery();
				}
				if ( method.getName().equals( "getTables" ) )
				{
					Object[] copy = args.clone();
					if ( copy[ 1 ] != null ) copy[ 1 ] = copy[ 1 ].toString().toUpperCase();
					if ( copy[ 3 ] != null ) copy[ 3 ] = new String[] { "TABLE", "BASE TABLE" };
					return super.call( method, copy );
				}
				return super.call( method, args );
			}
		} );
	}

	private static Object wrap( Class type, Object target, InvocationHandler handler )
	{
		return Proxy.newProxyInstance( MVADriver.class.getClassLoader(), new Class[] { type }, handler );
	}

	private static class Handler implements InvocationHandler
	{
		private final Object target;

		Handler( Object target )
		{
			this.target = target;
		}

		public Object invoke( Object proxy, Method method, Object[] args ) throws Throwable
		{
			return call( method, args );
		}

		Object call( Method method, Object[] args ) throws Throwable
		{
			try
			{
				return method.invoke( target, args );
			}
			catch ( InvocationTargetException exception )
			{
				throw exception.getCause();
			}
		}
	}

	public DriverPropertyInfo[] getPropertyInfo( String url, Properties info )
	{
		return new DriverPropertyInfo[ 0 ];
	}

	public int getMajorVersion()
	{
		return 1;
	}

	public int getMinorVersion()
	{
		return 0;
	}

	public boolean jdbcCompliant()
	{
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
