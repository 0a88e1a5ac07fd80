package com.ralnoro.servlet.tbeans.dataexplorer.html;

import com.ralnoro.dataexplorer.views.BookmarkInterface;
import com.ralnoro.dataexplorer.views.DataExplorationInterface;
import com.ralnoro.dataexplorer.views.model.DataExploration;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Locale;

import javax.swing.tree.TreeNode;

/**
 * Bookmarking contract for the VDE. Data explorations hold bookmarks, and most operations may fail
 * with remote, metadata or service exceptions.
 */
public interface VisualDataExplorerBookmarkingInterface {

    /**
     * Returns a java.util.List of DataExplorationInterface objects.
     * No specific list order is required of the implementor.
     */
    public List getDataExplorationList() throws ServiceException,
            RemoteException, MdException;

    /**
     * @param locale
     *            locale of current user to honor a custom locale.
     */
    public TreeNode getUsersDataExplorations(Locale locale)
            throws RemoteException, MdException, ServiceException;

    /**
     * The boolean reports whether the delete took place.
     */
    public boolean deleteBookmark(BookmarkInterface bookmarkInterface)
            throws RemoteException, MdException, ServiceException;

    public boolean deleteDataExploration(
            DataExplorationInterface dataExplorationInterface)
            throws RemoteException, MdException, ServiceException;

    /**
     * returns true if save successful. May throw some type of exception when
     * unsuccessful.
     * 
     * @return true - if DataExploration successfully saved.
     */
    public boolean saveDataExploration(
            DataExplorationInterface dataExplorationInterface,
            boolean mustOverwrite, boolean shared) throws RemoteException,
            MdException, ServiceException;

    /**
     * Like saveDataExploration, mustOverwrite is passed through to the implementor, which decides
     * how an existing entry is handled.
     */
    public boolean saveBookmark(BookmarkInterface bookmarkInterface,
            boolean mustOverwrite) throws RemoteException, MdException,
            ServiceException;

    /**
     * Looks up by exploration path alone. getBookmark needs the exploration's metadata id in
     * addition to a bookmark path.
     */
    public DataExplorationInterface getDataExploration(
            String DataExplorationPath) throws RemoteException, MdException,
            ServiceException;

    /**
     * A bookmark is addressed by its exploration's metadata id plus a path inside that
     * exploration.
     */
    public BookmarkInterface getBookmark(String dataExplorationMetadataId,
            String bookmarkPath) throws RemoteException, MdException,
            ServiceException;

    /**
     * @return the data exploration that is currently being viewed in the VDE
     *         or null if there is no current data exploration.
     */
    public DataExplorationInterface getActiveDataExploration();

    /**
     * @return the bookmark that is currently being viewed in the VDE or null if
     *         there is no current bookmark
     */
    public BookmarkInterface getActiveBookmark();

    /**
     * @param dataExplorationInterface
     *            to activate.
     */
    public void setActiveDataExploration(
            DataExplorationInterface dataExplorationInterface)
            throws RemoteException, MdException, ServiceException;

    /**
     * Sets the bookmark the VDE is currently viewing, which getActiveBookmark then returns.
     */
    public void setActiveBookmark(BookmarkInterface bookmarkInterface)
            throws RemoteException, MdException, ServiceException;

    /**
     * Calls openDataExploration on DataExplorationInterface bean and resets the
     * VDE accordingly. If a bookmark is active, do not need to setActiveBookmark
     * to null, activeBookmark will be reset in this method.
     */
    public void openDataExploration(
            DataExplorationInterface dataExplorationInterface)
            throws RemoteException, MdException, ServiceException;

    /**
     * Returns the user's personal folder path.
     * 
     * @return string path of the personal folder path for the created {@link DataExploration}s.
     */
    public String getPersonalFolder();

    /**
     * Returns the new bookmark, created in the target exploration under newBookmarkName.
     */
    public BookmarkInterface copyBookmark(
            BookmarkInterface fromBookmarkInterface,
            DataExplorationInterface toDataExplorationInterface,
            String newBookmarkName) throws RemoteException, ServiceException,
            MdException;

    /**
     * Same arguments as copyBookmark. The returned bookmark is the one now in the target
     * exploration.
     */
    public BookmarkInterface moveBookmark(
            BookmarkInterface fromBookmarkInterface,
            DataExplorationInterface toDataExplorationInterface,
            String newBookmarkName) throws RemoteException, ServiceException,
            MdException;

    /**
     * Retrieves the DataExplorationInterface for the metadata path specified.
     */
    public DataExplorationInterface getDataExplorationForPath(String metadataPath)
            throws RemoteException, MdException, ServiceException;

    /**
     * Obtain a bookmark from specified DataExploration or null if no match found.
     * 
     * @param DataExploration
     *            there the bookmark is expected to be found
     * @param bookmarkSearchPath
     *            path to find a bookmark within the specific
     *          DataExploration. This should represent the search path
     *          and not the full path.
     * @return the Bookmark object matching the bookmark path or null 
     *          if no match was found.
     * <ul>Path syntax.
     * <li>No path = bookmark is the first item.</li>
     * <li>child[x] example: child[1] is the first child of the first item.</li>
     * <li>path example: child[3]->child[4]->child[3]. Where child[3] of the root
     * points to the second level, and child[4] of level two points to the third
     * level and child[3] points to the target bookmark.</li>
     * <li>null = invalid bookmark or bookmark not found.</li>
     * </ul>
     */
    public BookmarkInterface getBookmarkForDataExploration(
            DataExploration DataExploration, String bookmarkSearchPath)
            throws RemoteException, MdException, ServiceException;

    /** 
     * Return true if bookmarking capabilities are available in the current environment.
     * If the value is false, most bookmarking capability in the VDE is not viable.
     */
    public boolean isBookmarkingEnabled();

}
