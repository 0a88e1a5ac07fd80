/*
 * Top-level data menu item: only the localized name is supplied, read under the DataMenuStrategy.
 * bundle prefix. The icon, alignment and non-link behavior come from BaseVDEMenuStrategy.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer;

public class DataMenuStrategy extends BaseVDEMenuStrategy
{
   // Resource Bundle key
   static final String RB_KEY = "DataMenuStrategy.";

   public DataMenuStrategy() 
   {
       super();
   }
   
   public DataMenuStrategy(boolean isServer, VisualDataExplorerActionUtil util) 
   {
       super(isServer, util);
   }

    public String getName(java.util.Locale locale)
    {
	    return RB.getStringResource(RB_KEY, "name.txt", locale);        
    }
}
