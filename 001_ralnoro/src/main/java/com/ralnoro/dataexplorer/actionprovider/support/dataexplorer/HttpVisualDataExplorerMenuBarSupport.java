/*
 * Builds and configures the actions for a visual data explorer's menu bar, toolbar and right area.
 * initialize records the three area names and then calls createDefaultActions. That method
 * registers each area's actions through createAndRegisterAction before attaching one
 * ActionOrderList per area, so every type an order list names already exists as a default action.
 * newActionInstance chooses how each action is made: a fixed set of selector types comes from
 * HttpMenuBarActionFactory, while the rest get a strategy from
 * HttpVisualDataExplorerActionStrategyFactory. At render time getActionStatus adds status bits to
 * some data actions, based on the explorer component's OLAP flag and the state of its data viewer
 * model.
 */
package com.ralnoro.dataexplorer.actionprovider.support.dataexplorer;

import com.ralnoro.actionprovider.ActionList;
import com.ralnoro.actionprovider.ActionOrderList;
import com.ralnoro.actionprovider.ActionProviderMapPool;
import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.Area;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.HttpAction;
import com.ralnoro.actionprovider.SelectorAction;
import com.ralnoro.actionprovider.strategies.ActionStrategyInterface;
import com.ralnoro.actionprovider.support.BaseActionProviderSupport;
import com.ralnoro.actionprovider.support.dataselectors.HttpMenuBarActionFactory;
import com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer.HttpVisualDataExplorerActionStrategyFactory;
import com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer.VisualDataExplorerActionUtil;
import com.ralnoro.dataexplorer.actionprovider.support.viewsnavigator.ViewsNavigatorActionTypesInterface;
import com.ralnoro.servlet.tbeans.TransformationInterface;
import com.ralnoro.servlet.tbeans.dataexplorer.html.DataViewer;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The Visual Data Explorer toolbar, menu bar, and right area support factory.
 */
public class HttpVisualDataExplorerMenuBarSupport extends BaseActionProviderSupport implements VisualDataExplorerMenuBarAreaInterface, VisualDataExplorerMenuBarActionTypesInterface, ViewsNavigatorActionTypesInterface {
    /**
     * Prefix joined to resource names for RB lookups; for example "exportToExcel.txt" becomes the
     * key "HttpVisualDataExplorerMenuBarSupport.exportToExcel.txt".
     */
    protected static final String RB_KEY = "HttpVisualDataExplorerMenuBarSupport.";

    /**
     * Shared helper used to build the style maps of the actions.
     */
    private static final VisualDataExplorerActionUtil util = new VisualDataExplorerActionUtil(); 
    /**
     * Icon file names that newActionInstance stores on actions under SmallIconName; each has a
     * matching disabled variant below, stored under SmallDisabledIconName.
     */
    private static final String findImage = "Find.gif";
    private static final String rankImage = "TopTen.gif";
    private static final String sortImage = "SortAlphaAscending.gif";
    private static final String filtersImage = "Filter.gif";
    private static final String totalImage = "Totals.gif";
    private static final String percentOfTotalImage = "PercentOfTotals.gif";
    private static final String memberPropertiesImage = "MemberProperties.gif";
    private static final String exportImage = "Export.gif";
    private static final String calculatedItemImage = "Calculate.gif";
    /**
     * Disabled-state icons, paired one to one with the enabled icons above and set in the same
     * branches of newActionInstance.
     */
    private static final String findDisabledImage = "FindDisabled.gif";
    private static final String rankDisabledImage = "TopTenDisabled.gif";
    private static final String sortDisabledImage = "SortAlphaAscending_disabled.gif";
    private static final String  filtersDisabledImage = "FiltersDisabled.gif";
    private static final String totalDisabledImage = "TotalsDisabled.gif";
    private static final String percentOfTotalDisabledImage = "PercentOfTotals_disabled.gif";
    private static final String memberPropertiesDisabledImage = "MemberProperties_disabled.gif";
    private static final String exportDisabledImage = "ExportDisabled.gif";
    private static final String calculatedItemDisabledImage = "CalculateDisabled.gif";
    /**
     * Types in this set take the early-return branch of newActionInstance, so this class never
     * fetches or applies an action strategy for them.
     */
    private static HashSet nonStrategyActionTypes = new HashSet(6, 1.0F);

