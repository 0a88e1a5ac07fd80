package com.ralnoro.dataexplorer.actionprovider.support.dataexplorer;

/**
 * Marks the classes that work with the areas of the data explorer menu bar: MENU_AREA,
 * TOOLBAR_AREA and RIGHT_AREA. The area names are passed as plain strings.
 */
public interface VisualDataExplorerMenuBarAreaInterface
{
}
