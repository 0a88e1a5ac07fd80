package com.ralnoro.dataexplorer.views.model.omr;

import com.ralnoro.dataexplorer.OMRDataExplorationEntry;
import com.ralnoro.dataexplorer.views.BookmarkInterface;
import com.ralnoro.dataexplorer.views.DataExplorationInterface;
import com.ralnoro.dataexplorer.views.model.Bookmark;
import com.ralnoro.dataexplorer.views.model.DataExploration;
import com.ralnoro.dataexplorer.views.model.ViewModelInterface;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Caches what has already been read from the metadata server so that repeated requests for the
 * same data exploration or bookmark do not go back to the server. All four caches must be kept in
 * step when a data exploration or bookmark is added or removed.
 */
public final class OMRModel implements ViewModelInterface {

    public static final String RB_KEY = "OMRModel.";
    private transient com.ralnoro.dataexplorer.views.model.omr.OMRConnectionInterface connection = null;
    // the following are used to keep track of objects we need so that we don't have to keep making these repetitive
    // server calls for the same object after its first server call
    // each element within the array list holds a string array of length two. array[0] holds the DE name. array[1]
    // holds the DE id.
    private transient ArrayList dataExplorations = new ArrayList();
    // the textstore map's keys are the de ids, and the values are an array list of textstore ids.
    private transient HashMap textStoreMap = new HashMap();
    // each element is a DataExploration object.
    private transient ArrayList recordedDataExplorations = new ArrayList();
    // recorded bookmarks, keyed by de id followed by the bookmark id
    private transient HashMap recordedBookmarks = new HashMap();

    /**
     * A null connection is rejected at construction, so every other method can use the connection
     * without checking it.
     */
    public OMRModel(com.ralnoro.dataexplorer.views.model.omr.OMRConnectionInterface conn) {
        if (conn == null)
            throw new IllegalStateException(com.ralnoro.text.Message.format(
                    com.ralnoro.dataexplorer.views.model.omr.RB.getStringResource("General.", "NullParameter.fmt"), "connection"));
        connection = conn;
    }

    public Collection getViewList(String deid)
            throws java.rmi.RemoteException, com.ralnoro.metadata.remote.MdException {
        // This may be null when the data exploration was never populated or had no text stores,
        // because correctDataExplorationAdd only creates an entry for a non-empty list.
        ArrayList textIDList = (ArrayList) textStoreMap.get(deid);
        return Utilities.getViewArrays(connection, textIDList, deid);
    }

    public com.ralnoro.dataexplorer.views.BookmarkInterface getView(String deid, String viewID)
            throws java.rmi.RemoteException, com.ralnoro.metadata.remote.MdException {
        Bookmark boov = null;
        // The key is the data exploration id followed directly by the view id, with no separator.
        // populateDataExploration, saveView and deleteView build the same key, so all four must
        // change together.
        String key = deid + viewID;
        Object o = recordedBookmarks.get(key);
        if (o != null) {
            boov = (Bookmark) o;
            connection.logDebug("getView(), found recorded bookmark named", boov.getName(), _loggingContext);
        } else {
            // The name and description are placeholders that read() replaces.
            VDEView view = new VDEView(connection, deid, "", "", new HashMap(), false);
            view.setId(viewID);
            // When the read fails, null is returned and nothing is recorded, so the next call asks
            // the server again.
            if (view.read(Utilities.makeRepositoryId(deid))) {
                boov = new OMRBookmark(viewID, view.getName(), view.getDescription(), connection, deid);
                boov.setDataExplorationID(deid);
                boov.setDefault(view.isDefault());
                connection.logDebug("getView(), got a new bookmark named", boov.getName(), _loggingContext);
                recordedBookmarks.put(key, boov);
            }
        }
        return boov;
    }

    public com.ralnoro.dataexplorer.views.DataExplorationInterface getDataExploration(String deid)
            throws java.rmi.RemoteException, com.ralnoro.metadata.remote.MdException {
        // see if the data exploration is already recorded
        return getDataExploration(deid, null);
    }

