package com.ralnoro.dataexplorer.actionprovider.strategies.dataexplorer;

import com.ralnoro.actionprovider.strategies.ActionStrategyInterface;
import com.ralnoro.dataexplorer.actionprovider.strategies.dataselector.DataExplorationPropertiesSelectorStrategy;
import com.ralnoro.dataexplorer.actionprovider.strategies.dataselector.FileOpenSelectorStrategy;
import com.ralnoro.dataexplorer.actionprovider.strategies.dataselector.FileSaveAsSelectorStrategy;
import com.ralnoro.dataexplorer.actionprovider.strategies.dataselector.ManageViewsSelectorStrategy;
import com.ralnoro.dataexplorer.actionprovider.strategies.dataselector.SaveViewAsSelectorStrategy;
import com.ralnoro.dataexplorer.actionprovider.strategies.dataselector.VisualDataExplorerCustomizerStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * This strategy factory gives the strategy of each action of the visual data explorer: the menu
 * bar, tool bar and right areas, and the buttons of the views navigator. Strategies are built for
 * the web (not swing) and share one VisualDataExplorerActionUtil. The returned strategy is either
 * a new instance or one from a cache kept per area.
 */
public class HttpVisualDataExplorerActionStrategyFactory
{
	/**
	 * Shared by every strategy built here.
	 */
	private static final VisualDataExplorerActionUtil util = new VisualDataExplorerActionUtil();

	/**
	 * Maps an area name to the map of the strategies already built for it, keyed by action type.
	 */
	private static final Map areaStrategyInstanceMaps = new HashMap();

	/**
	 * Returns the strategy of an action.
	 * 
	 * @param areaKey the area the action is shown in, e.g. MENU_AREA or VIEWS_NAVIGATOR_BUTTON_AREA
	 * @param actionType the action type, e.g. BAR_CHART_ACTION
	 * @param cached true to reuse the strategy already built for this area and type
	 * @return the strategy, or null for an action type this factory does not know
	 */
	public static ActionStrategyInterface getActionStrategy(String areaKey, String actionType, boolean cached)
	{
		if (!cached)
		{
			return getNewStrategy(actionType);
		}
		Map m;
		synchronized (areaStrategyInstanceMaps)
		{
			m = (Map) areaStrategyInstanceMaps.get(areaKey);
			if (m == null)
			{
				m = new HashMap();
				areaStrategyInstanceMaps.put(areaKey, m);
			}
		}
		// Locking the per-area map makes lookup and creation one step, so concurrent callers
		// share a single instance per action type.
		synchronized (m)
		{
			ActionStrategyInterface strategy = (ActionStrategyInterface) m.get(actionType);
			if (strategy == null)
			{
				strategy = getNewStrategy(actionType);
				if (strategy != null)
				{
					m.put(actionType, strategy);
				}
			}
			return strategy;
		}
	}

	/**
	 * Builds a new strategy for the action type, or returns null for an unknown type.
	 */
	private static ActionStrategyInterface getNewStrategy(String actionType)
	{
		// Menus and separators
		if ("FILE_MENU_ACTION".equals(actionType))
			return new FileMenuStrategy(false, util);
		if ("DATA_MENU_ACTION".equals(actionType))
			return new DataMenuStrategy(false, util);
		if ("VIEW_MENU_ACTION".equals(actionType))
			return new ViewMenuStrategy(false, util);
		if ("DATA_VIEWER_MENU_ACTION".equals(actionType))
			return new DataViewerMenuStrategy(false, util);
		if ("SEPARATOR_ACTION".equals(actionType))
			return new SeparatorStrategy(false, util);
		if ("IMAGE_SEPARATOR_ACTION".equals(actionType))
			return new ImageSeparatorStrategy(false, util);

		// File menu
		if ("FILE_OPEN_ACTION".equals(actionType))
			return new FileOpenSelectorStrategy(false, util);
		if ("SAVE_AS_ACTION".equals(actionType))
			return new FileSaveAsSelectorStrategy(false, util);
		if ("EXPORT_ACTION".equals(actionType))
			return new ExportToExcelStrategy(false, util);
		if ("PRINT_ACTION".equals(actionType))
			return new PrintStrategy(false, util);
		if ("FILE_PROPERTIES_ACTION".equals(actionType))
			return new DataExplorationPropertiesSelectorStrategy(false, util);

		// Data menu
		if ("SIMPLE_CALCULATED_ITEM_SELECTOR_ACTION".equals(actionType))
			return new VDESimpleCalculatedItemSelectorStrategy(false, util);

		// View menu and views navigator buttons
		if ("SAVE_VIEW_ACTION".equals(actionType))
			return new SaveViewStrategy(false, util);
		if ("SAVE_VIEW_AS_SELECTOR_ACTION".equals(actionType))
			return new SaveViewAsSelectorStrategy(false, util);
		if ("MANAGE_VIEWS_SELECTOR_ACTION".equals(actionType))
			return new ManageViewsSelectorStrategy(false, util);
		if ("GO_TO_SELECTED_ACTION".equals(actionType))
			return new GoToSelectedStrategy(false, util);
		if ("APPLIED_FILTERS_ACTION".equals(actionType))
			return new AppliedFiltersStrategy(false, util);
		if ("DRILL_STATE_ACTION".equals(actionType))
			return new DrillStateStrategy(false, util);
		if ("REFRESH_ACTION".equals(actionType))
			return new RefreshVDEStrategy(false, util);
		if ("OPTIONS_ACTION".equals(actionType))
			return new VisualDataExplorerCustomizerStrategy(false, util);

		// Panels
		if ("QUERY_PANEL_ACTION".equals(actionType))
			return new QueryPanelStrategy(false, util);
		if ("SLICER_PANEL_ACTION".equals(actionType))
			return new SlicerPanelStrategy(false, util);
		if ("VIEWS_NAVIGATOR_PANEL_ACTION".equals(actionType))
			return new ViewsNavigatorPanelStrategy(false, util);

		// Data viewers
		if ("TABLEVIEW_ACTION".equals(actionType))
			return new TableViewStrategy(false, util);
		if ("COLOR_MAPPED_TABLEVIEW_ACTION".equals(actionType))
			return new ColorMappedTableViewStrategy(false, util);
		if ("BAR_CHART_ACTION".equals(actionType))
			return new BarChartStrategy(false, util);
		if ("BARLINE_CHART_ACTION".equals(actionType))
			return new BarLineChartStrategy(false, util);
		if ("PIE_CHART_ACTION".equals(actionType))
			return new PieChartStrategy(false, util);
		if ("LINE_CHART_ACTION".equals(actionType))
			return new LineChartStrategy(false, util);
		if ("LINE_PLOT_ACTION".equals(actionType))
			return new LinePlotStrategy(false, util);
		if ("SCATTER_PLOT_ACTION".equals(actionType))
			return new ScatterPlotStrategy(false, util);
		if ("TILE_CHART_ACTION".equals(actionType))
			return new TileChartStrategy(false, util);
		if ("MAP_ACTION".equals(actionType))
			return new MapStrategy(false, util);
		return null;
	}
}
