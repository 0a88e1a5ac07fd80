// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.dataselectors.exceptionhighlighting;

import java.util.LinkedHashMap;
import java.util.Map;

/** The conditions a highlighting rule can test, condition to label. */
public class ExceptionHighlightingSelectorBQAdapter
{
	public Map getSupportedConditions()
	{
		Map conditions = new LinkedHashMap();
		conditions.put( ">", "greater than" );
		conditions.put( ">=", "greater than or equal to" );
		conditions.put( "<", "less than" );
		conditions.put( "<=", "less than or equal to" );
		conditions.put( "==", "equal to" );
		conditions.put( "!=", "not equal to" );
		conditions.put( "between", "between" );
		conditions.put( "==missing", "missing" );
		return conditions;
	}
}
