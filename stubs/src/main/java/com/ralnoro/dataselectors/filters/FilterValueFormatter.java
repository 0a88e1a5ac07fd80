// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.dataselectors.filters;

import java.text.NumberFormat;
import java.util.Locale;

/** Formats filter values for display in the locale. */
public class FilterValueFormatter
{
	private final NumberFormat numbers;
	private final boolean quoteText;

	private FilterValueFormatter( Locale locale, boolean quoteText )
	{
		numbers = NumberFormat.getInstance( locale );
		this.quoteText = quoteText;
	}

	public static FilterValueFormatter getInstance( Locale locale, boolean quoteText )
	{
		return new FilterValueFormatter( locale == null ? Locale.getDefault() : locale, quoteText );
	}

	public String format( Object value )
	{
		if ( value instanceof Number ) return numbers.format( value );
		return quoteText ? "\"" + value + "\"" : String.valueOf( value );
	}
}
