// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.text;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/** User-defined formats installed from their text form "NAME value=label;value=label". */
public class SASUserDefinedFormat
{
	private static final Map<String, Map<String, String>> formats = new HashMap<String, Map<String, String>>();

	public static void createFormat( String definition ) throws ParseException
	{
		String text = definition == null ? "" : definition.trim();
		int space = text.indexOf( ' ' );
		if ( space <= 0 ) throw new ParseException( "No format name in: " + definition, 0 );
		Map<String, String> labels = new HashMap<String, String>();
		for ( String pair : text.substring( space + 1 ).split( ";" ) )
		{
			int eq = pair.indexOf( '=' );
			if ( eq > 0 ) labels.put( pair.substring( 0, eq ).trim(), pair.substring( eq + 1 ).trim() );
		}
		formats.put( text.substring( 0, space ).toUpperCase(), labels );
	}
}