    /**
     * The Areas managed by this support factory.
     */
    private java.util.List areas;

    /**
     * Initialize the nonStrategyActionTypes.  These selector actions are created by the
     * HttpMenuBarActionFactory instead of through an action strategy.
     */
    static {
        // add non-strategy action types
        nonStrategyActionTypes.add("SORT_SELECTOR_ACTION");
        nonStrategyActionTypes.add("FIND_SELECTOR_ACTION");
        nonStrategyActionTypes.add("RANKING_ACTION");
        nonStrategyActionTypes.add("TOTALS_ACTION");
        nonStrategyActionTypes.add("PERCENT_CALCULATIONS_SELECTOR_ACTION");
        nonStrategyActionTypes.add("MEMBER_PROPERTIES_SELECTOR_ACTION");
        nonStrategyActionTypes.add("RESTRICTED_FILTER_SELECTOR_ACTION");
    }

    /**
     * Types that newActionInstance builds as a plain SelectorAction instead of an instance of the
     * configured action class; unlike the set above, these still receive a strategy from the
     * strategy factory.
     */
    private static HashSet selectorActionTypes;

    static {
        selectorActionTypes = new HashSet(7, 1.0F);
        selectorActionTypes.add("FILE_OPEN_ACTION");
        selectorActionTypes.add("SAVE_AS_ACTION");
        selectorActionTypes.add("OPTIONS_ACTION");
        selectorActionTypes.add("MANAGE_VIEWS_SELECTOR_ACTION");
        selectorActionTypes.add("SIMPLE_CALCULATED_ITEM_SELECTOR_ACTION");
        selectorActionTypes.add("FILE_PROPERTIES_ACTION");
        selectorActionTypes.add("SAVE_VIEW_AS_SELECTOR_ACTION");
    }

    /**
     * Construct a new instance of the HttpVisualDataExplorerMenuBarSupport factory.
     */
    public HttpVisualDataExplorerMenuBarSupport(Class actionClass) {
        // The given class is what newActionInstance instantiates by reflection for types in
        // neither static set, so it needs an accessible no-argument constructor and must be an
        // HttpAction.
        super(actionClass);
    }

    /**
     * Registers the supported areas and creates the default actions.
     */
    public void initialize() {
        // A new list is made on each call, so calling initialize again replaces the area names
        // rather than appending to them.
        areas = new ArrayList();
        areas.add("MENU_AREA");
        areas.add("TOOLBAR_AREA");
        areas.add("RIGHT_AREA");
        // Runs after the area list is built and registers actions and order lists for the same
        // three area names.
        createDefaultActions();
    }

    /**
     * Creates a new action for the given area and ActionType and registers it
     * with the factory as a default action.
     */
    protected BaseAction createAndRegisterAction(String area, String actionType) {
        // newActionInstance returns null when reflective construction fails; that result is passed
        // to addDefaultAction and returned as is.
        BaseAction action = newActionInstance(area, actionType);
        addDefaultAction(action, area);
        return action;
    }

    /**
     * Create the default actions and ActionOrderList...
     */
    protected void createDefaultActions() {
        // Actions are registered before any order list is set, so each type an order list names
        // has already been registered for its area.
        registerMenuActions("MENU_AREA");
        registerToolBarActions("TOOLBAR_AREA");
        registerRightActions("RIGHT_AREA");
        setActionOrderList(getMenuOrderList(2), null, "MENU_AREA");
        setActionOrderList(getToolBarOrderList(2), null, "TOOLBAR_AREA");
        setActionOrderList(getRightOrderList(2), null, "RIGHT_AREA");
    }

