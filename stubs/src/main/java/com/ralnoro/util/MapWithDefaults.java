// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.util;

import java.util.HashMap;
import java.util.Map;

public class MapWithDefaults extends HashMap
{
	private Map defaultMap;

	public void setDefaultMap( Map defaultMap )
	{
		this.defaultMap = defaultMap;
	}

	public Object get( Object key )
	{
		if ( containsKey( key ) || defaultMap == null ) return super.get( key );
		return defaultMap.get( key );
	}
}
