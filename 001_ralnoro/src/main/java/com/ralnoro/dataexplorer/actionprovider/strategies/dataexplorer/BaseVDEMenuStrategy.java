/*
 * Base for top-level menu actions of the data explorer: they render as non-link items with a
 * down-arrow icon, no description, no disabled icon and an alignment value held in TextAlignment.
 * Subclasses supply only the localized name and may override the icon or the alignment.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer;

import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.HttpAction;

public abstract class BaseVDEMenuStrategy extends BaseVDEStrategy
{
   // Resource Bundle key
   static final String RB_KEY = "BaseVDEMenuStrategy.";
   private static final String menuDownImage = "MenuDownArrow.gif";

   public BaseVDEMenuStrategy() 
   {
       super();
   }
   
   public BaseVDEMenuStrategy(boolean isServer, VisualDataExplorerActionUtil util) 
   {
       super(isServer, util);
   }

   protected void initializeActionAttributes(BaseAction baseAction, String area, java.util.Locale locale)
   {
        super.initializeActionAttributes(baseAction, area, locale);
        
        HttpAction action = (HttpAction)baseAction;
        // The cast requires every action passed here to be an HttpAction; any other BaseAction
        // type throws ClassCastException.
        action.setLink(false);
        
        // Calls the overridable getTextAlignment, so a subclass such as DataViewerMenuStrategy
        // gets its own value stored here.
        baseAction.putValue("TextAlignment", getTextAlignment());
        baseAction.getAttributeDescriptor("TextAlignment").setSupplementalProperty("DYNAMIC", Boolean.FALSE);
	}
    
    public abstract String getName(java.util.Locale locale);
    
    public String getDescription(java.util.Locale locale)
    {
        return null;
    }
    
    public String getImageName()
    {
        return menuDownImage;
    }
    
    public String getDisabledImageName()
    {
        return null;
    }
    
    public String getTextAlignment() 
    {
        return "SwingConstants.LEADING";
    }
}
