/*
 * Sets up the data exploration properties selector action. It attaches a
 * DataExplorationPropertiesSelectorCommand, routes the action through the selector servlet with a
 * 364 by 428 dialog, and declares name, icons, description, title, a hidden model and the fixed
 * selector key. Locale-dependent text comes from three resource entries. initialize adds dynamic
 * value entries for the model, naming "visualDataExplorerBookmarkingInterface", and for name,
 * description and title.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataselector;

import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.HttpAction;
import com.ralnoro.actionprovider.SelectorAction;
import com.ralnoro.actionprovider.strategies.dataselector.BaseDataSelectorStrategy;
import com.ralnoro.actionprovider.util.dataselector.SelectorActionUtil;
import com.ralnoro.dataexplorer.commands.DataExplorationPropertiesSelectorCommand;

import java.util.Locale;

public class DataExplorationPropertiesSelectorStrategy extends BaseDataSelectorStrategy
{
	// ---------------------------------------------------------------------------
	// Static Members
	// ---------------------------------------------------------------------------

	static final String RB_KEY =  "DataExplorationPropertiesSelectorStrategy.";

	// The default attributes for a data exploration properties selector strategy:
	public static final String ATTR_TITLE = "title";                            // The selector title
	public static final String SELECTOR_KEY = "selectorKey";                    // The type of selector that gets used
	public static final String MODEL = "model";								    // The visualDataExplorerBookmarkingInterface instance (model attribute)

	private final static String propertiesImage = "DataSetExploreProperties.gif";
	private final static String disabledPropertiesImage = "DataSetExplorePropertiesDisabled.gif";

	// ---------------------------------------------------------------------------
	// Constructors
	// ---------------------------------------------------------------------------

	public DataExplorationPropertiesSelectorStrategy()
	{
		super();
	}

	public DataExplorationPropertiesSelectorStrategy(boolean readOnly, SelectorActionUtil util)
	{
		super(readOnly, util);
	}


	protected void initializeActionAttributes(BaseAction action, String id, Locale locale)
	{
		super.initializeActionAttributes(action, id, locale);

		action.setCommand(new DataExplorationPropertiesSelectorCommand());
		((HttpAction)action).setURLBase("SelectorServlet");

		((SelectorAction)action).setSelectorWidth(364);
		((SelectorAction)action).setSelectorHeight(428);

		// Name
		action.putValue("Name", null);
		// Name, ShortDescription and title start as null and are filled per locale in
		// setLocaleDependentDefaultAttributes.
		action.getAttributeDescriptor("Name").setSupplementalProperty("DYNAMIC", Boolean.FALSE);

		// Small Icon
		action.putValue("SmallIconName", getPropertiesImage());

		// Small Icon (disabled)
		action.putValue("SmallDisabledIconName", getPropertiesDisabledImage());

		// Unlike the file selectors, both icons are set unconditionally, because the getters here
		// return fixed non-null names.
		action.getAttributeDescriptor("SmallIconName").setSupplementalProperty("DYNAMIC", Boolean.FALSE);

		// Short Description 
		action.putValue("ShortDescription", null);
		action.getAttributeDescriptor("ShortDescription").setSupplementalProperty("DYNAMIC", Boolean.FALSE);

		// Title
		action.putValue(ATTR_TITLE, null);
		action.getAttributeDescriptor(ATTR_TITLE).setSupplementalProperty("DYNAMIC", Boolean.FALSE);
		action.getAttributeDescriptor(ATTR_TITLE).setSupplementalProperty("EXTERNAL", Boolean.TRUE);

		// Model
		action.putValue(MODEL, null);
		// Null and hidden here; initialize gives it a dynamic value entry.
		action.getAttributeDescriptor(MODEL).setVisible(false);

		// Selector Key
		action.putValue(SELECTOR_KEY, "DATA_EXPLORATION_PROPERTIES_SELECTOR");
		action.getAttributeDescriptor(SELECTOR_KEY).setSupplementalProperty("DYNAMIC", Boolean.FALSE);
		action.getAttributeDescriptor(SELECTOR_KEY).setSupplementalProperty("ENCODE", Boolean.FALSE);

		// Set last, replacing any return status from the parent setup.
		action.setReturnStatus(24);
	}
	public void setLocaleDependentDefaultAttributes(BaseAction action, String id, Locale locale)
	{
		super.setLocaleDependentDefaultAttributes(action, id, locale);

		action.putValue("Name", RB.getStringResource(RB_KEY, "name.txt", locale));
		
		String shortDescription =  RB.getStringResource(RB_KEY, "description.txt", locale);
		action.putValue("ShortDescription", shortDescription);
		
		// Unlike the file selectors, the title has its own title.txt entry rather than repeating
		// the description.
		shortDescription =  RB.getStringResource(RB_KEY, "title.txt", locale); 
		action.putValue(ATTR_TITLE, shortDescription);
	}

    protected void initialize()
	{
		super.initialize();

		this.addDynamicValueInfo(MODEL, null, "visualDataExplorerBookmarkingInterface");
		// Name, description and title also receive dynamic value entries, without a name argument.
		this.addDynamicValueInfo("Name", null, null);
		this.addDynamicValueInfo("ShortDescription", null, null);
		this.addDynamicValueInfo(ATTR_TITLE, null, null);
	}

	/**
	 * initializeActionAttributes reads the icons through these public getters rather than the
	 * fields, so a subclass can swap icons by overriding them.
	 */
	public String getPropertiesImage() {
		return propertiesImage;
	}

	public String getPropertiesDisabledImage() {
		return disabledPropertiesImage;
	}

}
