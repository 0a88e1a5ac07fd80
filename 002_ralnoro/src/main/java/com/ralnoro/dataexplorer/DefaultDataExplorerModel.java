package com.ralnoro.dataexplorer;

import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BriefInformationMap;
import com.ralnoro.iquery.metadata.business.BusinessItem;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelReferenceInfo;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.util.BusinessQueryOLAPUtil;
import com.ralnoro.iquery.util.Logger;
import com.ralnoro.metadata.MdException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.text.Message;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.SwingPropertyChangeSupport;

/**
 * Provides a standard implementation of <code>DataExplorerModelInterface</code>
 */
public class DefaultDataExplorerModel implements DataExplorerModelInterface
{
    public static final String RB_KEY =
        "DefaultDataExplorerModel.";
    
    private String path = null;
    private SessionContextInterface session = null;
    private IntelligentQueryMetadataServiceInterface service = null;
    private Object model;
    /**
     * True from setInitialQuery until the next setPath. getModel reads it to choose between an
     * empty default query and a sample selection.
     */
    private boolean initialQuerySet = false;
    private List queryItems = null;
    private List roles = null;
    private String bookmarkPath;
    private SwingPropertyChangeSupport changeSupport;
    /**
     * Cached result of isOLAP; null until it has been determined.
     */
    private Boolean olapMap;

    public DefaultDataExplorerModel()
    {
        changeSupport = new SwingPropertyChangeSupport( this );
    }
    
    /**
     * Creates an instance of <code>DefaultDataExplorerModel</code>
     * 
     * @param service
     *          An <code>IntelligentQueryMetadataServiceInterface</code>
     */
    public DefaultDataExplorerModel(IntelligentQueryMetadataServiceInterface
                                    service, SessionContextInterface session)
    {
        // Chains to the no-argument constructor so changeSupport exists before any listener is
        // added or any event is fired.
        this();
        this.session = session;
        this.service = service;
    }

    /**
     * Sets the session that the data explorer model uses to obtain model
     * information that may be in the metadata repository tier
     * 
     * @param sessionContext
     * @see DataExplorerModelInterface#setSessionContext(SessionContextInterface)
     */
    public void setSessionContext(SessionContextInterface sessionContext) 
    {
        // Compared by reference, so setting the same instance fires no event. Dropping model makes
        // the next getModel rebuild it through the new session.
        if(session!=sessionContext)
        {
            SessionContextInterface old = session;
            this.session = sessionContext;
            model = null;
            olapMap = null;
            firePropertyChange("sessionContext",old,session);
        }
    }
    
    /**
     * Returns the session that the data explorer model uses to obtain model
     * information that may be in the metadata repository tier
     * 
     * @see DataExplorerModelInterface#getSessionContext()
     */
    public SessionContextInterface getSessionContext()
    {
        return session;
    }
    
    /**
     * queryItems holds DataItem labels, and roles holds a Role for each label at the same index;
     * roles are used only for OLAP maps. Clearing model makes the next getModel rebuild from these
     * lists. Null items passed here lead the next build to a sample data selection.
     */
    public void setInitialQuery( List queryItems, List roles )
    {
        this.queryItems = queryItems;
        this.roles = roles;
        this.model = null;
        this.initialQuerySet = true;
        
    }
    
    /**
     * The answer is cached in olapMap only when it could be determined. The false returned when
     * neither a DataSelection nor an information map is available is not cached, so later calls
     * try again. Calling getModel here may build the model as a side effect.
     */
    public boolean isOLAP()
    {
        if(olapMap==null)
        {
            Object model = getModel();
            
            // if the model is already loaded use the information in the model
            // to see if it is an OLAP map
            if(model instanceof DataSelection)
            {
                DataSelection ds = (DataSelection)model;
                olapMap = ds.getStructure().isOLAP() ? true : false;
                return olapMap;
            }
            // if the model is not loaded use the metadata info to determine if
            // it is an OLAP map
            else if (model==null)
            {
                // Reached when getModel failed or had no path or session to work with.
                MetadataInterface metadataInterface = getMetadataInterface();
                if(metadataInterface!=null && metadataInterface instanceof BriefInformationMap)
                {
                    try
                    {
           
                        InformationMap infoMap = (InformationMap)service.getInformationMap(session, 
                                                                                   (BriefInformationMap)metadataInterface);
                        if(infoMap!=null)
                        {
                            olapMap = infoMap.getStructure().isOLAP() ? true : false;
                            return olapMap;
                        }
                    }
                    catch (MetadataException e)
                    {
                        Logger.error(e.getMessage(),this,e);
                    }
                }
            }
            return false;
        }
        else
        {
            return olapMap;
        }
    }
    