    /** If t == null then the transformation metadata for this de is read from the server.
     * Otherwise the given Transformation is used, which avoids the repeated server call. */
    private com.ralnoro.dataexplorer.views.DataExplorationInterface getDataExploration(String deid,
            com.ralnoro.metadata.remote.Transformation t)
            throws java.rmi.RemoteException, com.ralnoro.metadata.remote.MdException {
        // The recorded object is returned as is; it is never re-read from the server.
        com.ralnoro.dataexplorer.views.DataExplorationInterface dataexp = getRecordedDataExploration(deid);
        if (dataexp == null) {
            getConnection()
                    .logDebug("Not using recorded DataExploration, will create a new one for: ", deid, _loggingContext);
            // there is no recorded data exploration yet, so manufacture a new one
            dataexp = new DataExploration(deid);
            // Only a successfully populated exploration is recorded. A failed one is dropped and
            // the caller gets null.
            if (populateDataExploration(dataexp, t)) {
                recordedDataExplorations.add(dataexp);
            } else {
                // null out the return value if we didn't populate the data exploration
                dataexp = null;
            }
        }
        return dataexp;
    }

    /**
     * Fills in the de with its metadata and the bookmarks that already exist on the repository.
     * Reads a VDEDataExploration and then copies the 
     * values into the given DataExplorationInterface.
     * see: <I>{@link OMRModel#getDataExploration getDataExploration}</I>
     * @return - True if the data exploration was read. Else, false.
     */
    private boolean populateDataExploration(com.ralnoro.dataexplorer.views.DataExplorationInterface dataexp,
            com.ralnoro.metadata.remote.Transformation t)
            throws com.ralnoro.metadata.remote.MdException, java.rmi.RemoteException {
        VDEDataExploration de = new VDEDataExploration(connection, "", "");
        // The id is copied in so that readDE knows which object to fetch; the Transformation path
        // reads it from t instead.
        de.setId(dataexp.getId());
        boolean popDE = false;
        if (t != null) {
            popDE = de.read(t);
        } else {
            popDE = de.readDE(this, Utilities.makeRepositoryId(dataexp.getId()));
        }
        if (popDE) {
            // it worked, copy everything from de into dataexp
            dataexp.setKeywords(de.getKeywords());
            dataexp.setName(de.getName());
            dataexp.setDescription(de.getDescription());
            dataexp.setDateCreated(de.getDateCreated());
            dataexp.setDateModified(de.getDateModified());
            dataexp.setLocation(de.getLocation());
            dataexp.setInformationMapId(de.propertyDefaultValue);
            dataexp.setInformationMapName(getInformationMapName(de.propertyDefaultValue));
            // set id last
            dataexp.setId(de.getId());
            // Bookmarks are listed and keyed with the id as reassigned above, so cache keys match
            // the id the server returned.
            List bmAL = (List) Utilities.getViews(connection, de.getTextStoreIdList(), dataexp.getId());
            Iterator iter = bmAL.iterator();
            while (iter.hasNext())
            {
                BookmarkInterface bm = (BookmarkInterface) iter.next();
                dataexp.addBookmark(bm);
                recordedBookmarks.put(dataexp.getId() + bm.getId(), bm);
                connection.logDebug("popDE(), recorded a bookmark named", bm.getName(), _loggingContext);
            }
            // Adds the name/id pair and a copy of the text store ids to the lookup caches.
            correctDataExplorationAdd(dataexp.getId(), dataexp.getName(), de.getTextStoreIdList());
        }
        return popDE;
    }

