package com.ralnoro.dataexplorer.actionprovider.strategies.dataselector;

import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.HttpAction;
import com.ralnoro.actionprovider.SelectorAction;
import com.ralnoro.actionprovider.strategies.dataselector.BaseDataSelectorStrategy;
import com.ralnoro.actionprovider.util.dataselector.SelectorActionUtil;
import com.ralnoro.commands.DynamicAttributeCommandInterface;
import com.ralnoro.commands.dataselectors.SelectorCommandFactory;

import java.util.Locale;

import javax.swing.Action;

/**
 * Strategy for the simple calculated item selector, shown through SelectorServlet in a 486 by 473
 * dialog. It has no setLocaleDependentDefaultAttributes override. Name, tooltip and title come
 * from the methods named in initialize.
 */
public class SimpleCalculatedItemSelectorStrategy extends BaseDataSelectorStrategy {

    // The localization key without any locale information
    static final String RB_KEY = "SimpleCalculatedItemSelectorStrategy.";

    // The attributes used by the strategy.
    public static final String ATTR_TITLE = "title"; 
    public static final String SELECTOR_KEY = "selectorKey";
    public static final String MODEL = "model";
    private static final String calculatedItemImage = "CalculatedItem.gif";
    private static final String calculatedItemDisabledImage = "CalculatedItemDisabled.gif";

    /**
     * Creates the strategy.
     */
    public SimpleCalculatedItemSelectorStrategy() {
        super();
    }

    /**
     * Creates the strategy specifying the swing value and the selector action util.
     *
     * @param swing whether the strategy is a swing strategy.
     * @param util the SelectorActionUtil.
     */
    public SimpleCalculatedItemSelectorStrategy(boolean swing,
                                                SelectorActionUtil util) {
        super(swing, util);
    }

    /**
     * Initializes the action attributes.
     */
    protected void initializeActionAttributes(BaseAction action, String menuKey,
                                              Locale locale) {
	    // The command comes from SelectorCommandFactory and is cast to
	    // DynamicAttributeCommandInterface. An instance of any other type fails with a
	    // ClassCastException.
	    super.initializeActionAttributes(action, menuKey, locale);
	    
//	  Set up the command instance
	    action.setCommand((DynamicAttributeCommandInterface) SelectorCommandFactory.
	              newSelectorCommandInstance("SIMPLE_CALCULATED_ITEM_SELECTOR_CMD"));
	    
	    ((HttpAction) action).setURLBase("SelectorServlet"); 
	    ((SelectorAction) action).setSelectorWidth(486);
	    ((SelectorAction) action).setSelectorHeight(473);    
	    
//	  Return status
	    action.setReturnStatus(4);

	    // Name and tooltip get no DYNAMIC supplemental property here, unlike the title and icons
	    // below.
	    action.putValue(Action.NAME, null);
		// Tooltip
	    action.putValue(Action.SHORT_DESCRIPTION, null);
//		The dialog title
	    action.putValue(ATTR_TITLE, null);
	    action.getAttributeDescriptor(ATTR_TITLE).setSupplementalProperty("DYNAMIC", Boolean.FALSE);
	    action.getAttributeDescriptor(ATTR_TITLE).setSupplementalProperty("EXTERNAL", Boolean.TRUE);
	    
    // Icon
	    action.putValue("SmallIconName", calculatedItemImage);
	    action.getAttributeDescriptor("SmallIconName").setSupplementalProperty("DYNAMIC", Boolean.FALSE);
	    // Only this strategy also sets a separate icon for the disabled state.
	    action.putValue("SmallDisabledIconName", calculatedItemDisabledImage);
	    action.getAttributeDescriptor("SmallDisabledIconName").setSupplementalProperty("DYNAMIC", Boolean.FALSE);

//	  The model needs to be set as a dynamic value
	    action.putValue(MODEL, null);
	    action.getAttributeDescriptor(MODEL).setVisible(false);
	    
//	  The selector key
	    action.putValue(SELECTOR_KEY, "SIMPLE_CALCULATED_ITEM_SELECTOR");
	    action.getAttributeDescriptor(SELECTOR_KEY).setSupplementalProperty("DYNAMIC", Boolean.FALSE);
	    action.getAttributeDescriptor(SELECTOR_KEY).setSupplementalProperty("ENCODE", Boolean.FALSE);
    }

	/**
	 * Initialization methods.
	 */
	protected void initialize() {
		super.initialize();
    
		// Unlike the other selector strategies, the model is registered with no third argument.
		addDynamicValueInfo(MODEL, null, null);
		// Tooltip and title are both produced by getSimpleCalculatedItemSelectorDescription, so
		// they always show the same text.
		addDynamicValueInfo(Action.NAME, "getSimpleCalculatedItemSelectorName", null);
		addDynamicValueInfo(Action.SHORT_DESCRIPTION, "getSimpleCalculatedItemSelectorDescription", null);
		addDynamicValueInfo(ATTR_TITLE, "getSimpleCalculatedItemSelectorDescription", null);
	}

}
