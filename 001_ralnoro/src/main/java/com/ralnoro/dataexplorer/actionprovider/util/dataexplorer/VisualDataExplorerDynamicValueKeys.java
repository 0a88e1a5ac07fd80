package com.ralnoro.dataexplorer.actionprovider.util.dataexplorer;

import com.ralnoro.actionprovider.util.DynamicValueKeys;

/**
 * The <code>VisualDataExplorerDynamicValueKeys</code> interface contains
 * constants that determine the key names for DynamicValues that the VisualDataExplorerActionProvider
 * knows about.  Clients that want to supply or override values for specific commander functions
 * must use these keys in the DynamicValue value hashmap for the specified command id.
 */
public interface VisualDataExplorerDynamicValueKeys extends DynamicValueKeys {
    /**
     * Key string "visuals". Like every key in this interface, the string is what clients put into
     * the DynamicValue value map for a command id. Changing the text therefore breaks any client
     * that already supplies a value under the old name, even though the constant's name stays the
     * same.
     */
    public static final String VISUALS = "visuals";
    /**
    * The <code>FILE_MODE</code> property defines the way to save a file.
    **/  
  	public static final String FILE_MODE = "fileMode";
  	
    /**
    * The <code>FILE_NAME</code> property contains the file name.
    **/  
  	public static final String FILE_NAME = "fileName";
  	
    /**
    * The <code>PATH</code> property contains the path.
    **/  
  	public static final String PATH = "path";
  	
    /**
    * The <code>FILE_TYPE</code> property contains the file type.
    **/  
  	public static final String FILE_TYPE = "fileType";     		

    /**
    * The <code>FILE_TYPES</code> property contains the file types.
    **/  
  	public static final String FILE_TYPES = "fileTypes";     		

    /**
    * The <code>REMOTE_FILE_SELECTOR_FACTORY</code> property defines the file selector factory to use by
    * the actionprovider.
    **/  
  	public static final String REMOTE_FILE_SELECTOR_FACTORY = "remoteFileSelectorFactory";
  	
    /**
     * The <code>REMOTE_FILE_SELECTOR</code> property defines the file selector to use by
     * the actionprovider.
     * @see #REMOTE_FILE_SELECTOR_FACTORY
     **/  
   	public static final String REMOTE_FILE_SELECTOR = "remoteFileSelector";

    /**
    * The <code>SESSION_CONTEXT</code> property defines the SASSessionContext to use when
    * creating the file selector.
    **/  
  	public static final String SESSION_CONTEXT = "sessionContext";     		

    /**
    * The <code>ROOT_MAP_LOCATION</code> property defines the root directory to use when
    * creating a file selector.
    **/  
  	public static final String ROOT_MAP_LOCATION = "rootMapLocation";

    /**
     * The <code>FILE_SAVE_EXTENSIONS</code> property defines the file extensions used
     * when saving files.
     **/  
   	public static final String FILE_SAVE_EXTENSIONS = "fileSaveExtensions";

   	/**
     * The <code>FILE_SAVE_ILLEGAL_CHARS</code> property defines the characters that are
     * not allowed in file save filenames.
     **/  
   	public static final String FILE_SAVE_ILLEGAL_CHARS = "fileSaveIllegalChars";
}
