package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

/**
 * Style keys of the manage views selector panel.
 */
public interface ManageViewsSelectorStyleKeysInterface
{
}
