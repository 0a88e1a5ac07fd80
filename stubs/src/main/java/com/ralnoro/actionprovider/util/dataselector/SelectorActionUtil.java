// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.actionprovider.util.dataselector;

import com.ralnoro.actionprovider.ActionSupportFilter;

import java.util.HashMap;
import java.util.Map;

public class SelectorActionUtil
{
	public Map getNewStyleMap(String area, Class className)
	{
		return new HashMap();
	}

	public String getSimpleCalculatedItemSelectorName(ActionSupportFilter filter)
	{
		return "Calculated Item...";
	}

	public String getSimpleCalculatedItemSelectorDescription(ActionSupportFilter filter)
	{
		return "Add a calculated item";
	}
}