    /**
     * helper method for createDefaultActions()
     */
    protected void registerToolBarActions(String area) {
        // The toolbar set leaves out the export, file, view menu and panel actions; every type
        // that getToolBarOrderList names is created here.
        createAndRegisterAction(area, "IMAGE_SEPARATOR_ACTION");
        //********
        //Selector Actions
        //********
        createAndRegisterAction(area, "RESTRICTED_FILTER_SELECTOR_ACTION");
        createAndRegisterAction(area, "SIMPLE_CALCULATED_ITEM_SELECTOR_ACTION");
        createAndRegisterAction(area, "SORT_SELECTOR_ACTION");
        createAndRegisterAction(area, "RANKING_ACTION");
        createAndRegisterAction(area, "TOTALS_ACTION");
        createAndRegisterAction(area, "PERCENT_CALCULATIONS_SELECTOR_ACTION");
        createAndRegisterAction(area, "MEMBER_PROPERTIES_SELECTOR_ACTION");
        createAndRegisterAction(area, "FIND_SELECTOR_ACTION");
        //********
        createAndRegisterAction(area, "BAR_CHART_ACTION");
        createAndRegisterAction(area, "BARLINE_CHART_ACTION");
        createAndRegisterAction(area, "PIE_CHART_ACTION");
        createAndRegisterAction(area, "LINE_CHART_ACTION");
        createAndRegisterAction(area, "LINE_PLOT_ACTION");
        createAndRegisterAction(area, "SCATTER_PLOT_ACTION");
        createAndRegisterAction(area, "TILE_CHART_ACTION");
        createAndRegisterAction(area, "TABLEVIEW_ACTION");
        createAndRegisterAction(area, "COLOR_MAPPED_TABLEVIEW_ACTION");
        createAndRegisterAction(area, "MAP_ACTION");
    }

    /**
     * helper method for createDefaultActions()
     */
    protected void registerMenuActions(String area) {
        //separators
        createAndRegisterAction(area, "SEPARATOR_ACTION");
        // The menu area registers the largest set, covering the toolbar's selector and chart types
        // plus the file, view and panel actions.
        createAndRegisterAction(area, "IMAGE_SEPARATOR_ACTION");
        //********
        //Selector Actions
        //********
        createAndRegisterAction(area, "RESTRICTED_FILTER_SELECTOR_ACTION");
        createAndRegisterAction(area, "SIMPLE_CALCULATED_ITEM_SELECTOR_ACTION");
        createAndRegisterAction(area, "EXPORT_ACTION");
        createAndRegisterAction(area, "SORT_SELECTOR_ACTION");
        createAndRegisterAction(area, "RANKING_ACTION");
        createAndRegisterAction(area, "TOTALS_ACTION");
        createAndRegisterAction(area, "PERCENT_CALCULATIONS_SELECTOR_ACTION");
        createAndRegisterAction(area, "MEMBER_PROPERTIES_SELECTOR_ACTION");
        createAndRegisterAction(area, "FIND_SELECTOR_ACTION");
        createAndRegisterAction(area, "FILE_OPEN_ACTION");
        createAndRegisterAction(area, "SAVE_AS_ACTION");
        createAndRegisterAction(area, "PRINT_ACTION");
        //********
        createAndRegisterAction(area, "BAR_CHART_ACTION");
        createAndRegisterAction(area, "BARLINE_CHART_ACTION");
        createAndRegisterAction(area, "PIE_CHART_ACTION");
        createAndRegisterAction(area, "LINE_CHART_ACTION");
        createAndRegisterAction(area, "LINE_PLOT_ACTION");
        createAndRegisterAction(area, "SCATTER_PLOT_ACTION");
        createAndRegisterAction(area, "TILE_CHART_ACTION");
        createAndRegisterAction(area, "TABLEVIEW_ACTION");
        createAndRegisterAction(area, "COLOR_MAPPED_TABLEVIEW_ACTION");
        createAndRegisterAction(area, "MAP_ACTION");
        // These four menu types match the setActionType values of the nested order lists in
        // getMenuOrderList, so each submenu list is tied to an action registered here.
        createAndRegisterAction(area, "FILE_MENU_ACTION");
        createAndRegisterAction(area, "DATA_MENU_ACTION");
        createAndRegisterAction(area, "VIEW_MENU_ACTION");
        createAndRegisterAction(area, "DATA_VIEWER_MENU_ACTION");
        createAndRegisterAction(area, "REFRESH_ACTION");
        createAndRegisterAction(area, "APPLIED_FILTERS_ACTION");
        createAndRegisterAction(area, "DRILL_STATE_ACTION");        
        createAndRegisterAction(area, "QUERY_PANEL_ACTION");
        createAndRegisterAction(area, "SLICER_PANEL_ACTION");
        createAndRegisterAction(area, "VIEWS_NAVIGATOR_PANEL_ACTION");
        createAndRegisterAction(area, "MANAGE_VIEWS_SELECTOR_ACTION");
        createAndRegisterAction(area, "SAVE_VIEW_AS_SELECTOR_ACTION");
        createAndRegisterAction(area, "SAVE_VIEW_ACTION");
        createAndRegisterAction(area, "FILE_PROPERTIES_ACTION");
        createAndRegisterAction(area, "OPTIONS_ACTION");
    }
    
