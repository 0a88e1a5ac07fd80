// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.util;

/** Writes debug, warning and error messages, with the object that logs them, to standard error. */
public class Logger
{
	private static final boolean DEBUG = Boolean.getBoolean( "ralnoro.debug" );

	public static boolean isDebugEnabled( Object source )
	{
		return DEBUG;
	}

	public static void debug( String message, Object source )
	{
		if ( DEBUG ) System.err.println( "DEBUG " + name( source ) + ": " + message );
	}

	public static void warn( String message, Object source, Throwable cause )
	{
		System.err.println( "WARN " + name( source ) + ": " + message + ( cause == null ? "" : " (" + cause + ")" ) );
	}

	public static void error( String message, Object source )
	{
		error( message, source, null );
	}

	public static void error( String message, Object source, Throwable cause )
	{
		System.err.println( "ERROR " + name( source ) + ": " + message );
		if ( cause != null ) cause.printStackTrace();
	}

	private static String name( Object source )
	{
		if ( source == null ) return "-";
		return source instanceof Class ? ( (Class) source ).getName() : source.getClass().getName();
	}
}
