/*
 * A menu strategy for the visual data explorer that only supplies its display name, read from
 * localized resources under its own key prefix; everything else comes from the base menu strategy.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer;

import java.util.Locale;

public class ViewMenuStrategy extends BaseVDEMenuStrategy
{
	static final String RB_KEY =  "ViewMenuStrategy.";


	// -----------------------------------------------------------------------
	// Constructors
	// -----------------------------------------------------------------------

	public ViewMenuStrategy()
	{
		super();
	}

	public ViewMenuStrategy(boolean readOnly, VisualDataExplorerActionUtil util)
	{
		super(readOnly, util);
	}

	// -----------------------------------------------------------------------
	// Public Getter Methods
	// -----------------------------------------------------------------------

	public String getName(Locale locale)
	{
		// Looks up the name.txt entry under this class's resource-key prefix, so the label follows
		// the caller's locale.
		return RB.getStringResource(RB_KEY, "name.txt", locale);
	}
}