    /**
     * RIGHT_AREA holds only the options action, the single entry getRightOrderList places there.
     */
    protected void registerRightActions(String area) {
        createAndRegisterAction(area, "OPTIONS_ACTION");
    }
    
    /**
     * Create the default ActionOrderList for the TOOLBAR_AREA.
     *
     * @param level the ActionOrderList level
     */
    protected ActionOrderList getToolBarOrderList(int level) {
        // The root list is not enabled when empty; selector types come first, then an image
        // separator and the table and chart types in display order.
        ActionOrderList actionOrderList = new ActionOrderList("ROOT_NAME");
        actionOrderList.setEnabledIfEmpty(false);
      
      //Selector Actions
        actionOrderList.add("FIND_SELECTOR_ACTION");
        actionOrderList.add("RESTRICTED_FILTER_SELECTOR_ACTION");
        actionOrderList.add("SORT_SELECTOR_ACTION");
        actionOrderList.add("RANKING_ACTION");
        actionOrderList.add("SIMPLE_CALCULATED_ITEM_SELECTOR_ACTION");
        actionOrderList.add("TOTALS_ACTION");
        actionOrderList.add("PERCENT_CALCULATIONS_SELECTOR_ACTION");
        actionOrderList.add("MEMBER_PROPERTIES_SELECTOR_ACTION");
        //********
              
        actionOrderList.addElement("IMAGE_SEPARATOR_ACTION");
        actionOrderList.addElement("COLOR_MAPPED_TABLEVIEW_ACTION");
        actionOrderList.addElement("TABLEVIEW_ACTION");
        actionOrderList.addElement("BAR_CHART_ACTION");
        actionOrderList.addElement("PIE_CHART_ACTION");
        actionOrderList.addElement("SCATTER_PLOT_ACTION");
        actionOrderList.addElement("LINE_PLOT_ACTION");
        actionOrderList.addElement("BARLINE_CHART_ACTION");
        actionOrderList.addElement("TILE_CHART_ACTION");
        actionOrderList.addElement("LINE_CHART_ACTION");
        actionOrderList.addElement("MAP_ACTION");
        return actionOrderList;
    }

