package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

/**
 * Component keys of the views property panel.
 */
public interface ViewsPropertySelectorKeysInterface
{
}
