// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.dataselectors.exceptionhighlighting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Reads rule expressions: [level in (L1,L2) and ]$MEASURE condition value[ and value]. */
public class ExpressionUtil
{
	private static final String LEVELS = "level in (";

	public static List getLevels( String expression )
	{
		List levels = new ArrayList();
		if ( expression != null && expression.startsWith( LEVELS ) )
			for ( String level : expression.substring( LEVELS.length(), expression.indexOf( ')' ) ).split( "," ) )
				if ( level.trim().length() > 0 ) levels.add( level.trim() );
		return levels;
	}

	private static String[] tokens( String expression )
	{
		String rest = expression.trim();
		if ( rest.startsWith( LEVELS ) ) rest = rest.substring( rest.indexOf( ") and " ) + 6 );
		String[] parts = rest.split( " ", 3 );
		return parts.length == 3 ? parts : Arrays.copyOf( parts, 3 );
	}

	public static String getMeasure( String expression )
	{
		return tokens( expression )[ 0 ];
	}

	public static String getCondition( String expression )
	{
		return tokens( expression )[ 1 ];
	}

	public static String getValue( String expression )
	{
		String value = tokens( expression )[ 2 ];
		return value == null ? "" : value;
	}

	public static boolean isBetweenCondition( String expression )
	{
		return "between".equals( getCondition( expression ) );
	}

	public static String getMinValue( String expression )
	{
		String value = getValue( expression );
		int and = value.indexOf( " and " );
		return and < 0 ? value : value.substring( 0, and );
	}

	public static String getMaxValue( String expression )
	{
		String value = getValue( expression );
		int and = value.indexOf( " and " );
		return and < 0 ? value : value.substring( and + 5 );
	}
}