    /**
     * Create the default ActionOrderList for the MENU_AREA.
     *
     * @param level the ActionOrderList level
     */
    protected ActionOrderList getMenuOrderList(int level) {
        // The root list for the menu bar holds the file, data and view submenus separated by
        // separator actions, then the query, slicer and views navigator panel actions between
        // image separators.
        ActionOrderList masterAOL = new ActionOrderList("ROOT_NAME");
        masterAOL.setEnabledIfEmpty(false);
        // File menu elements
        ActionOrderList fileAOL = new ActionOrderList();
        // Submenu lists stay enabled even when empty, unlike the root lists of the three areas.
        fileAOL.setEnabledIfEmpty(true);
        fileAOL.addElement("FILE_OPEN_ACTION");
        fileAOL.addElement("SAVE_AS_ACTION");
        fileAOL.addElement(ActionList.SEPARATOR);
        fileAOL.addElement(ActionList.SEPARATOR);
        fileAOL.addElement("EXPORT_ACTION");
        fileAOL.addElement(ActionList.SEPARATOR);
        fileAOL.addElement("PRINT_ACTION");
        fileAOL.addElement(ActionList.SEPARATOR);
        fileAOL.addElement("FILE_PROPERTIES_ACTION");
        // Binds this list to FILE_MENU_ACTION, which registerMenuActions creates, so this list
        // supplies that menu's items.
        fileAOL.setActionType("FILE_MENU_ACTION");
        // Data menu elements
        ActionOrderList dataOL = new ActionOrderList();
        dataOL.setEnabledIfEmpty(true);
        //Selector Actions
        dataOL.add(ActionList.SEPARATOR);
        dataOL.add("FIND_SELECTOR_ACTION");
        dataOL.add(ActionList.SEPARATOR);
        dataOL.add("RESTRICTED_FILTER_SELECTOR_ACTION");
        dataOL.add("SORT_SELECTOR_ACTION");
        dataOL.add("RANKING_ACTION");
        dataOL.add("SIMPLE_CALCULATED_ITEM_SELECTOR_ACTION");
        dataOL.add("TOTALS_ACTION");
        dataOL.add("PERCENT_CALCULATIONS_SELECTOR_ACTION");
        dataOL.add("MEMBER_PROPERTIES_SELECTOR_ACTION");
        //********
        dataOL.setActionType("DATA_MENU_ACTION");
        // View menu
        ActionOrderList viewOL = new ActionOrderList();
        viewOL.setEnabledIfEmpty(true);
        // Data viewer submenu elements
        ActionOrderList dataViewerOL = new ActionOrderList();
        dataViewerOL.setEnabledIfEmpty(true);
        dataViewerOL.setActionType("DATA_VIEWER_MENU_ACTION");

        //********
        dataViewerOL.addElement("COLOR_MAPPED_TABLEVIEW_ACTION");
        dataViewerOL.addElement("TABLEVIEW_ACTION");
        dataViewerOL.addElement("BAR_CHART_ACTION");
        dataViewerOL.addElement("PIE_CHART_ACTION");
        dataViewerOL.addElement("SCATTER_PLOT_ACTION");
        dataViewerOL.addElement("LINE_PLOT_ACTION");
        dataViewerOL.addElement("BARLINE_CHART_ACTION");
        dataViewerOL.addElement("TILE_CHART_ACTION");
        dataViewerOL.addElement("LINE_CHART_ACTION");
        dataViewerOL.addElement("MAP_ACTION");
        //********

        //View menu elements
        viewOL.add("SAVE_VIEW_ACTION");
        viewOL.add("SAVE_VIEW_AS_SELECTOR_ACTION");
        viewOL.add("MANAGE_VIEWS_SELECTOR_ACTION");
        viewOL.add(ActionList.SEPARATOR);
        // The whole data viewer list is added as a single element, which places the submenu
        // between the view-management items and the filter and drill-state items.
        viewOL.addElement(dataViewerOL);
        viewOL.add(ActionList.SEPARATOR);
        viewOL.add("APPLIED_FILTERS_ACTION");
        viewOL.add("DRILL_STATE_ACTION");
        viewOL.add(ActionList.SEPARATOR);
        viewOL.addElement("REFRESH_ACTION");
        viewOL.addElement("OPTIONS_ACTION");
        viewOL.setActionType("VIEW_MENU_ACTION");
        // Master list
        masterAOL.addElement(fileAOL);
        masterAOL.addElement("SEPARATOR_ACTION");
        masterAOL.addElement(dataOL);
        masterAOL.addElement("SEPARATOR_ACTION");
        masterAOL.addElement(viewOL);
        masterAOL.addElement("IMAGE_SEPARATOR_ACTION");
        masterAOL.add("QUERY_PANEL_ACTION");
        masterAOL.add("SLICER_PANEL_ACTION");
        masterAOL.add("VIEWS_NAVIGATOR_PANEL_ACTION");  
        masterAOL.addElement("IMAGE_SEPARATOR_ACTION");
        return masterAOL;
    }

