/*
 * Defines the applied-filters action: it attaches an AppliedFiltersCommand and, instead of a fixed
 * icon, registers its small icon with the util object and the method name
 * getAppliedFilterImageName. Name and description come from the resource bundle under the
 * AppliedFiltersStrategy. prefix, and both static icon getters return null.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer;

import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.dataexplorer.commands.AppliedFiltersCommand;

public class AppliedFiltersStrategy extends BaseVDEStrategy
{
   // Resource Bundle key
   static final String RB_KEY = "AppliedFiltersStrategy.";

   public AppliedFiltersStrategy() 
   {	
       super();
   }
   
   public AppliedFiltersStrategy(boolean isServer, VisualDataExplorerActionUtil util) 
   {	
       super(isServer, util);
   }

   protected void initializeActionAttributes(BaseAction baseAction, String area, java.util.Locale locale)
   {
        super.initializeActionAttributes(baseAction, area, locale);
        
        baseAction.setCommand(new AppliedFiltersCommand());
        
        // Runs after super, so it overrides the FALSE flag the base put on SmallIconName. The base
        // stored null there, because getImageName returns null.
        baseAction.getAttributeDescriptor("SmallIconName").setSupplementalProperty("DYNAMIC", Boolean.TRUE);
	}
	
	protected void initialize()
	{
	    super.initialize();
	    Object util = getUtilObject();
	    addDynamicValueInfo("SmallIconName", "getAppliedFilterImageName", util, null);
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
