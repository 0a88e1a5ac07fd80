package com.ralnoro.dataexplorer.views;

/**
 * Shared by BookmarkInterface and DataExplorationInterface, so "bookmark" in the member docs below
 * applies to a Data Exploration as well. Dates are exchanged as strings, with no format enforced
 * here.
 */
public interface GeneralBookmarkingInterface
{
	/**
	 * Retrieves the identifier for an existing bookmark.
	 * @return id
	 */
	public String getId();
	
	/**
	 * Retrieves the description of a bookmark.
	 * 
	 * @return
	 */
	public String getDescription();

	/**
	 * Retrieves the keywords of a bookmark.
	 * 
	 * @return
	 */	
	public String getKeywords();

	/**
	 * Sets the keywords for a bookmark
	 * 
	 * @param  keywords  bookmarks keywords.
	 */	
	public void setKeywords(String keywords);
	
	/**
	 * Set the description of a bookmark.
	 *   
	 * @param desc  description
	 */
	public void setDescription(String desc);
	
	/**
	 * Get the name of a bookmark.
	 * 
	 * @return
	 */	
	public String getName();
	
	/**
	 * Set the name of a bookmark.
	 * 
	 * @param name  name
	 */	
	public void setName(String name);	

	/**
	 * Set the id for a bookmark.
	 * Allows someone to artificially set an id or
	 * to simply clear an id (set the id to null).
	 * @param name  id
	 */	
	public void setId(String name);	
	
	/**
	 * Get the date the bookmark was created.
	 * @return  date created.
	 */
	public String getDateCreated();
	
	/**
	 * Set the date the bookmark was created.
	 * @param date  date created.
	 */
	public void setDateCreated(String date);

	/**
	 * Get the date the Data Exploration was last modified
	 * 
	 * @return  date modified
	 */
	public String getDateModified();
	/**
	 * Set the date the Data Exploration was last modified
	 * 
	 * @param date  date modified
	 */
	public void setDateModified(String date);
}
