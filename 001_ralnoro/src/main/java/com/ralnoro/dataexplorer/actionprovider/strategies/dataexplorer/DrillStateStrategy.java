/*
 * Drill-state action: it attaches a DrillStateCommand, leaves the static icons empty and registers
 * its small icon with the util object and the method name getDrillStateImageName. Its status gains
 * the 0x80 flag when the explorer's data is not OLAP, the same rule ColorMappedTableViewStrategy
 * applies.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.dataexplorer.commands.DrillStateCommand;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;

public class DrillStateStrategy extends BaseVDEStrategy
{
   // Resource Bundle key
   static final String RB_KEY = "DrillStateStrategy.";

   public DrillStateStrategy() 
   {	
       super();
   }
   
   public DrillStateStrategy(boolean isServer, VisualDataExplorerActionUtil util) 
   {	
       super(isServer, util);
   }

   protected void initializeActionAttributes(BaseAction baseAction, String area, java.util.Locale locale)
   {
       super.initializeActionAttributes(baseAction, area, locale);
       
       baseAction.setCommand(new DrillStateCommand());

       // Must follow super, which marked SmallIconName as not dynamic and stored the null returned
       // by getImageName.
       baseAction.getAttributeDescriptor("SmallIconName").setSupplementalProperty("DYNAMIC", Boolean.TRUE);

	}

	protected void initialize()
	{
	    super.initialize();
	    Object util = getUtilObject();
	    // Names the util method paired with the SmallIconName attribute that
	    // initializeActionAttributes flags as dynamic.
	    addDynamicValueInfo("SmallIconName", "getDrillStateImageName", util, null);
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
        // No static image
        return null;
    }
    
    public String getDisabledImageName()
    {
        // No static image
        return null;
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
        // Inherited flags are kept. A missing explorer leaves them as they are, and non-OLAP data
        // ORs in 0x80.
        int ret = super.getActionStatus(baseAction, filter);
        
        VisualDataExplorer vde = (VisualDataExplorer) filter.getAttribute(VDE);
        if (vde != null) {
            if (!vde.isOLAP()) {
               ret |= 0x80;
            }
        }

        return ret;
    }
}
