/*
 * Describes the color-mapped table viewer action with its bundle texts, icons and
 * COLOR_MAPPED_TABLE component id. It also adds a status rule that depends on whether the
 * explorer's data is OLAP.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;

public class ColorMappedTableViewStrategy extends BaseViewerStrategy
{
   // Resource Bundle key
   static final String RB_KEY = "ColorMappedTableViewStrategy.";
   private static final String barChartImage = "ColorMappedTable.gif";
   private static final String barChartDisabledImage = "ColorMappedTableDisabled.gif";

   public ColorMappedTableViewStrategy()
   {
       super();
   }
   
   public ColorMappedTableViewStrategy(boolean isServer, VisualDataExplorerActionUtil util) 
   {
       super(isServer, util);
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
        return barChartImage;
    }
    
    public String getDisabledImageName()
    {
        return barChartDisabledImage;
    }
    
    public String getVisualComponent()
    {
        // Compared with the visuals list in BaseViewerStrategy to choose the selected menu styles.
        return "COLOR_MAPPED_TABLE";
    }

    /**
     * <code>getActionStatus</code> returns <code>DISABLED</code> in case data is not OLAP.
     * 
     * @param baseAction a <code>BaseAction</code> value
     * @param filter an <code>ActionSupportFilter</code> value
     * @return an <code>int</code> value
     */
    public int getActionStatus(BaseAction baseAction, ActionSupportFilter filter) 
    {
        // Starts from the inherited status, so the OLAP check can only add a bit and never clears
        // one.
        int ret = super.getActionStatus(baseAction, filter);
        
        VisualDataExplorer vde = (VisualDataExplorer) filter.getAttribute(VDE);
        // With no explorer in the filter, the inherited status is returned unchanged.
        if (vde != null) {
            if (!vde.isOLAP()) {
               // Bitwise OR sets 0x80 without touching other flags; applying it to a value that
               // already has the bit gives the same value.
               ret |= 0x80;
            }
        }

        return ret;
    }
    
}
