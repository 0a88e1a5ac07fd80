/*
 * Keys under which the panel registers its two labels and two text entries as components.
 */
package com.ralnoro.servlet.tbeans.tableview.html;

public interface TableViewCompositeCustomizerPanelKeysInterface
{
    public static final String ROWS_LABEL = "ROWS_LABEL";
    public static final String COLUMNS_LABEL = "COLUMNS_LABEL";
    public static final String ROWS_TEXT = "ROWS_TEXT";
    public static final String COLUMNS_TEXT = "COLUMNS_TEXT";
   
}
