package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

/**
 * Style keys of the data exploration property panel, DATAEXPLORATIONPROPERTYSELECTOR_ keys.
 */
public interface DataExplorationPropertySelectorStyleKeysInterface
{
}
