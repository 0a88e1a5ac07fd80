package com.ralnoro.servlet.tbeans.dataexplorer.html;

/**
 * Component map keys for the customizer panel. Each value equals its constant name and is used
 * with setComponent and getComponent.
 */
public interface VisualDataExplorerCustomizerPanelKeysInterface {
	
	/** Map key for the checkbox with label for suppressing empty data in the visual data explorer */
	public static final String SUPPRESS_EMPTY_DATA_CHECKBOX = "SUPPRESS_EMPTY_DATA_CHECKBOX";

	
	/** Map key for the label for the layout type choice box in the visual data explorer */
	public static final String LAYOUT_TYPE_LABEL = "LAYOUT_TYPE_LABEL";
	
	/** Map key for the layout type choice box in the visual data explorer */
	public static final String LAYOUT_TYPE_CHOICEBOX = "LAYOUT_TYPE_CHOICEBOX";


	


}