    /**
     * Create the default ActionOrderList for the RIGHT_AREA.
     *
     * @param level the ActionOrderList level
     */
    protected ActionOrderList getRightOrderList(int level) {
        // The right area gets its own root list holding only the options action.
        ActionOrderList rightAOL = new ActionOrderList("ROOT_NAME");
        rightAOL.setEnabledIfEmpty(false);
        rightAOL.addElement("OPTIONS_ACTION");
        return rightAOL;
    }

    /**
     * Create a new BaseAction instance.
     * Non-strategy selector actions come from the HttpMenuBarActionFactory; all
     * other actions get their strategy from the HttpVisualDataExplorerActionStrategyFactory.
     */
    public BaseAction newActionInstance(String area, String actionType) {
        // DEFAULT BaseAction Value
        BaseAction action = null;
        BaseAction actionSelector;
        // selector actions built by the HttpMenuBarActionFactory rather than through a strategy
        if (nonStrategyActionTypes.contains(actionType)) {
            // The factory is called with false and the current locale, and the selector it returns
            // is used directly as the action.
            actionSelector = HttpMenuBarActionFactory.newSelectorActionInstance(actionType, false, getLocale());
            action = actionSelector;
            // Each non-strategy type gets its enabled and disabled icon names here; a type with no
            // matching branch keeps whatever the factory set.
            if (actionType.equals("FIND_SELECTOR_ACTION")) {
                action.putValue("SmallIconName", findImage);
                action.putValue("SmallDisabledIconName", findDisabledImage);
            } else if (actionType.equals("RANKING_ACTION")) {
                action.putValue("SmallIconName", rankImage);
                action.putValue("SmallDisabledIconName", rankDisabledImage);
            } else if (actionType.equals("RESTRICTED_FILTER_SELECTOR_ACTION")) {
                action.putValue("SmallIconName", filtersImage);
                action.putValue("SmallDisabledIconName", filtersDisabledImage);
            } else if (actionType.equals("TOTALS_ACTION")) {
                action.putValue("SmallIconName", totalImage);
                action.putValue("SmallDisabledIconName", totalDisabledImage );
            } else if (actionType.equals("PERCENT_CALCULATIONS_SELECTOR_ACTION")) {
                action.putValue("SmallIconName", percentOfTotalImage);
                action.putValue("SmallDisabledIconName", percentOfTotalDisabledImage);
            } else if (actionType.equals("MEMBER_PROPERTIES_SELECTOR_ACTION")) {
                action.putValue("SmallIconName", memberPropertiesImage);
                action.putValue("SmallDisabledIconName", memberPropertiesDisabledImage);
            } else if (actionType.equals("SORT_SELECTOR_ACTION")) {
                action.putValue("SmallIconName", sortImage);
                action.putValue("SmallDisabledIconName", sortDisabledImage);
            } else if (actionType.equals("EXPORT_TO_ACTION")) {
                action.putValue("SmallIconName", exportImage);
                action.putValue("SmallDisabledIconName", exportDisabledImage);
                action.putValue("Name", RB.getStringResource(RB_KEY,"exportToExcel.txt", getLocale()));
            }

            // toolbar actions show only their icon
            if (area == "TOOLBAR_AREA") {
                action.putValue("Name", null);
            }
            // every action gets its style map from the shared helper
            action.putValue("StyleMap", util.getNewStyleMap(area, null));
            // Every action from this branch gets return status 135; the strategy-built actions
            // further down get no such call in this method.
            action.setReturnStatus(135);
            return action;
        }
        
        // the ActionStrategyInterface has not been setup yet
        if (selectorActionTypes.contains(actionType)) {
            // Built directly as a SelectorAction, yet still receives a strategy and initialization
            // below like any other action.
            action = new SelectorAction();
        }
        else {
            try {
                // Reflective construction of the configured class; the cast throws
                // ClassCastException if that class is not an HttpAction.
                action = (HttpAction)getActionClass().newInstance();
            }
            catch (java.lang.InstantiationException e) {
                // Construction failures yield null instead of an exception, so the caller receives
                // no action for this type.
                return null;
            }
            catch (java.lang.IllegalAccessException e) {
                return null;
            }
        }
        
        // fetch the ActionStrategy for this area and action type and hand it to the action
        ActionStrategyInterface strategy = HttpVisualDataExplorerActionStrategyFactory.getActionStrategy(area, actionType, true);
        action.setActionStrategy(strategy);
        action.setActionType(actionType);
        // A missing strategy is only reported on standard output; the action is still returned
        // with its strategy and type set, but without initializeAction having run.
        if (strategy == null) System.out.println("*** ERROR: HttpVisualDataExplorerMenuBarSupport could not acquire ASI for actionType = " +
                actionType + " from factory");
        else strategy.initializeAction(action, area, getLocale());
        // Applied after the strategy has initialized the action, so these icon names are the last
        // ones written for this type.
        if (actionType == "SIMPLE_CALCULATED_ITEM_SELECTOR_ACTION") {
            action.putValue("SmallIconName", calculatedItemImage);
            action.putValue("SmallDisabledIconName", calculatedItemDisabledImage);
        }

        return action;
    }

