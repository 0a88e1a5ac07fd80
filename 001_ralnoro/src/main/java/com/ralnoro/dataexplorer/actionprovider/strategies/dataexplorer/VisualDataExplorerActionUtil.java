/*
 * Shared helper for the visual data explorer's action strategies. Most of its queries read the
 * VisualDataExplorer stored in the filter's "visualDataExplorer" attribute. Several of them also
 * look up its "VISUALDATAEXPLORER_DATAVIEWER" component to choose an icon or to mark a status
 * disabled. It also hands out one lazily built, class-wide map from style keys to StyleInfo
 * objects for the menu, toolbar, right and views-navigator button areas, built under a lock on the
 * class.
 */
package com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.util.dataselector.SelectorActionUtil;
import com.ralnoro.dataexplorer.actionprovider.support.dataexplorer.VisualDataExplorerMenuBarAreaInterface;
import com.ralnoro.dataexplorer.actionprovider.support.viewsnavigator.ViewsNavigatorActionTypesInterface;
import com.ralnoro.dataexplorer.actionprovider.support.viewsnavigator.ViewsNavigatorAreaInterface;
import com.ralnoro.servlet.tbeans.StyleInfo;
import com.ralnoro.servlet.tbeans.TransformationInterface;
import com.ralnoro.servlet.tbeans.dataexplorer.html.DataViewer;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;

import java.util.HashMap;
import java.util.Map;

/**
 * Class containing utility logic for any actionprovider <code>Strategy</code>
 * associated with a visual data explorer component.
 */
