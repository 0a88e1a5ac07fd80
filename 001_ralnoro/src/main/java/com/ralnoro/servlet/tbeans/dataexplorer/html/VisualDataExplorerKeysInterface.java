package com.ralnoro.servlet.tbeans.dataexplorer.html;

/**
 * This interface defines component keys for the visual data explorer.
 * @see VisualDataExplorer
 */
public interface VisualDataExplorerKeysInterface {

	/** Key for the components of the data viewer container */
	public static final String VISUALDATAEXPLORER_DATAVIEWER = "VISUALDATAEXPLORER_DATAVIEWER";
	
	/** Key for the menubar **/
	public static final String VISUALDATAEXPLORER_MENUBAR = "VISUALDATAEXPLORER_MENUBAR";

	/** Key for the query panel */
	public static final String VISUALDATAEXPLORER_QUERY= "VISUALDATAEXPLORER_QUERY";
			
	/** Key for the view panel */
	public static final String VISUALDATAEXPLORER_VIEW= "VISUALDATAEXPLORER_VIEW";
	
	/** Key for the slicer panel */
	public static final String VISUALDATAEXPLORER_SLICER= "VISUALDATAEXPLORER_SLICER";
	
	/** Key for the views navigator */
	public static final String VISUALDATAEXPLORER_VIEWS_NAVIGATOR= "VISUALDATAEXPLORER_VIEWS_NAVIGATOR";

	/** Key for the Explorer header */
	public static final String VISUALDATAEXPLORER_HEADER= "VISUALDATAEXPLORER_HEADER";
	
	/** Key for the Explorer footer */
	public static final String VISUALDATAEXPLORER_FOOTER= "VISUALDATAEXPLORER_FOOTER";
	
	
	
}
