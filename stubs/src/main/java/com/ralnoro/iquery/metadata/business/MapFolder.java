// Stand-in for the framework class of this name: only the members the program calls.
// (The root folder of an information map: its business items.)
package com.ralnoro.iquery.metadata.business;

import java.util.List;

public class MapFolder
{
	private final InformationMap map;

	public MapFolder( InformationMap map )
	{
		this.map = map;
	}

	public List getItems()
	{
		return map.getObjects( false, BusinessItem.class );
	}
}