    /**
     * Creates the metadata service on first use when none was given to the constructor. Returns
     * null after logging when the path cannot be resolved, and callers treat that as nothing
     * found.
     */
    private MetadataInterface getMetadataInterface()
    {
        try
        {
            if(service==null)
            {
                service = IntelligentQueryMetadataServiceFactory.newService();
            }
            return service.getMetadataInterface(session, new PathUrl(path) );
        }
        catch (MetadataException e)
        {
            Logger.error(e.getMessage(),this,e);
            return null;
        }
    }
    
    
    /**
     * Creates the model from the current path if it has not been built yet.
     */
    public Object getModel() 
    {
        if(model==null)
        {
            // Without both a path and a session nothing is built, and the current model, possibly
            // null, is returned.
            if(path!=null && session!=null) 
            {
                try
                {
                    MetadataInterface metadataInterface = getMetadataInterface();
                    if(metadataInterface!=null)
                    {
                        if(metadataInterface instanceof BriefInformationMap)
                        {
                            // build model
                            InformationMap infoMap = (InformationMap)service.getInformationMap(session, 
                                                                                       (BriefInformationMap)metadataInterface);
                            // if the user selected an OLAP map there will not be any query items
                            boolean olap = infoMap.getStructure().isOLAP();
                            
                            // A relational map with no initial query gets an empty list here, so
                            // an empty DataSelection is built below. An OLAP map, or a
                            // setInitialQuery call with null items, leaves queryItems null and
                            // ends in the sample data selection.
                            if(!olap && initialQuerySet==false && queryItems==null)
                            {
                              queryItems = new ArrayList();  
                            }
                            
                            // if queryItems exist we need to construct the default query
                            if(queryItems!=null)
                            {
                                model = DataSelectionFactory.newDataSelection(infoMap);
                                DataSelection ds = (DataSelection)model;
                                List businessItems = infoMap.getRootMapFolder().getItems();
                                //This array stores the labels for comparison to get the DataItem
                                List biitemsLabels = new ArrayList();
                                //This array stores the DataItems
                                List biItems = new ArrayList();
                                
                                //Build the two arrays
                                for(int i=businessItems.size()-1;i>=0;--i)
                                {
                                    BusinessItem item = (BusinessItem)businessItems.get(i);
                                    if(item instanceof DataItem)
                                    {
                                        biitemsLabels.add(item.getLabel());
                                        biItems.add(item);
                                    }
                                }
                                List dimensionArray = new ArrayList();
                                //Add items to the default query using a custom set of indices
                                int size = queryItems.size();
                                for(int i =0; i<size; i++)
                                {
                                    String label = (String)queryItems.get(i);
                                    // Labels with no matching DataItem in the root map folder are
                                    // skipped without notice.
                                    int index = biitemsLabels.indexOf(label);
                                    if (index!=-1)
                                    {
                                        DataItem dataItem = (DataItem)biItems.get(index);
                                        if(olap)
                                        {
                                            //For OLAP add only the first item in each dimension
                                            Role role=null;
                                            // Roles are matched to queryItems by position. When
                                            // the list is null or shorter than the items, null is
                                            // passed as the role.
                                            if(roles!=null&&roles.size()>i)
                                              role=(Role)roles.get(i);
                                            String dimensionName = BusinessQueryOLAPUtil.getDimensionName(ds.getBusinessModel(),dataItem);
                                            // In an OLAP map only the first requested item of each
                                            // dimension is kept, but items of the measure
                                            // dimension are always added. For example, queryItems
                                            // [Year, Quarter, Sales] with Year and Quarter in the
                                            // same dimension yields Year and Sales, and Quarter is
                                            // dropped.
                                            if(!dimensionArray.contains(dimensionName)||BusinessQueryOLAPUtil.isInMeasureDimension(ds.getBusinessModel(),dataItem))
                                            {
                                                dimensionArray.add(dimensionName);
                                                DataItemReference ref=ds.newDataItemReference(dataItem);
                                                ds.addBusinessItem(ref);
                                                ds.addResultItem(ref,role);
                                            }
                                        }
                                        else
                                        {
                                            DataItemReference ref=ds.newDataItemReference(dataItem);
                                            ds.addBusinessItem(ref);
                                            // Every matched item of a relational map becomes a
                                            // column.
                                            ds.addResultItem(ref,Role.COLUMN);
                                        }
                                    }
                                }
                            }
                            else
                            {
                              model = DataSelectionFactory.newSampleDataSelection(infoMap, null);
                            }
                        }
                        else if(metadataInterface instanceof BookmarkEntryInterface)
                        {
                            model = Bookmark.read(session, (BookmarkEntryInterface)metadataInterface).getModel();
                        }
                        else if(metadataInterface instanceof DataExplorationEntryInterface)
                        {
                            model = DataExploration.read(session, (DataExplorationEntryInterface)metadataInterface).getModel();
                        }
                    }
                    // Reached after every branch above, including when model is still null because
                    // the path did not resolve or named an object of another type.
                    com.ralnoro.dataexplorer.Util.configureModel( model );
                }
                catch (MetadataException e)
                {
                    Logger.error( e.getMessage(), this, e );
                    return null;
                }
                catch (RemoteException e)
                {
                    Logger.error( e.getMessage(), this, e );
                    return null;
                }
                catch (ServiceException e)
                {
                    Logger.error( e.getMessage(), this, e );
                    return null;
                }
                catch (MdException e)
                {
                    Logger.error( e.getMessage(), this, e );
                    return null;
                }
            }
        }
        
        return model;
    }
    
