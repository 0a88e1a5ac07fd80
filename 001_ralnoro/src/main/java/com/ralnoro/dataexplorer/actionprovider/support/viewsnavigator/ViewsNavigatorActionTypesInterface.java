package com.ralnoro.dataexplorer.actionprovider.support.viewsnavigator;

/**
 * Marks the classes that work with the action types of the views navigator:
 * MANAGE_VIEWS_SELECTOR_ACTION, GO_TO_SELECTED_ACTION, SAVE_VIEW_ACTION and
 * SAVE_VIEW_AS_SELECTOR_ACTION. The action types are passed as plain strings.
 */
public interface ViewsNavigatorActionTypesInterface
{
}
