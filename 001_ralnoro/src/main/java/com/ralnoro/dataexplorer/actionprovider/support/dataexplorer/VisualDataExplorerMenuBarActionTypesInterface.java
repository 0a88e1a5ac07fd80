/*
 * Declares the string keys for the data explorer's menu bar and toolbar actions, adding to the
 * keys inherited from the shared MenuBarActionTypesInterface. Each constant's value is the same
 * text as its name.
 */
package com.ralnoro.dataexplorer.actionprovider.support.dataexplorer;

public interface VisualDataExplorerMenuBarActionTypesInterface
  extends com.ralnoro.actionprovider.support.dataselectors.MenuBarActionTypesInterface
{
  /**
   * These values are plain strings, so code that matches on a literal such as "PRINT_ACTION"
   * matches the same action type as code that uses the constant.
   */
  public static final String SEPARATOR_ACTION = "SEPARATOR_ACTION";
  public static final String IMAGE_SEPARATOR_ACTION = "IMAGE_SEPARATOR_ACTION";
  public static final String FILE_MENU_ACTION = "FILE_MENU_ACTION";
  public static final String VIEW_MENU_ACTION = "VIEW_MENU_ACTION";
  public static final String DATA_MENU_ACTION = "DATA_MENU_ACTION";
  public static final String DATA_VIEWER_MENU_ACTION = "DATA_VIEWER_MENU_ACTION";
  public static final String FILE_OPEN_ACTION = "FILE_OPEN_ACTION";
  public static final String PRINT_ACTION = "PRINT_ACTION";
  /**
   * EXPORT_ACTION is a separate key from the "EXPORT_TO_ACTION" literal that the OLAP table view
   * support uses for its title drop-down.
   */
  public static final String EXPORT_ACTION = "EXPORT_ACTION";
  public static final String QUERY_PANEL_ACTION = "QUERY_PANEL_ACTION";
  public static final String SLICER_PANEL_ACTION = "SLICER_PANEL_ACTION";
  public static final String VIEWS_NAVIGATOR_PANEL_ACTION = "VIEWS_NAVIGATOR_PANEL_ACTION";
  public static final String SAVE_AS_ACTION = "SAVE_AS_ACTION";
  public static final String REFRESH_ACTION = "REFRESH_ACTION";
  public static final String APPLIED_FILTERS_ACTION = "APPLIED_FILTERS_ACTION";
  public static final String DRILL_STATE_ACTION = "DRILL_STATE_ACTION";
  public static final String BAR_CHART_ACTION = "BAR_CHART_ACTION";
  public static final String PIE_CHART_ACTION = "PIE_CHART_ACTION";
  public static final String BARLINE_CHART_ACTION = "BARLINE_CHART_ACTION";
  public static final String LINE_CHART_ACTION = "LINE_CHART_ACTION";
  public static final String LINE_PLOT_ACTION = "LINE_PLOT_ACTION";
  public static final String SCATTER_PLOT_ACTION = "SCATTER_PLOT_ACTION";
  public static final String TILE_CHART_ACTION = "TILE_CHART_ACTION";
  public static final String TABLEVIEW_ACTION = "TABLEVIEW_ACTION";
  public static final String COLOR_MAPPED_TABLEVIEW_ACTION = "COLOR_MAPPED_TABLEVIEW_ACTION";
  public static final String MAP_ACTION = "MAP_ACTION";
  public static final String FILE_PROPERTIES_ACTION = "FILE_PROPERTIES_ACTION";
  public static final String OPTIONS_ACTION = "OPTIONS_ACTION";
  /**
   * The values of this constant and the next are the same literals that HttpOLAPTableViewSupport
   * adds to its title drop-down list.
   */
  public static final String PERCENT_CALCULATIONS_SELECTOR_ACTION = "PERCENT_CALCULATIONS_SELECTOR_ACTION";
  public static final String MEMBER_PROPERTIES_SELECTOR_ACTION = "MEMBER_PROPERTIES_SELECTOR_ACTION";
}
