package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

/**
 * Style keys of the views property panel, VIEWPROPERTYSELECTOR_ keys.
 */
public interface ViewsPropertySelectorStyleKeysInterface
{
}
