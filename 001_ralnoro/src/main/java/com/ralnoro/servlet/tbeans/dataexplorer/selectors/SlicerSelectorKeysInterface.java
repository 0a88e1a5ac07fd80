package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

/**
 * Component keys of the slicer selector. Its tree, label and image are placed under SLICER_TREE,
 * SLICER_LABEL and SLICER_IMAGE.
 */
public interface SlicerSelectorKeysInterface
{
}
