package com.ralnoro.dataexplorer;

import com.ralnoro.services.information.metadata.MetadataInterface;

/**
 * Encapsulates the metadata for a DataExplorationEntry.
 */
public interface DataExplorationEntryInterface extends MetadataInterface {

}
