package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

/**
 * Style keys of the slicer selector. Its default style map holds SLICER_SELECTOR_STYLE and
 * VISUALDATAEXPLORER_PANEL_LABEL_STYLE.
 */
public interface SlicerSelectorStyleKeysInterface
{
}