    public boolean saveView(String deid, com.ralnoro.dataexplorer.views.BookmarkInterface boov, String state)
            throws java.rmi.RemoteException, com.ralnoro.metadata.remote.MdException, com.ralnoro.services.ServiceException {
        getConnection().logDebug("Start of saveView for: ", boov.getName(), _loggingContext);
        // The state must be set before fillMap, which reads it back from the bookmark.
        boov.setDataModelState(state);
        Map map = new HashMap();
        fillMap(map, boov);

        VDEView view = new VDEView(connection, deid, boov.getName(), boov.getDescription(), map, boov.isDefault());
        view.setId(boov.getId());
        view.setProperty(deid, boov.isDefault());

        view.setKeywords(boov.getKeywords());
        boolean saveBoovReturnValue = false;

        // This must be decided before write(), which assigns an id to a new view.
        boolean isNewBookmark = view.getId() == null;
        getConnection().logDebug("isNewView=", Boolean.valueOf(isNewBookmark).toString(), _loggingContext);
        saveBoovReturnValue = view.write(Utilities.makeRepositoryId(deid));

        if (saveBoovReturnValue) {
            // we are saving this bookmark to TextStore
            String tsid = view.getTextStoreId();
            // set the second property on deid.
            // this property will point to the text store of this default view
            if (boov.isDefault()) {
                // Only the default view updates the second property, so that it points at this
                // view's text store.
                Utilities.accessSecondProperty(deid, getConnection(), tsid, " ");
            }
            // now copy back new id so we don't have to call this method again
            String id = view.getId();
            boov.setId(id);
            boov.setDateCreated(view.getDateCreated());
            boov.setDateModified(view.getDateModified());
            // An existing bookmark is already in the data exploration and in recordedBookmarks;
            // only a new one is added, to avoid duplicates.
            if (isNewBookmark) {
                // If this is a new view then add the reference of this view to the datexp.
                addTextStoreIdToMap(deid, tsid);
                DataExplorationInterface de = getDataExploration(deid);
                if (de != null) {
                    de.addBookmark(boov);
                }
                recordedBookmarks.put(deid + id, boov);// record this bookmark.
            }
            getConnection().logDebug("Finished saving bookmark whose id=", id, _loggingContext);
        }
        return saveBoovReturnValue;
    }

    /**
     * Matches on the id in element 1 and removes only the first match. The early return also keeps
     * the loop from running past the shrunken list.
     */
    private void correctDataExplorationRemove(String deid) {
        // removes the de from the model's record of data explorations
        int size = dataExplorations.size();
        for (int i = 0; i < size; i++)
        {
            String[] sa = (String[]) dataExplorations.get(i);
            if (sa[1].equals(deid)) {
                dataExplorations.remove(i);
                correctDataExplorationRemove2(deid);
                return;
            }
        }
    }

    private void correctDataExplorationRemove2(String deid) {
        // removes the de from the model's recorded data exploration objects
        int size = recordedDataExplorations.size();
        for (int i = 0; i < size; i++)
        {
            DataExplorationInterface de = (DataExplorationInterface) recordedDataExplorations.get(i);
            if (de.getId().equals(deid)) {
                recordedDataExplorations.remove(i);
                return;
            }
        }
    }

    /**
     * Element 0 is the name and element 1 is the id, as getDataExplorationList callers expect. The
     * text store ids are copied rather than shared, and an empty or null list leaves no map entry.
     */
    private void correctDataExplorationAdd(String newDE, String newName, java.util.List textStoreIDList) {
        String[] sa = new String[2];
        sa[1] = newDE;
        sa[0] = newName;
        dataExplorations.add(sa);
        ArrayList list = new ArrayList();
        if ((textStoreIDList != null) && (!textStoreIDList.isEmpty())) {
            Iterator iter = textStoreIDList.iterator();
            while (iter.hasNext())
            {
                String textID = (String) iter.next();
                list.add(textID);
            }
            textStoreMap.put(newDE, list);
        }
    }

    /**
     * Creates the map entry on the first bookmark, because correctDataExplorationAdd skips empty
     * lists.
     */
    private void addTextStoreIdToMap(String deid, String textStoreId) {
        // for updating the textstore map, adds the textStoreId to the deid's textstore ids
        java.util.ArrayList list = (java.util.ArrayList) textStoreMap.get(deid);
        if (list != null) {
            // if the list is not null then add the new text store id to it
            list.add(textStoreId);
        } else {
            // if the data exploration has no bookmarks so far then it won't be in the map yet; create an array list
            // with the given textStoreId.
            list = new ArrayList();
            list.add(textStoreId);
            // put the new list in the text store map
            textStoreMap.put(deid, list);
        }
    }

    /**
     * Removes only the first occurrence of textStoreId from the list kept for deId.
     */
    private void deleteTextStoreId(String deId, String textStoreId) {
        getConnection().logDebug("removeAllTextStoreIdsForDe START deid=", deId, _loggingContext);

        java.util.ArrayList list = (java.util.ArrayList) textStoreMap.get(deId);
        if (list == null) {
            return;
        }
        for(int i = 0; i < list.size(); i++){
            String id = (String) list.get(i);
            if (id.equals(textStoreId) ) {
                list.remove(i);
                return;
            }
        }
    }