    /**
     * Return an AttributeMap that contains the basic keys/values that define the
     * given Area scope.
     */
    protected Map getAreaScopeAttributeMap(ActionSupportFilter filter) {
        // Delegates to the menu bar factory, handing it a map taken from ActionProviderMapPool to
        // hold the dynamic selector attributes for the filter.
        return HttpMenuBarActionFactory.getDynamicSelectorAttributes(filter,ActionProviderMapPool.getMap());
    }

    /**
     * Every area is treated as valid.
     */
    protected boolean validArea(Area area, ActionSupportFilter filter) {
        // all areas are supported
        return true;
    }

    /**
     * The map that contains short names for each ActionType
     */
    protected Map initializeShortActionTypeMap() {
        // Starts from the base class map, so these entries add to it and replace the short name of
        // any key already present.
        Map localActionShortTypes = super.initializeShortActionTypeMap();
        localActionShortTypes.put("ADVANCED_FILTER_SELECTOR_ACTION", "_AFSEL");
        localActionShortTypes.put("EXPORT_TO_EXCEL_ACTION", "_ETE");
        localActionShortTypes.put("SIMPLE_CALCULATED_ITEM_SELECTOR_ACTION","_SCISEL");
        localActionShortTypes.put("EXPORT_TO_ACTION", "_ET");
        localActionShortTypes.put("RANKING_ACTION", "_RANK");
        localActionShortTypes.put("TOTALS_ACTION", "_TOT");
        localActionShortTypes.put("PERCENT_CALCULATIONS_SELECTOR_ACTION", "_PCSEL");
        localActionShortTypes.put("MEMBER_PROPERTIES_SELECTOR_ACTION", "_MPSEL");
        localActionShortTypes.put("FIND_SELECTOR_ACTION", "_FDSEL");
        localActionShortTypes.put("SORT_SELECTOR_ACTION", "_SSEL");
        localActionShortTypes.put("FILE_MENU_ACTION", "_FMA");
        localActionShortTypes.put("VIEW_MENU_ACTION", "_VMA");
        localActionShortTypes.put("DATA_MENU_ACTION", "_DMA");  
        localActionShortTypes.put("FILE_OPEN_ACTION", "_FOA");
        localActionShortTypes.put("PRINT_ACTION", "_PA");
        localActionShortTypes.put("APPLIED_FILTERS_ACTION", "_AFA");
        localActionShortTypes.put("DRILL_STATE_ACTION", "_DSA");
        localActionShortTypes.put("REFRESH_ACTION", "_RA");  
        localActionShortTypes.put("DATA_VIEWER_MENU_ACTION", "_DVMA");
        localActionShortTypes.put("QUERY_PANEL_ACTION", "_QPA");
        localActionShortTypes.put("SLICER_PANEL_ACTION", "_SPA");
        localActionShortTypes.put("VIEWS_NAVIGATOR_PANEL_ACTION", "_VNPA");
        localActionShortTypes.put("TABLEVIEW_ACTION", "_TA");
        localActionShortTypes.put("COLOR_MAPPED_TABLEVIEW_ACTION", "_CMTA");
        localActionShortTypes.put("BAR_CHART_ACTION", "_BCA");   
        localActionShortTypes.put("PIE_CHART_ACTION", "_PCA");
        localActionShortTypes.put("BARLINE_CHART_ACTION", "_BLCA");
        localActionShortTypes.put("SCATTER_PLOT_ACTION", "_SCPA");
        localActionShortTypes.put("LINE_PLOT_ACTION", "_LPA");
        localActionShortTypes.put("LINE_CHART_ACTION", "_LCA");
        localActionShortTypes.put("TILE_CHART_ACTION", "_TCA");
        localActionShortTypes.put("MAP_ACTION", "_MCA");        
        return localActionShortTypes;
    }

