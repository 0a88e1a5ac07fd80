/*
 * Configures a selector action that opens a manage-views dialog through "SelectorServlet".
 * initializeActionAttributes sets the command, the 486 by 585 dialog size, the selector key and
 * the return status. It also seeds name, tooltip, title and model as null placeholders with
 * descriptor flags. setLocaleDependentDefaultAttributes fills the visible texts from RB for a
 * locale, and initialize registers which attributes take dynamic values. The action passed in must
 * be both an HttpAction and a SelectorAction, or the casts throw ClassCastException.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataselector;

import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.HttpAction;
import com.ralnoro.actionprovider.SelectorAction;
import com.ralnoro.actionprovider.strategies.dataselector.BaseDataSelectorStrategy;
import com.ralnoro.actionprovider.util.dataselector.SelectorActionUtil;
import com.ralnoro.dataexplorer.commands.ManageViewsSelectorCommand;

import java.util.Locale;

import javax.swing.Action;

public class ManageViewsSelectorStrategy extends BaseDataSelectorStrategy {
	/**
	 * The trailing dot yields resource keys such as "ManageViewsSelectorStrategy.name.txt".
	 */
	static final String RB_KEY = "ManageViewsSelectorStrategy.";

    public static final String ATTR_TITLE = "title";
    public static final String SELECTOR_KEY = "selectorKey";
    public static final String MODEL = "model";
    /**
     * Icon file name, read through getManageViewsImage.
     */
    private static final String blankImage = "blank.gif";
    
    /**
    * Creates the strategy.
    */
   public ManageViewsSelectorStrategy() {
       super();
   }
   /**
    * Creates the strategy specifying the swing value and the selector action util.
    *
    * @param swing whether the strategy is a swing strategy.
    * @param util the SelectorActionUtil.
    */
   public ManageViewsSelectorStrategy(boolean swing,
                                 SelectorActionUtil util) {
       super(swing, util);
   }
       
   protected void initializeActionAttributes(BaseAction action, String menuKey,
           Locale locale) {
	       // Superclass defaults are applied first and then overridden for this dialog.
	       super.initializeActionAttributes(action, menuKey, locale);
		   		   
//		  Set up the command instance
		   action.setCommand(new ManageViewsSelectorCommand());

	          
		  ((HttpAction) action).setURLBase("SelectorServlet"); 
		  ((SelectorAction) action).setSelectorWidth(486);
		  ((SelectorAction) action).setSelectorHeight(585);    
		   		   
		   
//		  Name
		   action.putValue(Action.NAME, null);
		   action.getAttributeDescriptor(Action.NAME).setSupplementalProperty("DYNAMIC", Boolean.FALSE);
		   
//		  Icon
		   action.putValue("SmallIconName", getManageViewsImage());
		   action.getAttributeDescriptor("SmallIconName").setSupplementalProperty("DYNAMIC", Boolean.FALSE);
				   
//		  Tooltip
		   action.putValue(Action.SHORT_DESCRIPTION, null);
		   action.getAttributeDescriptor(Action.SHORT_DESCRIPTION).setSupplementalProperty("DYNAMIC", Boolean.FALSE);
		   
//		  Dialog title
		   action.putValue(ATTR_TITLE, null);
		   action.getAttributeDescriptor(ATTR_TITLE).setSupplementalProperty("DYNAMIC", Boolean.FALSE);
		   // Only the title is flagged EXTERNAL as well as non-dynamic.
		   action.getAttributeDescriptor(ATTR_TITLE).setSupplementalProperty("EXTERNAL", Boolean.TRUE);
		   
//		  The model needs to be set as a dynamic value
		   action.putValue(MODEL, null);
		   // Hidden from display; initialize registers dynamic value info for it.
		   action.getAttributeDescriptor(MODEL).setVisible(false);

//		  The SELECTOR_KEY
		   action.putValue(SELECTOR_KEY, "MANAGE_VIEWS_SELECTOR");
		   action.getAttributeDescriptor(SELECTOR_KEY).setSupplementalProperty("DYNAMIC", Boolean.FALSE);
		   // The selector key is flagged not to be encoded.
		   action.getAttributeDescriptor(SELECTOR_KEY).setSupplementalProperty("ENCODE", Boolean.FALSE);
		   
		   action.setReturnStatus(24);

    }
       
   public void setLocaleDependentDefaultAttributes(BaseAction action, String menuKey, Locale locale) {
	       // Runs the superclass first, then replaces the name, tooltip and title for the given
	       // locale.
	       super.setLocaleDependentDefaultAttributes(action, menuKey, locale);

	       action.putValue(Action.NAME, RB.getStringResource(RB_KEY, "name.txt", locale));
		   // The description text serves as both tooltip and dialog title, so this dialog has no
		   // separate title resource.
		   String tooltip = RB.getStringResource(RB_KEY, "description.txt", locale);
	       action.putValue(Action.SHORT_DESCRIPTION, tooltip);
//		  Dialog title
	       action.putValue(ATTR_TITLE, tooltip);
    }

   protected void initialize() {
	       super.initialize();
		   
	       // Only the model gets a third argument, "visualDataExplorerBookmarkingInterface"; the
	       // name, tooltip and title pass nulls.
	       addDynamicValueInfo(MODEL, null, "visualDataExplorerBookmarkingInterface");
	       addDynamicValueInfo(Action.NAME, null, null);
	       addDynamicValueInfo(Action.SHORT_DESCRIPTION, null, null);
	       addDynamicValueInfo(ATTR_TITLE, null, null);
   }

   /**
    * @return the icon name for the manage views action
    */
   public String getManageViewsImage() {
       // initializeActionAttributes reads the icon through this public instance method, so a
       // subclass override changes it.
       return blankImage;
   }
}
