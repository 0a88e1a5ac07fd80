// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.actionprovider.strategies;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;

import java.util.Locale;

public interface ActionStrategyInterface
{
	void initializeAction(BaseAction action, String area, Locale locale);

	void setDynamicValues(BaseAction action, ActionSupportFilter filter);

	int getActionStatus(BaseAction action, ActionSupportFilter filter);
}