    /**
     * Override status checking to support the HttpVisualDataExplorer specific behavior
     * Handle the status of action based on the given action strategy
     *
     * @param action The BaseAction
     * @param filter The ActionSupportFilter
     * @return The new status is returned.  This status can be kept in tact by just returning
     * the status parameter passed into this method.
     * @see com.ralnoro.actionprovider.ActionStatus
     */
    protected int getActionStatus(BaseAction action, ActionSupportFilter filter) {
        // Starts from the base class status; the checks below only OR bits into it and never clear
        // any.
        int newStatus = super.getActionStatus(action, filter);
        String actionType = action.getActionType();
        // Without a visualDataExplorer attribute on the filter, the base status is returned
        // unchanged.
        VisualDataExplorer component = (VisualDataExplorer)filter.getAttribute("visualDataExplorer");
        if (component != null) {
            // 0x10 hides the action
            if (actionType == "RANKING_ACTION") {
                // Ranking and sort are hidden for OLAP data and find is hidden for other data, so
                // exactly one of find and sort stays visible for a given component.
                if (component.isOLAP()) {
                    newStatus = newStatus | 0x10;
                }
            } else if (actionType == "FIND_SELECTOR_ACTION") {
                if (!component.isOLAP()) {
                    newStatus =  newStatus | 0x10;
                }
            } else if (actionType == "SORT_SELECTOR_ACTION") {
                if (component.isOLAP()) {
                    newStatus =  newStatus | 0x10;
                }
            }
            // When this lookup yields null or something other than a DataViewer, the instanceof
            // test fails and no action is disabled.
            TransformationInterface transBean = component.getComponent("VISUALDATAEXPLORER_DATAVIEWER");
            DataViewer dataViewerBean = null;
            // 2 disables the action while the data viewer model is invalid
            if ((transBean instanceof DataViewer) && !((DataViewer)transBean).isModelValid()) {
                if ((actionType == "RANKING_ACTION") || (actionType == "FIND_SELECTOR_ACTION") ||
                        (actionType == "TOTALS_ACTION") || (actionType == "PERCENT_CALCULATIONS_SELECTOR_ACTION") ||
                        (actionType == "MEMBER_PROPERTIES_SELECTOR_ACTION") || (actionType == "RESTRICTED_FILTER_SELECTOR_ACTION") ||
                        (actionType == "SORT_SELECTOR_ACTION") || (actionType == "EXPORT_TO_ACTION")) {
                    // Example: RANKING_ACTION on an OLAP component whose model is invalid, with
                    // base status 0, becomes 0x10 from the OLAP check and then 0x10 | 2 = 0x12
                    // here.
                    newStatus = newStatus | 2;
                }
            }
        }
        return newStatus;
    }
}
