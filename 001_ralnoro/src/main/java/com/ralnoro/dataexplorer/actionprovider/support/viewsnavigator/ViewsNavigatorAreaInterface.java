package com.ralnoro.dataexplorer.actionprovider.support.viewsnavigator;

/**
 * Marks the classes that work with the area of the views navigator buttons,
 * VIEWS_NAVIGATOR_BUTTON_AREA. The area name is passed as a plain string.
 */
public interface ViewsNavigatorAreaInterface
{
}
