package com.ralnoro.dataexplorer;

import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;

/**
 * Encapsulates the metadata for a BookmarkEntry.
 */
public interface BookmarkEntryInterface extends MetadataInterface {
  
  /**
   * This property contains the path to the information map that was used to build the 
   * model for the bookmark
   */
  static final String INFORMATION_MAP_PATH_PROPERTY = "informationMapName";
    
  /*
   * Returns a String path to the information map used to build the model for
   * this bookmark.
   */
  String getInformationMapPath() throws RemoteException;

}
