package com.ralnoro.dataexplorer.views;

import com.ralnoro.metadata.remote.MdException;

import java.rmi.RemoteException;

/**
 * Data Exploration Bookmark Interface.
 * 
 * A bookmark of information on columns in a data exploration; it keeps
 * track of its model state and of the parent data exploration id.
 * 
 */

public interface BookmarkInterface extends GeneralBookmarkingInterface 
{
	/**
	 * A flag indicating whether or not the current bookmark is the default
	 * one for a given data exploration
	 * @return  true/false
	 */	
	public boolean isDefault();
	
	/**
	 * Set whether this bookmark is to be considered the default bookmark 
	 * for its parent data exploration.
	 * @param b
	 */
	public void setDefault(boolean b);
	
	/**
	 * This method retrieves the current model definition the bookmark points to.
	 * 
	 * @return  String representing data properties of information maps.
	 * @throws MdException
	 * @throws RemoteException
	 */
	public String getDataModelState() throws MdException, RemoteException;
	
	/**
	 * Set the current model state as XML in an string.
     * @param status  model state as XML.
	 */
	public void setDataModelState(String status ) ;
	
	/**
	 * Gets the parent data exploration ID.
	 * @return  data exploration id.
	 */
	public String getDataExplorationID();
	
	/**
	 * Set the parent DE id.
	 * @param deid  data exploration id.
	 */
	public void setDataExplorationID(String deid);
}
