/*
 * Base for actions that switch between panels of the visual data explorer. Each subclass names its
 * panel through getPanelName. The style map is computed on each request, so the entry for the
 * panel currently shown gets the selected style and every other panel gets the plain menu style.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.servlet.tbeans.StyleInfo;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseVDEPanelStrategy extends BaseVDEStrategy
{
    // Resource Bundle key
    static final String RB_KEY = "BaseVDEPanelStrategy.";
    
    private static final StyleInfo selectedMenu = new StyleInfo("visualDataExplorerSelectedPanelMenu visualDataExplorerSelectedMenu");
    private static final StyleInfo menu = new StyleInfo("visualDataExplorerPanelMenu");

    public BaseVDEPanelStrategy()
    {
        super();
    }
  
    public BaseVDEPanelStrategy(boolean isServer, VisualDataExplorerActionUtil util) 
    {
        super(isServer, util);
    }

	protected void initializeActionAttributes(BaseAction baseAction, String area, java.util.Locale locale)
	{
        super.initializeActionAttributes(baseAction, area, locale);
        
        baseAction.putValue("StyleMap", null);
        // Replaces the static style map and FALSE flag set by the base, so that getDynamicValue
        // below builds the map on each request.
        baseAction.getAttributeDescriptor("StyleMap").setSupplementalProperty("DYNAMIC", Boolean.TRUE);
        
        baseAction.setReturnStatus(8);
	}
	
	public abstract String getPanelName();

	protected Object getDynamicValue(String attrName, ActionSupportFilter filter, Object defaultValue)
	{
        Object ret = super.getDynamicValue(attrName, filter, defaultValue);
        
        if ("StyleMap".equals(attrName)) {
            
    	    Map smap = new HashMap(16, 1.0f); // one element
    	    // The filter must carry the explorer under VDE, since getCurrentPanel is called on it
    	    // without a null check.
    	    VisualDataExplorer vde = (VisualDataExplorer)filter.getAttribute(BaseVDEStrategy.VDE);
    	    String currentPanel = vde.getCurrentPanel();
    
    	    // Example: if getPanelName returns the current panel's name, only MENU_DISABLED with
    	    // the selected style is set. A null current panel fails equals and falls to the
    	    // MENU_LINK branch.
    	    if (getPanelName().equals(currentPanel)) {
    	        smap.put("MENU_DISABLED", selectedMenu);
    	    } else {
    	        smap.put("MENU_LINK", menu);
    	    }
    
    	    ret = smap;
        } 
        return ret;
	}
}
