/*
 * Configures a selector action for a save-view-as dialog through "SelectorServlet", sized 364 by
 * 428. initializeActionAttributes sets the command, selector key and return status, and seeds
 * name, tooltip, title and model as null placeholders with descriptor flags.
 * setLocaleDependentDefaultAttributes fills three texts from RB, and initialize registers dynamic
 * value info. The action must be both an HttpAction and a SelectorAction for the casts to succeed.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataselector;

import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.HttpAction;
import com.ralnoro.actionprovider.SelectorAction;
import com.ralnoro.actionprovider.strategies.dataselector.BaseDataSelectorStrategy;
import com.ralnoro.actionprovider.util.dataselector.SelectorActionUtil;
import com.ralnoro.dataexplorer.commands.SaveViewAsSelectorCommand;

import java.util.Locale;

import javax.swing.Action;

public class SaveViewAsSelectorStrategy extends BaseDataSelectorStrategy {
	/**
	 * The trailing dot yields keys like "SaveViewAsSelectorStrategy.title.txt".
	 */
	static final String RB_KEY = "SaveViewAsSelectorStrategy.";

    public static final String ATTR_TITLE = "title";
    public static final String SELECTOR_KEY = "selectorKey";
    public static final String MODEL = "model";
    private static final String blankImage = "blank.gif";
    
    /**
    * Creates the strategy.
    */
   public SaveViewAsSelectorStrategy() {
       super();
   }
   /**
    * Creates the strategy specifying the swing value and the selector action util.
    *
    * @param swing whether the strategy is a swing strategy.
    * @param util the SelectorActionUtil.
    */
   public SaveViewAsSelectorStrategy(boolean swing,
                                 SelectorActionUtil util) {
       super(swing, util);
   }
       
   protected void initializeActionAttributes(BaseAction action, String menuKey,
           Locale locale) {
	       // Superclass defaults are applied first and then replaced for this dialog.
	       super.initializeActionAttributes(action, menuKey, locale);
		   
//		  Set up the command instance
		   action.setCommand(new SaveViewAsSelectorCommand());
		   		   
		  ((HttpAction) action).setURLBase("SelectorServlet"); 
		  ((SelectorAction) action).setSelectorWidth(364);
		  ((SelectorAction) action).setSelectorHeight(428);    
//		  Name
		   action.putValue(Action.NAME, null);
		   action.getAttributeDescriptor(Action.NAME).setSupplementalProperty("DYNAMIC", Boolean.FALSE);
		   
//		  Tooltip
		   action.putValue(Action.SHORT_DESCRIPTION, null);
		   action.getAttributeDescriptor(Action.SHORT_DESCRIPTION).setSupplementalProperty("DYNAMIC", Boolean.FALSE);
		   
//		  Dialog title
		   action.putValue(ATTR_TITLE, null);
		   action.getAttributeDescriptor(ATTR_TITLE).setSupplementalProperty("DYNAMIC", Boolean.FALSE);
		   // Only the title is flagged EXTERNAL as well as non-dynamic.
		   action.getAttributeDescriptor(ATTR_TITLE).setSupplementalProperty("EXTERNAL", Boolean.TRUE);
		   
//		  Icon
		   action.putValue("SmallIconName", blankImage);
		   // Uses the constant directly, unlike ManageViewsSelectorStrategy, whose icon goes
		   // through an overridable getter.
		   action.getAttributeDescriptor("SmallIconName").setSupplementalProperty("DYNAMIC", Boolean.FALSE);
		   
//		  The model needs to be set as a dynamic value
		   action.putValue(MODEL, null);
		   // Hidden from display; initialize registers dynamic value info for it.
		   action.getAttributeDescriptor(MODEL).setVisible(false);
		   
//		   The SELECTOR_KEY
		   action.putValue(SELECTOR_KEY, "SAVE_VIEW_AS_SELECTOR");
		   action.getAttributeDescriptor(SELECTOR_KEY).setSupplementalProperty("DYNAMIC", Boolean.FALSE);
		   // The selector key is flagged not to be encoded.
		   action.getAttributeDescriptor(SELECTOR_KEY).setSupplementalProperty("ENCODE", Boolean.FALSE);
		   		   
		   action.setReturnStatus(24);
    }
       
   public void setLocaleDependentDefaultAttributes(BaseAction action, String menuKey, Locale locale) {
	       // Runs the superclass first, then sets name, tooltip and title for the locale; unlike
	       // the manage-views strategy, the title has its own title.txt resource instead of
	       // reusing the description.
	       super.setLocaleDependentDefaultAttributes(action, menuKey, locale);

	       action.putValue(Action.NAME, RB.getStringResource(RB_KEY, "name.txt", locale));
	       action.putValue(Action.SHORT_DESCRIPTION, RB.getStringResource(RB_KEY, "description.txt", locale));
//		  Dialog title
	       action.putValue(ATTR_TITLE, RB.getStringResource(RB_KEY, "title.txt", locale));
    }

   protected void initialize() {
	       super.initialize();
	       
	       // Only the model gets a third argument, "visualDataExplorerBookmarkingInterface"; the
	       // three texts pass nulls.
	       addDynamicValueInfo(MODEL, null, "visualDataExplorerBookmarkingInterface");
	       addDynamicValueInfo(Action.NAME, null, null);
	       addDynamicValueInfo(Action.SHORT_DESCRIPTION, null, null);
	       addDynamicValueInfo(ATTR_TITLE, null, null);
   }

}
