package com.ralnoro.servlet.tbeans.dataexplorer.html;

//-----------------------------------------------------------------------------------
//
//  NAME                 VisualDataExplorerKeysInterface.java
//
//
//  DESCRIPTION
//
//  This interface is used to define the 
//  keys for the VisualDataExplorer
//
//  This interface acts as a standard interface for the all keys that
//  are referenced in the model for this transformation. Any 
//  implementation of this model will implement teh methods for 
//  these same keys. This provides flexibility for both concrete 
//  and abstract definitions of the model for this transformation.
//
//  Each transformation assembles its dictionary keys from this model 
//  when writing out the final HTML page output
//
//-----------------------------------------------------------------------------------

/**
 *  This interface is used to define the 
 *  keys for the VisualDataExplorer
 * 
 *  This interface acts as a standard interface for the all keys that
 *  are referenced in the model for this transformation. Any 
 *  implementation of this model will implement teh methods for 
 *  these same keys. This provides flexibility for both concrete 
 *  and abstract definitions of the model for this transformation.
 * 
 *  Each transformation assembles its dictionary keys from this model 
 *  when writing out the final HTML page output
 */
public interface VisualDataExplorerKeysInterface {

    /**
     * These values are the component keys passed to setComponent and getComponent.
     * VisualDataExplorer registers its data viewer, query selector and toolbar under
     * VISUALDATAEXPLORER_DATAVIEWER, VISUALDATAEXPLORER_QUERY and VISUALDATAEXPLORER_MENUBAR, and
     * looks them up again by the same constants when writing and delegating.
     */
    public static final String VISUALDATAEXPLORER_DATAVIEWER              = "VISUALDATAEXPLORER_DATAVIEWER";
    public static final String VISUALDATAEXPLORER_MENUBAR          		  = "VISUALDATAEXPLORER_MENUBAR";
    public static final String VISUALDATAEXPLORER_DRILLSTATE       	      = "VISUALDATAEXPLORER_DRILLSTATE";
    public static final String VISUALDATAEXPLORER_QUERY         		  = "VISUALDATAEXPLORER_QUERY";
    public static final String VISUALDATAEXPLORER_FILE                 	  = "VISUALDATAEXPLORER_FILE";
    public static final String VISUALDATAEXPLORER_DATA         			  = "VISUALDATAEXPLORER_DATA";
    public static final String VISUALDATAEXPLORER_VIEW         			  = "VISUALDATAEXPLORER_VIEW";

}
