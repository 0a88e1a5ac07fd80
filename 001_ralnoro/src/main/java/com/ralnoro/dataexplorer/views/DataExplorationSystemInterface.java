package com.ralnoro.dataexplorer.views;

import com.ralnoro.dataexplorer.views.model.ViewModelInterface;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.servlet.tbeans.models.TreeNodeInterface;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Locale;

/**
 * Obtained through DataExplorationSystem.newDataExplorationSystem, since that class's constructor
 * is private. Opened Data Explorations are tracked by id.
 */
public interface DataExplorationSystemInterface
{

    /**
     * Builds a tree of the open Data Explorations and their bookmarks.
     * 
     * @param   locale      Specifies locale to use when getting 
	 *          strings from the Resouce Bundle.
     * @param   path        personal location
     * @return The TreeNodeInterface to add to the TreeBuilderInterface
     */
    public TreeNodeInterface getTreeNode(Locale locale, String path);

    /**
     * Refresh the DEs list if an DE is removed.
     * 
     * @param  deid  id of DataExploration to be removed from the open list.
     * */
    public void refreshDEsWhenDEisRemoved( String deid );

    
    /**
     * Refresh DataExploration by id
     * 
     * @param deID           id of DataExploration to be refreshed.
     * @throws  MdException
     * @throws  RemoteException
     * @throws  ServiceException
     * */
    public void refreshDE(String deID) throws RemoteException, MdException, ServiceException;

    
    /**
     * Open an existing Data Exploration. If the DE is already open then it
     * does nothing.
     * 
     * @param deid  Data Exploration to open
     */
    public DataExplorationInterface openDataExploration(String deid) throws RemoteException,
            MdException, ServiceException;

  
    
    /**
     * Open an existing Data Exploration. If the DE is already open then it
     * does nothing.
     * 
     * @param   de  Data Exploration to open
     */
    public void openDataExploration(DataExplorationInterface de);
    
    
    /**
     * Close an existing Data Exploration.
     * 
     * @param   deid  id of the Data Exploration to close
     */
    public void closeDataExploration(String deid);

    /**
     * Get the list of Data Explorations in the repository.
     * 
     * @return Data Explorations
     */
    public List getDataExplorationList();    
    
    /**
     * Accessor for the underlying model.
     * 
     * @return Data Exploration Model
     */
    public ViewModelInterface getModel();

    /**
     * Refreshes the list of available Data Explorations that can be utilized in
     * the Servlet.
     */
    public void refreshDataExplorationList( );

    
    /**
     * A plain stored string, with no check against the tree. DataExplorationSystem starts it as
     * "".
     */
    public String getSelectedItem();
    
    /**
     * Stores the value as given, null included.
     */
    public void setSelectedItem(String pForm);
    
    /**
     * Type of the selected item, set independently of the item name. DataExplorationSystem starts
     * it as "".
     */
    public String getSelectedItemType();
    
    /**
     * Stores the value as given. It is not kept in step with setSelectedItem.
     */
    public void setSelectedItemType(String item);
}
