// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.metadata.business;

import java.util.ArrayList;
import java.util.List;

public class FilterItem extends BusinessItem
{
	private final List dataItems = new ArrayList();

	public List getDataItems( int scope )
	{
		return dataItems;
	}
}
