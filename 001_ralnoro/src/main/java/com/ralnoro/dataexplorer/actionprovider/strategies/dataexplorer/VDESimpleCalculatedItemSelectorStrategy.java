/*
 * Adapts the simple calculated item selector action for the visual data explorer. After the
 * parent's attribute setup it replaces the action's return status. When status is requested, it
 * passes the parent's result through the explorer utility, so the action also reports disabled
 * while the explorer's data viewer holds an invalid model.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.dataexplorer.actionprovider.strategies.dataselector.SimpleCalculatedItemSelectorStrategy;

import java.util.Locale;

public class VDESimpleCalculatedItemSelectorStrategy extends SimpleCalculatedItemSelectorStrategy
{
	static final String RB_KEY =  "VDESimpleCalculatedItemSelectorStrategy.";


	// -----------------------------------------------------------------------
	// Constructors
	// -----------------------------------------------------------------------

	public VDESimpleCalculatedItemSelectorStrategy()
	{
		super();
	}

	public VDESimpleCalculatedItemSelectorStrategy(boolean readOnly, VisualDataExplorerActionUtil util)
	{
		super(readOnly, util);
	}

	// -----------------------------------------------------------------------
	// Protected Strategy Methods
	// -----------------------------------------------------------------------

	protected void initializeActionAttributes(BaseAction action, String id, Locale locale)
	{
		super.initializeActionAttributes(action, id, locale);

		// Runs after the parent setup, so this value replaces whatever return status the parent
		// assigned.
		action.setReturnStatus(7);
	}	

	// -----------------------------------------------------------------------
	// Public Getter Methods
	// -----------------------------------------------------------------------

	public int getActionStatus(BaseAction action, ActionSupportFilter filter)
	{
		// The cast needs the utility object to be a VisualDataExplorerActionUtil, which the
		// two-argument constructor supplies.
		VisualDataExplorerActionUtil util = (VisualDataExplorerActionUtil) getUtilObject();
		int status = super.getActionStatus(action, filter);

		// The utility only ORs a value into the status, so any bits the parent set, including a
		// disabled state, are kept.
		status = util.getDisabledIfModelNotValid(filter, status);
		return status;
	}
}
