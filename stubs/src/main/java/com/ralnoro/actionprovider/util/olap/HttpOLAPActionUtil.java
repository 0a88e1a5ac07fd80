// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.actionprovider.util.olap;

import java.util.HashMap;
import java.util.Map;

public class HttpOLAPActionUtil
{
	public Map getNewStyleMap(String area, Class className)
	{
		return new HashMap();
	}
}