    /**
     * When a data exploration with the same name exists in the target folder, replace deletes it
     * and its bookmarks and saves a new one. Without replace, the existing id is reused so the
     * write overwrites it. Without a location, no name check is made.
     */
    public boolean saveDataExploration(com.ralnoro.dataexplorer.views.DataExplorationInterface dataexp, boolean replace,
            com.ralnoro.dataexplorer.views.DataExplorationSystemInterface dxs)
            throws java.rmi.RemoteException, com.ralnoro.metadata.remote.MdException, com.ralnoro.services.ServiceException {
        // if this is save as or equivalent, then we need to find an existing DE with
        // the same name and location and remove it if instructed by the replace parameter
        if (dataexp.getLocation() != null) {
            PathUrl url = new PathUrl(dataexp.getLocation());
            // first, locate the folder
            FolderInterface folder = openFolder(url);
            // now, look through the folder for some DEs which are of same name as the one passed in.
            String id = checkName(folder, dataexp.getName());
            if ((id != null))
            {
                if (replace) {
                    if (dxs != null) {
                        // The existing exploration is closed before its metadata is deleted.
                        dxs.closeDataExploration(id);
                    }
                    getConnection().logDebug(null, "saveDataExploration(), Deleting existing bookmarks", _loggingContext);
                    DataExplorationInterface dedelete = getDataExploration(id);
                    deleteDataExploration(dedelete);
                    dataexp.setId(null);// trigger creation of a new DE
                } else {
                    dataexp.setId(id);// trigger replacement of the existing dataexp with the same id
                }
            }
        }
        return saveDataExploration(dataexp);
    }

    public boolean saveDataExploration(com.ralnoro.dataexplorer.views.DataExplorationInterface de)
            throws java.rmi.RemoteException, com.ralnoro.metadata.remote.MdException, com.ralnoro.services.ServiceException {
        getConnection().logDebug("saveDataExploration STARTing for:", de.getName(), _loggingContext);
        VDEDataExploration vde = new VDEDataExploration(connection, de.getName(), de.getDescription());
        // repository id
        String repositoryId = null;
        String deid = de.getId();
        // An existing id determines the repository. A new exploration takes its repository from
        // its location's path. With neither, the repository id stays null.
        if (deid != null) {
            getConnection().logDebug("saveDataExploration(), deid was not null. deid=", deid, _loggingContext);
            vde.setId(deid);
            repositoryId = Utilities.makeRepositoryId(deid);
        } else if (de.getLocation() != null) {
            PathUrl url = new PathUrl(de.getLocation());

            repositoryId = connection.getRepositoryId(url.getRepository());
        }
        connection.logDebug("repository id is: ",repositoryId,_loggingContext);
        
        String userContext = connection.getUser();
        vde.setLocation(de.getLocation());
        connection.logDebug("DE location set to: ", de.getLocation(), _loggingContext);

        if (de.getInformationMapId() != null) {
            vde.setProperty(de.getInformationMapId(), userContext);
        }
        vde.setKeywords(de.getKeywords());// Set the keywords on the Transformation

        boolean write = vde.write(repositoryId);

        if (write) {
            // copy back written values into the data exploration
            String id = vde.getId();
            de.setId(id);
            de.setDateCreated(vde.getDateCreated());
            de.setDateModified(vde.getDateModified());
            // record this de only if it is not recorded yet
            if (this.getRecordedDataExploration(id) == null) {
                recordedDataExplorations.add(de);
                correctDataExplorationAdd(id, de.getName(), vde.getTextStoreIdList());
            }
            getConnection().logDebug("saveDataExploration() finished. de.id=", id, _loggingContext);
        }
        return write;
    }

    /**
     * Puts the bookmark's data model state into the map under "textstore".
     */
    private void fillMap(Map map, com.ralnoro.dataexplorer.views.BookmarkInterface boov)
            throws com.ralnoro.metadata.remote.MdException, java.rmi.RemoteException {
        // An OMRBookmark fetches its state through the connection. Any other bookmark type falls
        // back to its plain state, and the ClassCastException is what selects the fallback.
        NameValueHelper[] state = null;
        String boovState = null;
        try {
            boovState = ((OMRBookmark) boov).getDataModelState(connection);
        } catch (ClassCastException cce) {
            // not an OMRBookmark, use its plain state
            boovState = boov.getDataModelState();
        }
        // Exactly one name/value pair, named "user", is stored under "textstore".
        state = new NameValueHelper[]{ new NameValueHelper("user", boovState) };
        // Set the data model state value pair on the Transformation
        map.put("textstore", state);
    }

