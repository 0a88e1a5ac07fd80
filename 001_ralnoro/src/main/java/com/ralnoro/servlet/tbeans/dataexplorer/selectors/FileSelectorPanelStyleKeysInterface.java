package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

/**
 * Style keys of the file selector panel.
 */
public interface FileSelectorPanelStyleKeysInterface
{
}