    /**
     * Sets the model
     * @param model
     */
    public void setModel(Object model)
    {
        // Compared by reference; only a different instance fires a "model" change.
        if(this.model!=model)
        {
            Object old = this.model;
            this.model = model;
            olapMap = null;
            this.firePropertyChange("model",old,model);
        }
    }
    
    /**
     * Sets the path for constructing the metadata information for the data
     * explorer model.
     * 
     * @param url A SAS URL that contains a path to the InformationMap 
     * or Bookmark Entry.  If this method is called more in the lifetime of this 
     * object ensure that the new information map or bookmark located at the specified
     * metadata path shares the same logical server that the information map and bookmarks
     * used previously.
     * @see DataExplorerModelInterface#setPath(String)
     */
    public void setPath(String url) 
    {
        // Compared by reference, so an equal but distinct string still counts as a change: it
        // drops the model and resets the initial query.
        if(path!=url)
        {
            String old = path;
            path = url;
            model = null;
            olapMap = null;
            // setInitialQuery sets initialQuerySet to true, so the flag must be cleared after this
            // call, not before. Otherwise a relational map at the new path would get a sample
            // selection instead of the empty default query.
            setInitialQuery(null,null);
            initialQuerySet = false;
            this.firePropertyChange("path",old,path);
        }
    }
    
    /**
     * Returns the current path for the data explorer model.
     * 
     * @return The SAS URL string assigned with a previous call to 
     * setPath( String url ).
     * @see DataExplorerModelInterface#getPath()
     */
    public String getPath()
    {
        return path;
    }

