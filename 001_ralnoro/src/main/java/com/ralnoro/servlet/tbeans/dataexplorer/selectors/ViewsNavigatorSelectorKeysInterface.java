package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

/**
 * Component keys of the views navigator selector. Its tree, label and image are placed under
 * VIEWS_NAVIGATOR_TREE, VIEWS_NAVIGATOR_LABEL and VIEWS_NAVIGATOR_IMAGE.
 */
public interface ViewsNavigatorSelectorKeysInterface
{
}
