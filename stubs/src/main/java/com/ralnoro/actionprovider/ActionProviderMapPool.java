// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.actionprovider;

import java.util.HashMap;
import java.util.Map;

public class ActionProviderMapPool
{
	public static Map getMap()
	{
		return new HashMap();
	}
}
