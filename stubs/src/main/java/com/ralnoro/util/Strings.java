// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.util;

public class Strings
{
	public static boolean equal( String a, String b, boolean ignoreCase, boolean trim )
	{
		if ( a == null || b == null ) return a == b;
		if ( trim )
		{
			a = a.trim();
			b = b.trim();
		}
		return ignoreCase ? a.equalsIgnoreCase( b ) : a.equals( b );
	}

	/** Replaces every occurrence of from by to between start and end (-1: to the end). */
	public static String replace( String s, int start, int end, String from, String to )
	{
		if ( s == null || from == null || from.length() == 0 ) return s;
		if ( end < 0 || end > s.length() ) end = s.length();
		return s.substring( 0, start ) + s.substring( start, end ).replace( from, to ) + s.substring( end );
	}

	public static String replace( String s, char[] characters, String[] replacements )
	{
		if ( s == null ) return null;
		StringBuilder result = new StringBuilder();
		for ( char c : s.toCharArray() )
		{
			int i = new String( characters ).indexOf( c );
			if ( i >= 0 ) result.append( replacements[ i ] );
			else result.append( c );
		}
		return result.toString();
	}
}
