package com.ralnoro.dataexplorer.actionprovider.strategies.dataselector;

import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.HttpAction;
import com.ralnoro.actionprovider.SelectorAction;
import com.ralnoro.actionprovider.strategies.dataselector.BaseDataSelectorStrategy;
import com.ralnoro.actionprovider.util.dataselector.SelectorActionUtil;
import com.ralnoro.dataexplorer.commands.VisualDataExplorerCustomizerCommand;

import java.util.Locale;

import javax.swing.Action;

/**
 * Strategy for the visual data explorer customizer, shown through SelectorServlet in a 164 by 108
 * dialog.
 */
public class VisualDataExplorerCustomizerStrategy extends BaseDataSelectorStrategy {

    // localization key without any locale information
	static final String RB_KEY = "VisualDataExplorerCustomizerStrategy.";

    // The attributes used by the customizer strategy.
    public static final String ATTR_TITLE = "title"; 
    public static final String SELECTOR_KEY = "selectorKey";
    public static final String MODEL = "model";
    private static final String blankImage = "blank.gif";

    /**
     * Creates the strategy.
     */
    public VisualDataExplorerCustomizerStrategy() {
        super();
    }

    /**
     * Creates the strategy specifying the swing value and the selector action util.
     *
     * @param swing whether the strategy is a swing strategy.
     * @param util the SelectorActionUtil.
     */
    public VisualDataExplorerCustomizerStrategy(boolean swing,
                                                SelectorActionUtil util) {
        super(swing, util);
    }

    /**
     * Initializes the action attributes.
     */
    protected void initializeActionAttributes(BaseAction action, String menuKey,
                                              Locale locale) {
	    super.initializeActionAttributes(action, menuKey, locale);
	    
//	  Set up the command instance
	    action.setCommand(new VisualDataExplorerCustomizerCommand());
	    	    
	   ((HttpAction) action).setURLBase("SelectorServlet"); 
	   ((SelectorAction) action).setSelectorWidth(164);
	   ((SelectorAction) action).setSelectorHeight(108);
	   
//	  Return status
	   action.setReturnStatus(4);
      
//	  The Name
      action.putValue(Action.NAME, null);
      // Name, tooltip and title start as null and are set by setLocaleDependentDefaultAttributes.
      action.getAttributeDescriptor(Action.NAME).setSupplementalProperty("DYNAMIC", Boolean.FALSE);
      
//	  Tooltip
      action.putValue(Action.SHORT_DESCRIPTION, null);
      action.getAttributeDescriptor(Action.SHORT_DESCRIPTION).setSupplementalProperty("DYNAMIC", Boolean.FALSE);
   
//	  Dialog title
	   action.putValue(ATTR_TITLE, null);
	   action.getAttributeDescriptor(ATTR_TITLE).setSupplementalProperty("DYNAMIC", Boolean.FALSE);
	   // Only the dialog title is marked EXTERNAL.
	   action.getAttributeDescriptor(ATTR_TITLE).setSupplementalProperty("EXTERNAL", Boolean.TRUE);
	   
//	  Icon
	   action.putValue("SmallIconName", blankImage);
	   action.getAttributeDescriptor("SmallIconName").setSupplementalProperty("DYNAMIC", Boolean.FALSE);

//	  The base transformation needs to be set as a dynamic value
	   action.putValue("baseTransformation", null);
	   // This strategy carries a hidden baseTransformation attribute where the others carry a
	   // model.
	   action.getAttributeDescriptor("baseTransformation").setVisible(false);

//	  The selector key
	   action.putValue(SELECTOR_KEY, "VISUAL_DATA_EXPLORER_CUSTOMIZER");
	   action.getAttributeDescriptor(SELECTOR_KEY).setSupplementalProperty("DYNAMIC", Boolean.FALSE);
	   // The selector key value is marked not to be encoded.
	   action.getAttributeDescriptor(SELECTOR_KEY).setSupplementalProperty("ENCODE", Boolean.FALSE);

   }

   /**
    * The dialog title reuses the description text, so only name.txt and description.txt are read
    * under this prefix.
    */
   public void setLocaleDependentDefaultAttributes(BaseAction action, String menuKey, Locale locale) {
	       super.setLocaleDependentDefaultAttributes(action, menuKey, locale);
	       action.putValue(Action.NAME, RB.getStringResource(RB_KEY, "name.txt", locale));
	       String tooltip = RB.getStringResource(RB_KEY, "description.txt", locale);
	       action.putValue(Action.SHORT_DESCRIPTION, tooltip);
	   
//	  Dialog title
	   action.putValue(ATTR_TITLE, tooltip);
   }


    /**
     * Initialization methods.
     */
    protected void initialize() {
	    super.initialize();

	    // baseTransformation is registered with "visualDataExplorer" rather than the bookmarking
	    // name the view strategies use for the model.
	    addDynamicValueInfo("baseTransformation", null, "visualDataExplorer");
	    addDynamicValueInfo(Action.NAME, null, null);
	    addDynamicValueInfo(Action.SHORT_DESCRIPTION, null, null);
	    addDynamicValueInfo(ATTR_TITLE, null, null);
	    
    }

   }
