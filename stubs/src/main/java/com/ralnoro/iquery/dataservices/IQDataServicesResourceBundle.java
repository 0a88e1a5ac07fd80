// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.dataservices;

import java.text.MessageFormat;

/** Messages of the query data services: the key, followed by its arguments. */
public class IQDataServicesResourceBundle
{
	public static String getStringResource( String key )
	{
		return key;
	}

	public static String getMessageString( String key, String[] arguments )
	{
		StringBuilder pattern = new StringBuilder( key );
		for ( int i = 0; arguments != null && i < arguments.length; i++ ) pattern.append( " {" ).append( i ).append( "}" );
		return MessageFormat.format( pattern.toString(), (Object[]) arguments );
	}
}
