// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.collection;

import java.util.LinkedHashMap;
import java.util.Map;

public class PropertyBag
{
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public Object get( String key, Object defaultValue )
	{
		return values.containsKey( key ) ? values.get( key ) : defaultValue;
	}

	public void set( String key, String value )
	{
		values.put( key, value );
	}

	public String toString()
	{
		return values.toString();
	}
}
