package com.ralnoro.dataexplorer.views.model;

import com.ralnoro.dataexplorer.views.BookmarkInterface;
import com.ralnoro.dataexplorer.views.DataExplorationInterface;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * <p>
 * Use this class to carry information about the data exploration. 
 * 
 *  DataExploartion is used in the ViewModel class. 
 *  The data placed in this object is saved into the OMR
 *  
 * </p>
 */
public final class DataExploration implements DataExplorationInterface {
	/**
	 * Resource bundle key. Only a prefix is used. Additional text needs to be
	 * added to make a fully qualified key.
	 */
	public static final String RB_KEY = "DataExploration.";

	/**
	 * The name associated with this DataExploration
	 */
	private String name;
	/**
	 * The id associated with this DataExploration
	 */
	private String deId;
	/**
	 * The description associated with this DataExploration
	 */
	private String description;
	/**
	 * The keywords associated with this DataExploration
	 */
	private String keywords;
	/**
	 * The location associated with this DataExploration
	 */
	private String location;
	/**
	 * The date created associated with this DataExploration
	 */
	private String dateCreated;
	/**
	 * The date modifed associated with this DataExploration
	 */
	private String dateModified;
	/**
	 * The information map name associated with this DataExploration
	 */
	private String informationMapName;
	/**
	 * The information map id associated with this DataExploration
	 */
	private String informationMapId;

	/**
	 * The bookmarks keyed and sorted by their id
	 */
	private TreeMap sortedBookmarks = null;

	public DataExploration() {
		
	}
	
	/**
	 * Unlike the no-argument constructor, this one sets name to an empty string, so getName
	 * returns "" rather than null.
	 */
	public DataExploration(String deId) {
		this.deId = deId;
		this.name = "";
	}

	/**
	 * @param name
	 * @param id
	 */
	public DataExploration(String name, String id) {
		this.name = name;
		this.deId = id;
	}

	/**
	 * 
	 * Override for super class
	 * 
	 * @return Collection the bookmarks, or null if none were added
	 */
	public Collection getBookmarks() {
		// Returns the map's values in ascending bookmark-id order. The result is null until
		// addBookmark has been called once. After every bookmark has been removed it is an empty
		// collection, not null.
		if (sortedBookmarks != null)
			return sortedBookmarks.values();
		
		return null;
	}
	/**
	 * Override for super class
	 * 
	 * Returns the bookmark marked as default, otherwise the first one.
	 * 
	 * @return BookmarkInterface
	 */
	public BookmarkInterface getDefaultBookmark() {
		// Returns the first bookmark in id order whose isDefault is true. If several are flagged,
		// the one with the smallest id wins. If none is flagged, the bookmark with the smallest id
		// is returned, and null if there are no bookmarks.
		Collection views  = getBookmarks();		
		if (views != null && !views.isEmpty()) {
			BookmarkInterface view = null;
			boolean found = false;
			for (Iterator it = views.iterator(); it.hasNext();) {
				view = (BookmarkInterface) it.next();
				if (view.isDefault()) {
					found = true;
					break;
				}
			}
			// The loop left view on the last element, so the fallback must fetch the first element
			// again.
			if (!found)
				view = (BookmarkInterface) views.iterator().next();
			return view;
		} else
			return null;
	}
	/**
	 * Override for super class
	 * 
	 * 
	 * @param bi
	 */
	public void addBookmark(BookmarkInterface bi) {
		// The map is created on the first add. Keys are bookmark ids, so a second bookmark with
		// the same id replaces the first. A TreeMap with natural ordering rejects null keys, so
		// the id must not be null.
		if (this.sortedBookmarks == null)
			this.sortedBookmarks = new TreeMap();
		this.sortedBookmarks.put(bi.getId(), bi);
	}
	/**
	 * Override for super class
	 * 
	 * 
	 * @param bi
	 */
	public void removeBookmark(BookmarkInterface bi) {
		// Removal matches by id only, so any bookmark carrying the same id removes the stored one.
		// Nothing happens before the first add.
		if (this.sortedBookmarks != null) 
			this.sortedBookmarks.remove(bi.getId());
		return;
	}
	/**
	 * Override for super class
	 * 
	 * 
	 * @return String
	 */
	public String getName() {
		return name;
	}
	/**
	 * Override for super class
	 * 
	 * 
	 * @return String
	 */
	public String getId() {
		return deId;
	}
	/**
	 * Override for super class
	 * 
	 * @param id
	 */
	public void setId(String id) {
		this.deId = id;
	}
	/**
	 * Override for super class
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Override for super class
	 * 
	 * @return String
	 */
	public String getKeywords() {
		return keywords;
	}
	/**
	 * Override for super class
	 * 
	 * @param keywords
	 */
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	/**
	 * Override for super class
	 * 
	 * 
	 * @return String
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * Override for super class
	 * 
	 * @param description
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * @return String 
	 * Override for super class
	 */
	public String toString ( ) {
	    final StringBuffer buffer = new StringBuffer();

	    // Produces, for example, DataExploration[name=Sales,description=null,id=A1].
	    buffer.append("DataExploration[").append("name=").append(getName())
	    .append(",").append("description=").append(getDescription())
	    .append(",").append("id=").append(getId()).append("]");

	    return new String(buffer);
	}
	
	/**
	 * Override for super class
	 * 
	 * @return String
	 */
	public String getLocation() {
		return location;
	}
	/**
	 * Override for super class
	 * 
	 * @param uri
	 */
	public void setLocation(String uri) {
		this.location = uri;
	}
	/**
	 * Override for super class
	 * 
	 * @return String
	 */
	public final String getDateCreated() {
		return dateCreated;
	}
	/**
	 * Override for super class
	 * 
	 * @param dateCreated
	 */
	public final void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}
	/**
	 * Override for super class
	 * 
	 * @return String
	 */
	public final String getDateModified() {
		return dateModified;
	}
	/**
	 * Override for super class
	 *
	 * @param dateModified
	 */
	public final void setDateModified(String dateModified) {
		this.dateModified = dateModified;
	}
	/**
	 * Override for super class
	 * 
	 * @return String
	 */
	public final String getInformationMapName() {
		return informationMapName;
	}
	/**
	 * Override for super class
	 *
	 * @param informationMapName
	 */
	public final void setInformationMapName(String informationMapName) {
		this.informationMapName = informationMapName;
	}
	/**
	 * Override for super class
	 *
	 * @return String
	 */
	public final String getInformationMapId() {
		return informationMapId;
	}
	/**
	 * Override for super class
	 *
	 * @param informationMapId
	 */
	public final void setInformationMapId(String informationMapId) {
		this.informationMapId = informationMapId;
	}
}
