/*
 * Declares the Data Explorer model contract: a property-change source holding a session context, a
 * path, the model object and an OLAP flag, plus a default bookmark path, a bookmark list and a
 * factory for named Bookmark objects.
 */
package com.ralnoro.dataexplorer;

import com.ralnoro.beans.PropertyChangeSource;
import com.ralnoro.services.session.SessionContextInterface;

import java.util.List;

/**
 * Interface for the class that represents the data for Data Explorer
 */
public interface DataExplorerModelInterface extends PropertyChangeSource {
	public void setSessionContext(SessionContextInterface sc);
	public SessionContextInterface getSessionContext();
	
	public void setPath(String type);	
	public String getPath();
	
  public void setInitialQuery (List inRows, List inColumns);
  
	/**
	 * The model is typed as Object, but Bookmark and DataExploration write a model to XML only
	 * when it is a DataSelection.
	 */
	public Object getModel();
	public void setModel(Object model);
	
	public boolean isOLAP();
	
	public void setDefaultBookmarkPath(String path);
	public String getDefaultBookmarkPath();
	public List getBookmarks();
	public Bookmark createBookmark(String name);
}
