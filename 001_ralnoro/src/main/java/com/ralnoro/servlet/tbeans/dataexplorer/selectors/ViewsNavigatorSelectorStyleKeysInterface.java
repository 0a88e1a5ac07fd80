package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

/**
 * Style keys of the views navigator selector.
 */
public interface ViewsNavigatorSelectorStyleKeysInterface
{
}