    public boolean deleteView(String deid, String view)
            throws java.rmi.RemoteException, com.ralnoro.metadata.remote.MdException {
        connection.logDebug("Deleting a bookmark (view) id= ", view, _loggingContext);
        VDEView boov = new VDEView(connection, deid, null, null, null, false);
        boov.setId(view);
        Property p = null;
        // The second property is read before deleting. A GenericError cause makes the method
        // return false without deleting anything; any other MdException propagates.
        try {
            p = Utilities.accessSecondProperty(deid, getConnection(), null, null);
        } catch (com.ralnoro.metadata.remote.MdException e) {
            Throwable t = e.getCause();
            if (t instanceof com.ralnoro.iom.SASIOMDefs.GenericError) {
                connection.logError(t.getMessage(), _loggingContext, t);
                return false;// don't call delete when property is bad.
            }
            // any other error is re-thrown
            throw e;
        }
        // The text store id held in the second property's description is passed to the view as the
        // one it must not delete.
        boov.setDontDeleteThisTextStoreId(p.getDesc());
        boolean delReturn = boov.delete(view);
        // The caches are cleaned even when the server delete returned false.
        deleteTextStoreId(deid, boov.getTextStoreId());
        // now also remove this bookmark from the recorded map
        recordedBookmarks.remove(deid + view);
        connection.logDebug("Deleting a bookmark (view)- return value= ", Boolean.valueOf(delReturn).toString(),
                _loggingContext);
        return delReturn;
    }

    /**
     * Returns true only when every bookmark and the data exploration itself were deleted. A
     * failure is counted and logged, and deletion carries on with the rest.
     */
    public boolean deleteDataExploration(com.ralnoro.dataexplorer.views.DataExplorationInterface de)
            throws java.rmi.RemoteException, com.ralnoro.metadata.remote.MdException {
        connection.logDebug("Deleting a data exp. named= ", de.getName(), _loggingContext);
        int errorCount = 0;
        // remove all the bookmarks associated with this data exploration
        String deid = de.getId();
        // same as getViewList()
        ArrayList textIDList = (ArrayList) textStoreMap.get(deid);
        Collection col = Utilities.getViewArrays(getConnection(), textIDList, deid);
        Iterator iter = col.iterator();
        while (iter.hasNext())
        {
            String[] item = (String[]) iter.next();

            // Element 1 of each view array is the view id.
            if (!deleteView(deid, item[1])) {
                errorCount++;
                // log that this bookmark could not be deleted
                getConnection()
                        .logInfo(
                                RB.getStringResource("OMRModel.", "BookmarkDeletionError.fmt"),
                                deid, _loggingContext);
            }
        }
        // The second property is deleted here instead of in deleteView()
        Utilities.deleteStaleSecondProperty(deid, getConnection());

        //remove the de itself
        VDEDataExploration vde = new VDEDataExploration(connection, null, null);
        vde.setId(deid);
        if (!vde.delete(deid)) {
            errorCount++;
            getConnection().logInfo(
                    RB.getStringResource("OMRModel.", "DataExplorationDeletionError.fmt"), deid,
                    _loggingContext);
        }

        // The model's records are removed even if the server delete failed.
        correctDataExplorationRemove(deid);

        boolean deReturn = false;
        if (errorCount == 0) {
            deReturn = true;
        }

        connection.logDebug("Deleting a data exp.- return value= ", Boolean.valueOf(deReturn).toString(),
                _loggingContext);
        return deReturn;
    }

    /**
     * @return java.util.List - a list of array's. The zeroeth element is the name of a Data Exploration
     */
    public List getDataExplorationList() {
        // The internal list itself is returned, so changes made by callers alter the model's
        // record. Each element is a String[2] holding the name and then the id.
        return dataExplorations;
    }

    public com.ralnoro.dataexplorer.views.model.omr.OMRConnectionInterface getConnection() {
        return connection;
    }

    /**
     * Linear search by id. Every recorded entry must have a non-null id, or this throws.
     */
    private com.ralnoro.dataexplorer.views.DataExplorationInterface getRecordedDataExploration(String deid) {
        // Returns the recorded DataExploration with the given id, or null if it has not been recorded.
        int size = this.recordedDataExplorations.size();
        for (int i = 0; i < size; i++)
        {
            DataExplorationInterface de = (DataExplorationInterface) recordedDataExplorations.get(i);
            if (de.getId().equals(deid))
                return de;
        }
        return null;
    }

