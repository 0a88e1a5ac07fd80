/*
 * Data-viewer menu item that differs from the shared menu base in two ways: a blank icon replaces
 * the down arrow, and the text alignment is trailing instead of leading. Its name comes from the
 * DataViewerMenuStrategy. bundle prefix.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer;

public class DataViewerMenuStrategy extends BaseVDEMenuStrategy
{
   // Resource Bundle key
   static final String RB_KEY = "DataViewerMenuStrategy.";
   private static final String blankImage = "blank.gif";

   public DataViewerMenuStrategy() 
   {
       super();
   }
   
   public DataViewerMenuStrategy(boolean isServer, VisualDataExplorerActionUtil util) 
   {
       super(isServer, util);
   }

    public String getName(java.util.Locale locale)
    {
	    return RB.getStringResource(RB_KEY, "name.txt", locale);        
    }
    
    public String getImageName()
    {
        return blankImage;
    }
    
    public String getTextAlignment() 
    {
        return "SwingConstants.TRAILING";
    }

}
