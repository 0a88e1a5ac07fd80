// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.text;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.Locale;

/** A display format named NAMEw.d (e.g. COMMA12.2, DOLLAR10.2, BEST12.); numbers get d decimals; other names give null. */
public class SASFormat extends Format
{
	private final String name;
	private final DecimalFormat number;

	protected SASFormat( String name, Locale locale )
	{
		this.name = name;
		String upper = name.toUpperCase();
		int dot = upper.indexOf( '.' );
		int decimals = 0;
		if ( dot >= 0 && dot + 1 < upper.length() ) decimals = Integer.parseInt( upper.substring( dot + 1 ) );
		StringBuilder pattern = new StringBuilder( upper.startsWith( "COMMA" ) || upper.startsWith( "DOLLAR" ) ? "#,##0" : "0" );
		if ( upper.startsWith( "BEST" ) ) pattern = new StringBuilder( "0.########" );
		else if ( decimals > 0 ) pattern.append( '.' ).append( "0".repeat( decimals ) );
		if ( upper.startsWith( "DOLLAR" ) ) pattern.insert( 0, "$" );
		number = new DecimalFormat( pattern.toString(), DecimalFormatSymbols.getInstance( locale ) );
	}

	public static SASFormat getInstance( String name )
	{
		return getInstance( name, Locale.getDefault() );
	}

	public static SASFormat getInstance( String name, Locale locale )
	{
		if ( name == null || !name.trim().matches( "[A-Za-z$_]*[0-9]*(\\.[0-9]*)?" ) ) return null;
		return new SASFormat( name.trim(), locale );
	}

	public StringBuffer format( Object object, StringBuffer buffer, FieldPosition position )
	{
		if ( object instanceof Number ) return number.format( object, buffer, position );
		return buffer.append( object == null ? "" : object.toString() );
	}

	public Object parseObject( String source, ParsePosition position )
	{
		return number.parseObject( source, position );
	}

	public String toString()
	{
		return name;
	}
}