    /**
     * @param informationMapId
     * @return the name of the information map whose id is informationMapId
     */
    private String getInformationMapName(String informationMapId)
            throws com.ralnoro.metadata.remote.MdException, java.rmi.RemoteException {
        String im_name = null;
        // A null or empty id returns null without a server call.
        if ((informationMapId != null) && (!"".equals(informationMapId)))
        {
            String repoid = Utilities.makeRepositoryId(informationMapId);
            com.ralnoro.metadata.remote.Transformation t = (Transformation) getConnection().getObject("Id",
                    informationMapId, "Transformation", repoid);
            if (t != null) {
                im_name = t.getName();
            }
        }
        return im_name;
    }

    /**
     * Reads all the data explorations out of the given folder and records them, including their
     * bookmarks, in this model. Always returns false.
     */
    public boolean openPersonalFolder(PathUrl url) throws ServiceException, RemoteException, MdException {
        boolean successful = false;
        if (url != null) {
            connection.logDebug("Opening personal folder: ", url.toString(), _loggingContext);
            String repositoryName = url.getRepository();
            RepositoryInterface repository = connection.getSessionContext().getUserContext().getRepository(repositoryName);
            if (repository != null) {
                MetadataInterface folder = repository.getObjectByPath(url);

                com.ralnoro.metadata.remote.Transformation t = null;
                if (!(folder instanceof FolderInterface)) {
                    return successful;// did not get a valid folder here
                }
                FolderInterface aFolder = (FolderInterface) folder;
                List de_list = aFolder.getItemsByType("DataExploration");
                if (!de_list.isEmpty()) {
                    //now get the next OMRDataExploration in the list
                    Iterator iter = de_list.iterator();
                    while (iter.hasNext())
                    {
                        OMRDataExplorationEntry dee = (OMRDataExplorationEntry) iter.next();
                        repository.refreshEntity(dee);
                        // get the repository entity from the dee
                        t = (com.ralnoro.metadata.remote.Transformation) dee.getRepositoryEntity();
                    	getDataExploration(dee.getReposId(), t);
                    }
                }
            } else {
                connection.logInfo("In openPersonalFolder(); We did not find repository named: ", repositoryName,
                        _loggingContext);
            }
        }
        return successful;
    }

    /* Returns the folder at the given path, or null if there is none. */
    FolderInterface openFolder(PathUrl url) throws ServiceException, java.rmi.RemoteException {
        if (url != null) {
            connection.logDebug("Opening folder: ", url.toString(), _loggingContext);
            String repositoryName = url.getRepository();
            RepositoryInterface repository = connection.getSessionContext().getUserContext().getRepository(repositoryName);
            if (repository == null)
                return null;
            MetadataInterface folder = repository.getObjectByPath(url);
            if (!(folder instanceof FolderInterface)) {
                return null;// did not get a valid folder here
            }
            return (FolderInterface) folder;
        }
        return null;// return nothing if something weird happened
    }

    /* Determines if a DE exists with the same name in the given folder. Returns the ID if it
     * is found and null otherwise. */
    String checkName(FolderInterface folder, String queryName)
            throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        String id = null;
        Transformation t;
        String dataExpName;
        if (queryName != null)
        {
            if (folder == null)
                return null;
            List de_list = folder.getItemsByType("DataExploration");
            if (!de_list.isEmpty()) {
                Iterator iter = de_list.iterator();
                while (iter.hasNext())
                {
                    OMRDataExplorationEntry dee = (OMRDataExplorationEntry) iter.next();
                    dataExpName = dee.getName();
                    if (queryName.equals(dataExpName)) {
                        // if the queryName matches the name of the entry
                        // then set the Id to the Transformation id
                        t = (Transformation) dee.getRepositoryEntity();
                        id = t.getId();
                        break;
                    }

                }
            }
            connection.logDebug("checkName, id= ", id, _loggingContext);
        }// return the id of the DE with queryName as it's name.
        // if the result is non-null then there exists a DE with a name of queryName
        // if the result is null then no such DE was found
        // unless of course the parameter to this method was null
        return id;
    }

    /**
     * The logging context is this class's fully qualified name.
     */
    private static final String _loggingContext = OMRModel.class.getName();


}
