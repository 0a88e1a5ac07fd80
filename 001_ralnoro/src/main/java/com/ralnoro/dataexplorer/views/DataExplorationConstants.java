package com.ralnoro.dataexplorer.views;

/** 
 * Interface containing common constants shared between Data Exploration 
 * and Bookmark classes.
 * 
 */
public interface DataExplorationConstants
{
    /**
     * Name of the Data Exploration for Display in the tree when there 
     * is no Data Exploration object.
     */
    public static final String DATAEXPLORATION_DEFAULT_NAME = "";

    /**
     * Keyword used to identify Data Exploration Metadata
     */
    public static final String DATAEXPLORATION_TRANSFORMROLE = "DataExploration";

    /**
     * Array size, name.
     */
    public static final int DATAEXPLORATION_INDEX_ARRAYSIZE = 2;

    /**
     * De list index name.
     */
    public static final int DATAEXPLORATION_INDEX_NAME = 0;

    /**
     * De list index id.
     */
    public static final int DATAEXPLORATION_INDEX_ID = 1;

    /**
     * Name of the property used to indicate the Primary Information Map.
     */
    public static final String DATAEXPLORATION_PROPERTY1_NAME = "informationMapId";

    /**
     * Name of the property used to indicate whether this bookmark is the default.
     */
    public static final String DATAEXPLORATION_PROPERTY2_NAME = "isDefaultProperty";

    
    /**
     * The metadata type of a bookmark, counterpart of DATAEXPLORATION_TRANSFORMROLE.
     */
    public static final String      BOOKMARK_TRANSFORMROLE = "DataExplorationBookmark";
    /**
     * A bookmark tree node's type is this prefix followed by its parent Data Exploration id, e.g.
     * "DataExplorationBookmark " + id.
     */
    public static final String      NAME_PREFIX = BOOKMARK_TRANSFORMROLE + " ";
    public static final String      KEYWORD_DELIMITER = ",";
    
    public static final String      BOOKMARK_PROPERTY_NAME = "DataExplorationId";
    
    public static final String      PDE_STORAGE = "Users";
    /**
     * Evaluates to "BIP Tree/Users", with PDE_STORAGE_SUBFOLDER as the folder name beneath a
     * user's location.
     */
    public static final String      PDE_STORAGE_ROOT = "BIP Tree/" + PDE_STORAGE;
    public static final String      PDE_STORAGE_SUBFOLDER = "Data Explorations";
}