public class VisualDataExplorerActionUtil 
		extends SelectorActionUtil
			implements VisualDataExplorerMenuBarAreaInterface,  
					ViewsNavigatorActionTypesInterface, 
					ViewsNavigatorAreaInterface
{
    /**
     * <p/> Gets overridden filters selected menu item image name.
     * @param filter An <code>ActionSupportFiler</code> instance.
     * @return An ActionProvider context dependent ApplyFilters selected image name.
     */
    public String getAppliedFilterImageName(ActionSupportFilter filter) 
    {
        // Returns null when the filter carries no explorer or its viewer component is not a
        // DataViewer. Otherwise it returns the selected-item image when applied filters are shown
        // and the blank image when they are not.
        VisualDataExplorer vde = (VisualDataExplorer)filter.getAttribute("visualDataExplorer");
        if(vde != null)
        {
        	TransformationInterface tf = vde.getComponent("VISUALDATAEXPLORER_DATAVIEWER");
        	if(tf instanceof DataViewer)
        	    return ((DataViewer)tf).isAppliedFiltersVisible() ? selectedMenuItemImage : blankImage;
        }
        return null;
    }

    /**
     * <p/> Gets overridden drill state selected menu item image name.
     * @param filter An <code>ActionSupportFiler</code> instance.
     * @return An ActionProvider context dependent Drill State selected image name.
     */
    public String getDrillStateImageName(ActionSupportFilter filter) 
    {
        VisualDataExplorer vde = (VisualDataExplorer)filter.getAttribute("visualDataExplorer");
        // Unlike the applied-filters case, the drill state image is only offered for an OLAP
        // explorer; a non-OLAP explorer yields null, just like a missing one.
        if(vde != null && vde.isOLAP())
        {
        	TransformationInterface tf = vde.getComponent("VISUALDATAEXPLORER_DATAVIEWER");
        	if(tf instanceof DataViewer)
                return ((DataViewer)tf).isDrillStateVisible() ? selectedMenuItemImage : blankImage;
        }
        return null;
    }

	public String getVDEID(ActionSupportFilter filter)
	{
		VisualDataExplorer vde = (VisualDataExplorer)filter.getAttribute("visualDataExplorer");
		// Stays null when the filter holds no explorer, so callers must accept a null ID.
		String vdeID = null;
		if(vde != null)
		{
			vdeID = vde.getId();
		}
		return vdeID;
	}

    /**
     * Gets the name for the SimpleCalculatedItemSelectorStrategy.
     * Returns null for the toolbar area.
     */
	public String getSimpleCalculatedItemSelectorName(ActionSupportFilter filter)
	{
		Object area = filter.getAreaType();
		if(area == "TOOLBAR_AREA")
			return null;
		else
			return super.getSimpleCalculatedItemSelectorName(filter);
	}


	// ---------------------------------------------------------------------------
	//
	// Methods for generating style maps dynamically
	//
	// ----------------------------------------------------------------------------

	// ---------------------------------- Style Map Area Types ----------------------------------
	private final static String selectedMenuItemImage = "SelectedMenuItem.gif";
	/**
	 * Both image getters return one of these: the selected image when the viewer shows the
	 * feature, the blank image when it does not.
	 */
	private final static String blankImage = "blank.gif";

	private static StyleInfo menuBarContainerStyle = new StyleInfo("visualDataExplorerMenuBarContainer");
	private static StyleInfo menuStyle = new StyleInfo("menu visualDataExplorerMenu");
	private static StyleInfo menuDisabledStyle = new StyleInfo("menuDisabled visualDataExplorerMenuDisabled");
	private static StyleInfo menuLinkStyle = new StyleInfo("menuLink visualDataExplorerMenuLink");
	private static StyleInfo menuLinkDisabledStyle = new StyleInfo("menuLinkDisabled visualDataExplorerMenuLinkDisabled");
	private static StyleInfo menuItemContainerStyle = new StyleInfo("visualDataExplorerMenuItemContainer");
	private static StyleInfo menuItemLinkStyle = new StyleInfo("menuItemLink visualDataExplorerMenuItemLink");
	private static StyleInfo menuItemLinkDisabledStyle = new StyleInfo("menuItemLinkDisabled visualDataExplorerMenuItemLinkDisabled");
	private static StyleInfo menuItemStyle = new StyleInfo("menuItem visualDataExplorerMenuItem");
	private static StyleInfo menuItemDisabledStyle = new StyleInfo("menuItemDisabled visualDataExplorerMenuItemDisabled");
	private static StyleInfo menuItemDividierStyle = new StyleInfo("visualDataExplorerMenuItemDivider");
	/**
	 * Maps each area-type string to the case number used in getNewStyleMap; it is filled once in
	 * the static block.
	 */
	private static Map styleMapTypes;

	/**
	 * Built on first request and then shared by every caller and every area. Because it is static,
	 * all instances return the same map object, so a change made through one caller is seen by
	 * all.
	 */
	private static Map menuToolStyleMap;


	static
	{
		// An initial capacity of 12 with a load factor of 1 holds the four entries without
		// resizing.
		styleMapTypes = new HashMap(12, (float)1);

		// Map Area Types to style maps
		styleMapTypes.put("MENU_AREA", new Integer(0));
		styleMapTypes.put("TOOLBAR_AREA", new Integer(1));
		styleMapTypes.put("RIGHT_AREA", new Integer(2));
		styleMapTypes.put("VIEWS_NAVIGATOR_BUTTON_AREA", new Integer(3));

	}

	public Map getNewStyleMap(String area, Class className)
	{
		Map styleMap = null;

		// The area must be one of the four keys in styleMapTypes. Any other value makes get return
		// null, and the intValue call then throws NullPointerException. For example, "RIGHT_AREA"
		// maps to 2 and falls into the shared case below.
		int type = ((Integer)styleMapTypes.get(area)).intValue();

		switch (type)
		{
			// All known areas share the menu/toolbar style map
			case 0:
			case 1:
			case 2:
			case 3:
			{
				// Locking on the class object serialises the check and the build, so concurrent
				// first calls don't both fill the static map, and each caller reads the finished
				// instance.
				synchronized(VisualDataExplorerActionUtil.class)
				{
				// An emptied map is rebuilt as well, so a caller that cleared the shared map gets
				// it refilled on the next request.
				if(menuToolStyleMap == null || menuToolStyleMap.size() == 0)
				{
					menuToolStyleMap = new HashMap(16,(float)1);
					
					menuToolStyleMap.put("MENUBAR", menuBarContainerStyle);
					menuToolStyleMap.put("MENU", menuStyle);
					menuToolStyleMap.put("MENU_DISABLED", menuDisabledStyle);
					menuToolStyleMap.put("MENU_LINK", menuLinkStyle);
					menuToolStyleMap.put("MENU_LINK_DISABLED", menuLinkDisabledStyle);
					menuToolStyleMap.put("MENU_ITEM_CONTAINER", menuItemContainerStyle);
					menuToolStyleMap.put("MENU_ITEM_LINK", menuItemLinkStyle);
					menuToolStyleMap.put("MENU_ITEM_LINK_DISABLED", menuItemLinkDisabledStyle);
					menuToolStyleMap.put("MENU_ITEM", menuItemStyle);
					menuToolStyleMap.put("MENU_ITEM_DISABLED", menuItemDisabledStyle);
					menuToolStyleMap.put("MENU_ITEM_DIVIDER", menuItemDividierStyle);
				}
				styleMap = menuToolStyleMap;
				}
			}
		}
		return styleMap;
	}



	/**
	 * Takes a status already computed by a strategy and ORs in 2 when the explorer's data viewer
	 * reports an invalid model. When the component is not a DataViewer, the status comes back
	 * unchanged.
	 */
	public int getDisabledIfModelNotValid(ActionSupportFilter filter, int status)
	{
        // We want to disable this action if the model is not valid. 
        // Assumes that the filter holds a VisualDataExplorer instance.
        VisualDataExplorer vde = (VisualDataExplorer)filter.getAttribute("visualDataExplorer");
        TransformationInterface tf = vde.getComponent("VISUALDATAEXPLORER_DATAVIEWER");
        Object vdeElementWrapperObj = null;
        if(tf instanceof DataViewer)
        {
    		if(!((DataViewer)tf).isModelValid()){
    			// Bitwise OR keeps every existing bit: a status of 5 becomes 7, and a status that
    			// already includes 2 stays the same.
    			status = status | 2;
    		}
        }
		return status;
	}
}
