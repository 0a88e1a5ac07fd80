package com.ralnoro.servlet.tbeans.dataexplorer.html;

/**
 * Keys a visual data explorer shares with its map and panel menus. The two panel menu keys name
 * the styles of the panel menu and of the selected panel menu; their values equal
 * VISUALDATAEXPLORER_PANEL_MENU_STYLE and VISUALDATAEXPLORER_PANEL_SELECTED_MENU_STYLE of
 * VisualDataExplorerStyleKeysInterface, so lookups through either name find the same style.
 */
public interface MapInterface
{
	public static final String VISUALDATAEXPLORER_PANEL_MENU = "VISUALDATAEXPLORER_PANEL_MENU";
	public static final String VISUALDATAEXPLORER_SELECTED_PANEL_MENU = "VISUALDATAEXPLORER_SELECTED_PANEL_MENU";
}
