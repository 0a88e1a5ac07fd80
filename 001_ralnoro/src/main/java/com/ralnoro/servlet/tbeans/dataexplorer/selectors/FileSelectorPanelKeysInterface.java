package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

/**
 * Component keys of the file selector panel.
 */
public interface FileSelectorPanelKeysInterface
{
}
