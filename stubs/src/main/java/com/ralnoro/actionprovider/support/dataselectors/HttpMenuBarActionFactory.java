// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.actionprovider.support.dataselectors;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.SelectorAction;

import java.util.Locale;
import java.util.Map;

// The framework's own selector actions (sort, find, rank, totals...) are the host's: a plain selector action stands in.
public class HttpMenuBarActionFactory
{
	public static BaseAction newSelectorActionInstance(String actionType, boolean swing, Locale locale)
	{
		SelectorAction action = new SelectorAction();
		action.setActionType(actionType);
		action.setLink(false);
		return action;
	}

	// The values every selector action of a menu bar area takes from the filter.
	public static Map getDynamicSelectorAttributes(ActionSupportFilter filter, Map map)
	{
		map.put("model", filter.getAttribute("model"));
		return map;
	}
}
