/*
 * Action that runs a GoToSelectedCommand carrying two run-time attributes, nodeId and a hidden
 * viewsNavigatorSelector. Both are flagged dynamic and registered with the util object. It has no
 * icons, and its texts come from the GoToSelectedStrategy. bundle prefix.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer;

import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.dataexplorer.commands.GoToSelectedCommand;

public class GoToSelectedStrategy extends BaseVDEStrategy
{
   // Resource Bundle key
   static final String RB_KEY = "GoToSelectedStrategy.";

   public GoToSelectedStrategy() 
   {
       super();
   }
   
   public GoToSelectedStrategy(boolean isServer, VisualDataExplorerActionUtil util) 
   {
       super(isServer, util);
   }

    protected void initializeActionAttributes(BaseAction baseAction, String area, java.util.Locale locale)
    {
        super.initializeActionAttributes(baseAction, area, locale);

        baseAction.setCommand(new GoToSelectedCommand());
        
        baseAction.putValue("nodeId", null);
        baseAction.getAttributeDescriptor("nodeId").setSupplementalProperty("DYNAMIC", Boolean.TRUE);
        
        baseAction.putValue("viewsNavigatorSelector", null);
        // Hidden but still dynamic; both settings apply to the same descriptor.
        baseAction.getAttributeDescriptor("viewsNavigatorSelector").setVisible(false);
        baseAction.getAttributeDescriptor("viewsNavigatorSelector").setSupplementalProperty("DYNAMIC", Boolean.TRUE);
    }
    
    protected void initialize()
    {
        super.initialize();
        
        Object util = getUtilObject();
        // Registered with no method name, unlike the icon strategies. Both entries match the
        // attributes flagged dynamic in initializeActionAttributes.
        addDynamicValueInfo("nodeId", null, util, null);
        addDynamicValueInfo("viewsNavigatorSelector", null, util, null);
    }

    public String getName(java.util.Locale locale)
    {
        return RB.getStringResource(RB_KEY, "name.txt", locale);
    }

    public String getDescription(java.util.Locale locale)
    {
        return RB.getStringResource(RB_KEY, "description.txt", locale);
    }

    public String getImageName()
    {
        return null;
    }

    public String getDisabledImageName()
    {
        return null;
    }
}
