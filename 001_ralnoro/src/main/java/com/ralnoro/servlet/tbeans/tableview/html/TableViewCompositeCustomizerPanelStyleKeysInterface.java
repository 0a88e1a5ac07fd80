/*
 * Style map keys for the panel container, the two labels and the two text entries; the panel maps
 * them to shared default style objects in its static style map.
 */
package com.ralnoro.servlet.tbeans.tableview.html;

public interface TableViewCompositeCustomizerPanelStyleKeysInterface
{
    public static final String TABLEVIEWCOMPOSITE_PANEL_CONTAINER = "TABLEVIEWCOMPOSITE_PANEL_CONTAINER";
    public static final String TABLEVIEWCOMPOSITE_ROWS_LABEL = "TABLEVIEWCOMPOSITE_ROWS_LABEL";
    public static final String TABLEVIEWCOMPOSITE_COLUMNS_LABEL = "TABLEVIEWCOMPOSITE_COLUMNS_LABEL";
    public static final String TABLEVIEWCOMPOSITE_ROWS_TEXT = "TABLEVIEWCOMPOSITE_ROWS_TEXT";
    public static final String TABLEVIEWCOMPOSITE_COLUMNS_TEXT = "TABLEVIEWCOMPOSITE_COLUMNS_TEXT";
   
}
