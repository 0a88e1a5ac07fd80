package com.ralnoro.dataexplorer.views.model;

import com.ralnoro.dataexplorer.views.BookmarkInterface;

/**
 * <p>
 * Use this class to hold infomration to create a bookmark. 
 * Bookmark is used in the ViewModel class. 
 * Bookmark data placed in this class is saved into the OMR
 *  
 * </p>
 */
public class Bookmark implements BookmarkInterface {
	/**
	 * The bookmark name
	 */
	private String name;
	
	/**
	 * The bookmark description
	 */
	private String description;
	
	/**
	 * The bookmark id
	 */
	private String id;

	/**
	 * The bookmark keywords
	 */
	private String keywords;

	/**
	 * The bookmark date created
	 */
	private String dateCreated;
	
	/**
	 * The bookmark date modified
	 */
	private String dateModified;

	/**
	 * The bookmark default which defaults to false
	 */
	private boolean isDefault;

	/**
	 * The bookmark data model state
	 */
	private String dataModelState;
	
	/**
	 * The id of the data exploration the bookmark belongs to
	 */
	private String deID;

	/**
	 * Leaves every field null and isDefault false. Callers fill the bookmark through the setters.
	 */
	public Bookmark() {
		
	}
	/**
	 * @param name
	 * @param description
	 */
	public Bookmark(String name, String description) {
		this.name = name;
		this.description = description;
	}
	/**
	 * @param id
	 * @param name
	 * @param description
	 */
	public Bookmark(String id, String name, String description) {
		// Delegates so that name and description are set by the two-argument constructor; only the
		// id is assigned here.
		this(name, description);
		this.id = id;
	}
	/**
	 * @return String
	 * 
	 * Override for super class
	 */
	public final String getId() {
		return id; 
	}
	/**
	 * @return String
	 * 
	 * Override for super class
	 */
	public final String getDescription() {
		return this.description;
	}
	/**
	 * @return String
	 * 
	 * Override for super class
	 */
	public final String getKeywords() {
		return this.keywords;
	}
	/**
	 * Override for super class
	 * 
	 * @param keywords
	 */
	public final void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	/**
	 * @param description
	 * 
	 * Override for super class
	 */
	public final void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return String
	 * 
	 * Override for super class
	 */	
	public final String getName() {
		return this.name;
	}
	/**
	 * @param name
	 * 
	 * Override for super class
	 */
	public final void setName(String name) {
		this.name = name;
	}
	/**
	 * @return boolean
	 * 
	 * Override for super class
	 */
	public final boolean isDefault() {
		// DataExploration.getDefaultBookmark picks the first bookmark, in id order, that has this
		// flag set.
		return isDefault;
	}
	/**
	 * @param def
	 * 
	 * Override for super class
	 */
	public final void setDefault(boolean def) {
		this.isDefault = def;
	}
	/**
	 * @param id
	 * 
	 * Override for super class
	 */
	public final void setId(String id) {
		this.id = id;
	}

	/**
	 * @return String
	 * 
	 * Override for super class
	 */
	public String getDataModelState() {
		// Unlike the other accessors, this getter and its setter are not final, so OMRBookmark can
		// override getDataModelState to load the state on demand.
		return dataModelState;
	}
	
	/**
	 * @param dataModelState
	 * 
	 * Override for super class
	 */
	public void setDataModelState(String dataModelState) {
		this.dataModelState = dataModelState;
	}
	/**
	 * @return String
	 * 
	 * Override for super class
	 */
	public final String getDataExplorationID() {
		return deID;
	}
	/**
	 * @param deID
	 * 
	 * Override for super class
	 */
	public final void setDataExplorationID(String deID) {
		this.deID = deID;
	}
	
	/**
	 * @return String Override for super class
	 * 
	 */
	public String toString() {
		// Joins name, id and description with single spaces. A null field is printed as "null", so
		// name "Sales", id "A1" and no description give "Sales A1 null".
		StringBuffer description = new StringBuffer();
		description.append(getName()).append( " ")
		.append( getId()).append( " ")
		.append( getDescription());
		return description.toString();
	}
	/**
	 * @return String Override for super class
	 * 
	 */
	public final String getDateCreated() {
		return dateCreated;
	}
	/**
	 * @param dateCreated
	 * 
	 * Override for super class
	 */
	public final void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}
	/**
	 * @return String Override for super class
	 * 
	 */
	public final String getDateModified() {
		return dateModified;
	}
	
	/**
	 * @param dateModified
	 * 
	 * Override for super class
	 */
	public final void setDateModified(String dateModified) {
		this.dateModified = dateModified;
	}
}
