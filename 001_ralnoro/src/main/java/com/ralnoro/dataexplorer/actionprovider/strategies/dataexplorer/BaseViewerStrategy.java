/*
 * Base for actions that switch the explorer to a particular viewer component. Each action carries
 * a VDEViewerCommand and its component id, and viewerComponent and visuals are registered as
 * dynamic values with the util object. The style map is rebuilt on each request: if the visuals
 * list contains this strategy's component, the menu and the menu item get the selected styles;
 * otherwise the menu gets the plain link style.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.dataexplorer.commands.VDEViewerCommand;
import com.ralnoro.servlet.tbeans.StyleInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseViewerStrategy extends BaseVDEStrategy
{
   // Resource Bundle key
   static final String RB_KEY = "BaseViewerStrategy.";
   public static final String VIEWER_COMPONENT = "viewerComponent";
   public static final String VISUALS = "visuals";
   
   private static final StyleInfo selectedMenu = new StyleInfo("visualDataExplorerSelectedMenu");
   private static final StyleInfo selectedMenuItem = new StyleInfo("visualDataExplorerSelectedMenuItem");
   private static final StyleInfo menuLink = new StyleInfo("visualDataExplorerMenuLink");

   public BaseViewerStrategy() 
   {
       super();
   }
   
   public BaseViewerStrategy(boolean isServer, VisualDataExplorerActionUtil util) 
   {
       super(isServer, util);
   }

   protected void initializeActionAttributes(BaseAction baseAction, String area, java.util.Locale locale)
   {
        super.initializeActionAttributes(baseAction, area, locale);
        
        baseAction.setCommand(new VDEViewerCommand());
        
        // Stores the subclass's fixed component id; initialize also registers this key with the
        // util object.
        baseAction.putValue(VIEWER_COMPONENT, getVisualComponent());

        baseAction.putValue(VISUALS, null);
        baseAction.getAttributeDescriptor(VISUALS).setVisible(false);
        
        baseAction.putValue("StyleMap", null);
        baseAction.getAttributeDescriptor("StyleMap").setSupplementalProperty("DYNAMIC", Boolean.TRUE);
	}
	
    public void setLocaleDependentDefaultAttributes(BaseAction baseAction, String area, java.util.Locale locale)
    {
        super.setLocaleDependentDefaultAttributes(baseAction, area, locale);
        // toolbar buttons show only the icon
        if ("TOOLBAR_AREA".equals(area)) {
            // Runs after super has filled Name, so the label is cleared only in this area and the
            // description stays.
            baseAction.putValue("Name", null);
        }
    }

	protected void initialize()
	{
	    super.initialize();
	    
	    Object util = getUtilObject();
        addDynamicValueInfo(VIEWER_COMPONENT, null, util, null);
        addDynamicValueInfo(VISUALS, null, util, null);
	}

    protected Object getDynamicValue(String attrName, ActionSupportFilter filter, Object defaultValue)
	{
        Object ret = super.getDynamicValue(attrName, filter, defaultValue);
        
        if ("StyleMap".equals(attrName)) {
            
    	    Map smap = new HashMap(16, 1.0f);
    	    // The filter must carry a List under visuals for the contains check below.
    	    List attr = (List)filter.getAttribute(VISUALS);
    	    
    	    // Example: with visuals [BAR_CHART], a BarChartStrategy gets both selected styles,
    	    // while a ColorMappedTableViewStrategy gets only MENU_LINK with the plain link style.
    	    if (attr.contains(getVisualComponent())) {
    	        smap.put("MENU_LINK", selectedMenu);
    	        smap.put("MENU_ITEM_LINK", selectedMenuItem);
    	    } else {
    	        smap.put("MENU_LINK", menuLink);
    	    }
    
    	    ret = smap;
        } 
        return ret;
	}

	public abstract String getVisualComponent();
}
