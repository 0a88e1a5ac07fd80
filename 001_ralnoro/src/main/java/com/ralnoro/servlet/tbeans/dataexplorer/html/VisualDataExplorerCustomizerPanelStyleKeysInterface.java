package com.ralnoro.servlet.tbeans.dataexplorer.html;

/**
 * Style map keys that the customizer panel fills with defaults in its shared default map. Each key
 * maps to an ImmutableStyleInfo.
 */
public interface VisualDataExplorerCustomizerPanelStyleKeysInterface {
		
	/** Key for the selector panel style for the whole panel */
	public static final String VISUALDATAEXPLORER_PANEL_CONTAINER			= "VISUALDATAEXPLORER_PANEL_CONTAINER";
	
	/** Key for the checkbox style for suppressing empty data in the visual data explorer */
	public static final String VISUALDATAEXPLORER_SUPPRESS_EMPTY_DATA_CHECKBOX			= "VISUALDATAEXPLORER_SUPPRESS_EMPTY_DATA_CHECKBOX";
	
	/** Key for the layout type choice box style in the visual data explorer customizer panel*/
	public static final String VISUALDATAEXPLORER_LAYOUT_CHOICEBOX			= "VISUALDATAEXPLORER_LAYOUT_CHOICEBOX";
	
	
	
}