    /**
     * Splits a slash-separated folder path and appends each folder name to the list.
     */
    private static void createFolderHierarchy(List hierarchy, String folderHierarchy) 
    {
        // A null path adds nothing to the list.
        if( folderHierarchy == null ) {
            return;
        }
        
        int index = -1;
        // Empty segments are kept. "A/B" adds "A" and "B", "A//B" adds "A", "" and "B", "A/" ends
        // with "", and an empty string adds a single "".
        do 
        {
            index=folderHierarchy.indexOf("/");
            if (index == -1) {
                hierarchy.add(folderHierarchy.substring(0));
                folderHierarchy = null;
            } else {
                hierarchy.add(folderHierarchy.substring(0, index));
                folderHierarchy=folderHierarchy.substring(index+1);
            }
        } 
        while(folderHierarchy!=null);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.dataexplorer.DataExplorerModelInterface#getBookmarks()
     */
    public List getBookmarks()
    {
        // Stays empty unless the current model is a BusinessModel. The list can hold two kinds of
        // object: the entry itself when it records an information map path, or the Bookmark read
        // from it when it does not.
        List bookmarks = new ArrayList();
        Bookmark bookmark = null;
        try
        {
            if(model!=null && model instanceof BusinessModel )
            {
                String mapName = Util.getMapName( model );
                List choices =  getBookmarkFolder().getItemsByType( "Bookmark" );
                if(choices!=null)
                {
                    for (int i = 0; i < choices.size(); i++) 
                    {
                        BookmarkEntryInterface bei = (BookmarkEntryInterface)choices.get(i);
                        String mapLocation = bei.getInformationMapPath();                    
                        try
                        {
                            if(mapLocation!=null && mapLocation.length()>0) 
                            {
                                // Entries that record a map path are matched by plain string
                                // equality, so a null mapName never matches them.
                                if(mapLocation.equals(mapName) )
                                {
                                    bookmarks.add(bei);
                                }
                            } 
                            else
                            {
                                bookmark = Bookmark.read( session, bei );
                                // This local shadows the model field, which is not changed here.
                                Object model = bookmark.getModel();
                                if( model instanceof BusinessModel )
                                {
                                    BusinessModel bModel = (BusinessModel)model;
                                    BusinessModelReferenceInfo refInfo = bModel.getBaseModel().getReferenceInfo();
                                    // A null mapName accepts every bookmark whose model is a
                                    // BusinessModel.
                                    if(mapName==null || mapName.equals( refInfo.getPersistentLocation() ))
                                    {
                                        bookmarks.add(bookmark);
                                    }
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            // A bookmark that fails to load is logged and skipped, and the rest of
                            // the folder is still read.
                            Logger.warn( Message.format(
                                                RB.getStringResource(RB_KEY,
                                                                     "bookmarkFailedToLoad.fmt.txt"),
                                                bei.getPathUrl().toString()),
                                         this, e );
                        }
                    }
                }
            }
        }
        catch (RemoteException e)
        {
            Logger.error(e.getMessage(),this,e);
        }
        catch (ServiceException e)
        {
            Logger.error(e.getMessage(),this,e);
        }
               
        return bookmarks;
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.dataexplorer.DataExplorerModelInterface#createBookmark(java.lang.String)
     */
    public Bookmark createBookmark(String name)
    {
        FolderInterface bookmarkFolder = null;
        Bookmark bookmark = null;
        DataExploration dataExploration = null;
        try
        {
           bookmarkFolder = getBookmarkFolder();
        }
        catch( Exception e ) 
        {
           Logger.error( e.getMessage(), this, e );
        }
        try
        {
            if(name==null)
            {
                //get next bookmark name       
                name = Util.getNextBookmarkName(bookmarkFolder);
            }
            // Both objects are saved to the same folder: the bookmark first, then the exploration
            // that refers to it.
            dataExploration = new DataExploration(name,model);
            bookmark = new Bookmark(name,model);
            bookmark.save(bookmarkFolder,false);
            dataExploration.addBookmark(bookmark);
            dataExploration.save(bookmarkFolder,false);
        }
        catch (MetadataException e)
        {
            Logger.error(e.getMessage(),this,e);
        }
        
        return bookmark;
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.dataexplorer.DataExplorerModelInterface#setDefaultBookmarkPath(java.lang.String)
     */
    public void setDefaultBookmarkPath(String path)
    {
        if(bookmarkPath!=path)
        {
            String old = bookmarkPath;
            bookmarkPath = path;
            this.firePropertyChange("bookmarkPath",old,bookmarkPath);
        }   
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.dataexplorer.DataExplorerModelInterface#getDefaultBookmarkPath()
     */
    public String getDefaultBookmarkPath()
    {
        // When no path was set, it is derived from the bookmark folder on every call and not
        // stored. A lookup failure is logged and null is returned.
        if(bookmarkPath==null)
        {
            try
            {
                //need to get the path from the bookmark folder
                FolderInterface bookmarkFolder = getBookmarkFolder();
                return bookmarkFolder.getPathUrl().getPath();
            }
            catch (ServiceException e)
            {
                Logger.error(e.getMessage(),this,e);
            }
            catch (RemoteException e)
            {
                Logger.error(e.getMessage(),this,e);
            }
        }
        return bookmarkPath;
    }
    
    
    private FolderInterface getBookmarkFolder() throws RemoteException, ServiceException
    {
        // Always uses the first repository of the user context. The folder path comes from
        // bookmarkPath when set, otherwise from the model path.
        RepositoryInterface repository =
            (RepositoryInterface)session.
                getUserContext().getRepositories().get(0);
        PathUrl pathUrl = null;
        if (bookmarkPath==null)
        {
            pathUrl = new PathUrl(path);
        }
        else
        {
            pathUrl = new PathUrl(bookmarkPath);
        }
 
        FolderInterface repositoryFolder = null;
        // The root tree comes first, then each path segment. Root tree "R" with path "A/B" gives
        // ["R", "A", "B"].
        List hierarchy=new ArrayList();
        hierarchy.add(pathUrl.getRootTree());
        createFolderHierarchy(hierarchy,
                              pathUrl.getPath());
        String first = (String) hierarchy.get(0);
        repositoryFolder = repository.getRootFolder(first);
        // Missing folders are created on the way down, and the parent is updated after each
        // creation before descending into the new folder.
        if (repositoryFolder == null) 
        {
            repositoryFolder = repository.makeRootFolder(first);
            repositoryFolder.update();
        }
        
        for (int i = 1; i < hierarchy.size(); ++i) {
            String folderName = (String) hierarchy.get(i);
            FolderInterface tempFolder =  repositoryFolder.getSubfolder(folderName);
            if (tempFolder ==  null) {
                tempFolder=repositoryFolder.makeSubfolder(folderName);
                repositoryFolder.update();
            }
            repositoryFolder =tempFolder;
        }
        return repositoryFolder;
    }
    
    public void addPropertyChangeListener( PropertyChangeListener listener )
    {
        this.changeSupport.addPropertyChangeListener( listener );
    }
    
    public void addPropertyChangeListener( String property, 
                                           PropertyChangeListener listener )
    {
        this.changeSupport.addPropertyChangeListener( property, listener );
    }
    
    public void removePropertyChangeListener( PropertyChangeListener listener )
    {
        this.changeSupport.removePropertyChangeListener( listener );
    }
    
    public void removePropertyChangeListener( String property, 
                                              PropertyChangeListener listener )
    {
        this.changeSupport.removePropertyChangeListener( property, listener );
    }
    
    /**
     * Fires an existing PropertyChangeEvent to any registered listeners. No event is fired if
     * old and new are equal and non-null.
     * @param event An instanceof PropertyChangeEvent object describing the event source 
     *          and the property that has changed.
     */
    protected void firePropertyChange(PropertyChangeEvent event){
        this.changeSupport.firePropertyChange(event);
    }
    
    /**
     * Fires an existing PropertyChangeEvent to any registered listeners. No event is fired if
     * old and new are equal and non-null.
     * @param propertyName The programmatic name of the property that was changed.
     * @param oldValue The old value of the property.
     * @param newValue The new value of the property.  
     */
    protected void firePropertyChange( String propertyName, 
                                       Object oldValue, 
                                       Object newValue )
    {
        // PropertyChangeSupport drops the event when old and new values are equal and non-null;
        // two nulls are still delivered.
        this.firePropertyChange( new PropertyChangeEvent( this, 
                                                          propertyName, 
                                                          oldValue, 
                                                          newValue ) );
    }

    /**
     * Fires a PropertyChangeEvent to any registered listeners. No event is fired if the old and
     * new values are equal and non-null.
     * @param propertyName The programmatic name of the property that was changed.
     * @param oldValue The old value of the property.
     * @param newValue The new value of the property.
     */
    public void firePropertyChange( String propertyName, 
                                    byte oldValue, 
                                    byte newValue )
    {
        if( this.changeSupport==null || oldValue==newValue) 
        {
            return;
        }
        this.changeSupport.firePropertyChange( propertyName, 
                                               new Byte( oldValue ), 
                                               new Byte( newValue ) );
    }

    /**
     * Fires a PropertyChangeEvent to any registered listeners. No event is fired if the old and
     * new values are equal and non-null.
     * @param propertyName The programmatic name of the property that was changed.
     * @param oldValue The old value of the property.
     * @param newValue The new value of the property.
     */
    public void firePropertyChange( String propertyName, 
                                    char oldValue, 
                                    char newValue )
    {
        if( this.changeSupport==null || oldValue==newValue) 
        {
            return;
        }
        this.changeSupport.firePropertyChange( propertyName, 
                                               new Character( oldValue ), 
                                               new Character( newValue ) );
    }

    /**
     * Fires a PropertyChangeEvent to any registered listeners. No event is fired if the old and
     * new values are equal and non-null.
     * @param propertyName The programmatic name of the property that was changed.
     * @param oldValue The old value of the property.
     * @param newValue The new value of the property.
     */
    public void firePropertyChange( String propertyName, 
                                    short oldValue, 
                                    short newValue )
    {
        if( this.changeSupport==null || oldValue==newValue) 
        {
            return;
        }
        this.changeSupport.firePropertyChange( propertyName, 
                                               new Short( oldValue ), 
                                               new Short( newValue ) );
    }

    /**
     * Fires a PropertyChangeEvent to any registered listeners. No event is fired if the old and
     * new values are equal and non-null.
     * @param propertyName The programmatic name of the property that was changed.
     * @param oldValue The old value of the property.
     * @param newValue The new value of the property.
     */
    public void firePropertyChange( String propertyName, 
                                    int oldValue, 
                                    int newValue )
    {
        if( this.changeSupport==null || oldValue==newValue) 
        {
            return;
        }
        this.changeSupport.firePropertyChange( propertyName, 
                                               new Integer( oldValue ), 
                                               new Integer( newValue ) );
    }

    /**
     * Fires a PropertyChangeEvent to any registered listeners. No event is fired if the old and
     * new values are equal and non-null.
     * @param propertyName The programmatic name of the property that was changed.
     * @param oldValue The old value of the property.
     * @param newValue The new value of the property.
     */
    public void firePropertyChange( String propertyName, 
                                    long oldValue, 
                                    long newValue )
    {
        if( this.changeSupport==null || oldValue==newValue ) 
        {
            return;
        }
        this.changeSupport.firePropertyChange( propertyName, 
                                               new Long( oldValue ), 
                                               new Long( newValue ) );
    }

    /**
     * Fires a PropertyChangeEvent to any registered listeners. No event is fired if the old and
     * new values are equal and non-null.
     * @param propertyName The programmatic name of the property that was changed.
     * @param oldValue The old value of the property.
     * @param newValue The new value of the property.
     */
    public void firePropertyChange( String propertyName, 
                                    float oldValue, 
                                    float newValue )
    {
        // With ==, 0.0 and -0.0 compare equal, so no event is fired for that change. NaN never
        // equals itself, so NaN to NaN still fires.
        if( this.changeSupport==null || oldValue==newValue ) 
        {
            return;
        }
        this.changeSupport.firePropertyChange( propertyName, 
                                               new Float( oldValue ), 
                                               new Float( newValue ) );
    }

    /**
     * Fires a PropertyChangeEvent to any registered listeners. No event is fired if the old and
     * new values are equal and non-null.
     * @param propertyName The programmatic name of the property that was changed.
     * @param oldValue The old value of the property.
     * @param newValue The new value of the property.
     */
    public void firePropertyChange( String propertyName, 
                                    double oldValue, 
                                    double newValue )
    {
        // The same == rules for 0.0, -0.0 and NaN apply as in the float overload.
        if( this.changeSupport==null || oldValue==newValue) 
        {
            return;
        }
        this.changeSupport.firePropertyChange( propertyName, 
                                               new Double( oldValue ), 
                                               new Double( newValue ) );
    }

    /**
     * Fires a PropertyChangeEvent to any registered listeners. No event is fired if the old and
     * new values are equal and non-null.
     * @param propertyName The programmatic name of the property that was changed.
     * @param oldValue The old value of the property.
     * @param newValue The new value of the property.
     */
    public void firePropertyChange( String propertyName, 
                                    boolean oldValue, 
                                    boolean newValue )
    {
        if( this.changeSupport==null || oldValue==newValue) 
        {
            return;
        }
        this.changeSupport.firePropertyChange( propertyName, 
                                               Boolean.valueOf( oldValue ), 
                                               Boolean.valueOf( newValue ) );
    }
}
