package com.ralnoro.dataexplorer.views;

import java.util.Collection;

/**
 * Data Exploration Interface.
 * 
 * A Data Exploration is an information map and
 * associate bookmarks in a separate 
 * perspective, or  "view" of information contained in a data set.
 *
 */

public interface DataExplorationInterface extends GeneralBookmarkingInterface 
{
	
	/**
	* Add a specific bookmark to the current data exploration.
	* 
	* @param bookmark  The newly added DE bookmark
	*/
	public void addBookmark(BookmarkInterface bookmark);
	
	/**
	* Remove a specific bookmark from the current data exploration.
	* 
	* @param bookmark  The DE bookmark to remove from this DE.
	*/
	public void removeBookmark(BookmarkInterface bookmark);
	
	/**
	 * Returns the default bookmark in the Data Exploration
	 * @return
	 */
	public BookmarkInterface getDefaultBookmark();
	
	/**
	 * Returns the whole collection of Data Exploration Bookmarks found for this 
	 * Data Exploration.
	 * @return
	 */
	public Collection getBookmarks();
	
	/**
	 * DataExplorationSystem.getTreeNode compares this with the completed personal location. An
	 * exact match goes to the personal folder, and anything else, including null, goes to the
	 * public folder.
	 */
	public String getLocation();

	/**
	 * Changing this moves the Data Exploration between the personal and public folders the next
	 * time the tree is built.
	 */
	public void setLocation(String location);
	
	/**
	 * Get the name of information map associated to the Data Exploration.
	 * @return
	 */
	public String getInformationMapName();
	
	/**
	 * Set the name of information map associated to the Data Exploration.
	 * @param informationMapName  information map name.
	 */
	public void setInformationMapName(String informationMapName);
	
	/**
	 * Get the information map id for this data exploration.
	 * @return information map id.
	 */
	public String getInformationMapId();
	
	/**
	 * Set the information map id for this data exploration.
	 * @param imID  information map id.
	 */
	public void setInformationMapId(String imID);
}
