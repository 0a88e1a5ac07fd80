package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

/**
 * Component keys of the data exploration property panel. Its labels and entries are placed under
 * DATA_EXPLORATION_PROPERTY_ keys.
 */
public interface DataExplorationPropertySelectorKeysInterface
{
}
