/*
 * Top-level file menu item: only the localized name is supplied, read under the FileMenuStrategy.
 * bundle prefix. The icon, alignment and non-link behavior come from BaseVDEMenuStrategy.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer;

public class FileMenuStrategy extends BaseVDEMenuStrategy
{
   // Resource Bundle key
   static final String RB_KEY = "FileMenuStrategy.";

   public FileMenuStrategy() 
   {
       super();
   }
   
   public FileMenuStrategy(boolean isServer, VisualDataExplorerActionUtil util) 
   {
       super(isServer, util);
   }

    public String getName(java.util.Locale locale)
    {
	    return RB.getStringResource(RB_KEY, "name.txt", locale);        
    }
}
