/*
 * Configures a visual data explorer panel action. After the base panel setup it attaches a
 * ViewsNavigatorPanelCommand, and it supplies the panel's fixed view name, an icon file name and a
 * localized name and description. The localized strings come from resource entries prefixed with
 * this class's key, so the same action is labelled per locale.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer;

import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.dataexplorer.commands.ViewsNavigatorPanelCommand;

import java.util.Locale;

public class ViewsNavigatorPanelStrategy extends BaseVDEPanelStrategy
{
	static final String RB_KEY =  "ViewsNavigatorPanelStrategy.";

	// -----------------------------------------------------------------------
	// Static Members
	// -----------------------------------------------------------------------
	private final static String viewsNavigatorImage = "Bookmarks.gif";




	// -----------------------------------------------------------------------
	// Constructors
	// -----------------------------------------------------------------------

	public ViewsNavigatorPanelStrategy()
	{
		super();
	}

	public ViewsNavigatorPanelStrategy(boolean readOnly, VisualDataExplorerActionUtil util)
	{
		super(readOnly, util);
	}

	// -----------------------------------------------------------------------
	// Protected Strategy Methods
	// -----------------------------------------------------------------------
	protected void initializeActionAttributes(BaseAction action, String id, Locale locale)
	{
		super.initializeActionAttributes(action, id, locale);
		// Set after the parent's setup, so this command is the one the action carries even if the
		// parent assigned another.
		action.setCommand(new ViewsNavigatorPanelCommand());
	}

	// -----------------------------------------------------------------------
	// Public Getter Methods
	// -----------------------------------------------------------------------
	/**
	 * String constant returned from this method is the name for the view in this <code>Panel</code>.
	 */
	public String getPanelName()
	{
		return "BOOKMARK_PANEL";
	}
	public String getName(Locale locale)
	{
		// Name and description use the same lookup: this class's key prefix plus the entry name,
		// resolved for the given locale.
		return RB.getStringResource(RB_KEY, "name.txt", locale);
	}

	public String getDescription(Locale locale)
	{
		return RB.getStringResource(RB_KEY, "description.txt", locale);
	}

	public String getImageName()
	{
		return viewsNavigatorImage;
	}

	public String getDisabledImageName()
	{
		// No separate disabled icon is given; every call returns null.
		return null;
	}
}
