package com.ralnoro.dataexplorer.views.model;

import com.ralnoro.dataexplorer.views.BookmarkInterface;
import com.ralnoro.dataexplorer.views.DataExplorationInterface;
import com.ralnoro.dataexplorer.views.DataExplorationSystemInterface;
import com.ralnoro.dataexplorer.views.model.omr.OMRConnectionInterface;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.PathUrl;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

/**
 * <p>
 * ViewModelInterface identifies the operations required to model viewing
 * and manipulating data explorations
 * </p>
 */
public interface ViewModelInterface {
	/**
	 * Returns the list of data explorations.
	 * 
	 * @return List
	 */
    List getDataExplorationList();
    /**
     * Returns a list of views associated with a data exploration.
     * 
     * @param deID
     * @return Collection
     * @throws RemoteException
     * @throws MdException
     */
    Collection getViewList(String deID) throws RemoteException, MdException;
    /**
     * Returns the requested view associated with a data exploration.
     * 
     * @param deID
     * @param viewID
     * @return BookmarkInterface
     * @throws RemoteException
     * @throws MdException
     */
    BookmarkInterface getView(String deID, String viewID) throws RemoteException, MdException;
    /**
     * Returns the requested data exploration.
     * 
     * @param deID
     * @return DataExplorationInterface
     * @throws RemoteException
     * @throws MdException
     * @throws ServiceException
     */
    DataExplorationInterface getDataExploration(String deID) throws RemoteException, MdException, ServiceException;
    /**
     * Saves the view information for an existing view of a data exploration.
     *  
     * @param deID
     * @param view
     * @param dataModelState
     * @return boolean
     * @throws RemoteException
     * @throws MdException
     * @throws ServiceException
     */
     boolean saveView(String deID, BookmarkInterface view, String dataModelState) throws RemoteException, MdException, ServiceException;
     /**
      * Saves the data exploration information. 
      * 
      * @param deInterface
      * @param stdFolder
      * @param deSystem
      * @return boolean
      * @throws RemoteException
      * @throws MdException
      * @throws ServiceException
      */
     boolean saveDataExploration(DataExplorationInterface deInterface, boolean stdFolder, DataExplorationSystemInterface deSystem) throws RemoteException, MdException, ServiceException;
     /**
      * Saves the data exploration information.
      * 
      * @param deInterface
      * @return boolean
      * @throws RemoteException
      * @throws MdException
      * @throws ServiceException
      */
     boolean saveDataExploration(DataExplorationInterface deInterface) throws RemoteException, MdException, ServiceException;
     /**
      * Deletes a view associated with a data exploration.
      * 
      * @param deID
      * @param viewID
      * @return boolean
      * @throws RemoteException
      * @throws MdException
      */
     boolean deleteView(String deID, String viewID) throws RemoteException, MdException;
     
     /**
      * Deletes a data exploration object and all of its views.
      * 
      * @param deInterface
      * @return boolean
      * @throws RemoteException
      * @throws MdException
      */
     boolean deleteDataExploration(DataExplorationInterface deInterface) throws RemoteException, MdException;
     /**
      * Returns the OMRConnection being used.
      * 
      * @return OMRConnectionInterface
      */
     OMRConnectionInterface getConnection();
     
     /**
      * Gets the personal folder for the user.
      * 
      * @param pathResult
      * @return boolean
      * @throws ServiceException
      * @throws RemoteException
      * @throws MdException
      */
    boolean openPersonalFolder(PathUrl pathResult) throws ServiceException, RemoteException, MdException;
	
}
