package com.ralnoro.dataexplorer.views;

import com.ralnoro.dataexplorer.Util;
import com.ralnoro.dataexplorer.commands.ExportToHTMLCommand;
import com.ralnoro.dataexplorer.views.model.ViewModelInterface;
import com.ralnoro.dataexplorer.views.model.omr.OMRConnectionInterface;
import com.ralnoro.dataexplorer.views.model.omr.OMRModel;
import com.ralnoro.dataexplorer.views.model.omr.Utilities;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.servlet.tbeans.models.TreeNode;
import com.ralnoro.servlet.tbeans.models.TreeNodeInterface;
import com.ralnoro.text.Message;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * The primary access class for the Data Exploration servlet. 
 * All access to the underlying model generally works through this class.
 * 
 */

public final class DataExplorationSystem implements DataExplorationSystemInterface
{

    /**
     * Prefix for this class's resource keys, e.g. "DataExplorationSystem.myDataExplorations.txt".
     */
    private final static String  RB_KEY = "DataExplorationSystem.";
    
    //  Images for tree
    public static final String   deImage  = "DataSetExplore.gif";
    public static final String bookmarkImage = "Bookmarks.gif";
    private static final String folderImage = "folderClosed.gif";
    private static final String folderOpenImage = "folderOpen.gif";
    /**
     * prefix and suffix wrap the bookmark count after the name, so "Sales" with 3 bookmarks shows
     * as "Sales<span>&nbsp;[3]</span>".
     */
    private static final String prefix = "<span>&nbsp;[";
    private static final String suffix = "]</span>";
    private static final String _loggingContext = DataExplorationSystem.class.getName();

    private OMRConnectionInterface connection;
    /**
     * Indexed by DATAEXPLORATION_INDEX_NAME (0) and DATAEXPLORATION_INDEX_ID (1). This stays null
     * if the model never returned a list.
     */
    transient Object[] dataExplorationList;// each entry is a String[] of name and id
    private transient ViewModelInterface     model;

    /**
     * Map of Open DataExplorations for the active server session.
     */
    transient TreeMap        openDataExplorations = null;
    
    
    /*
     * The name of the currently selected item
     */
    private String selectedItem = "";
    
    /*
     * The type of the currently selected item
     */
    private String typeSelectedItem = "";
    
    /**
     * Creates a Data Exploration System over the given model and opens
     * every Data Exploration in its list.
     * 
     * @param   model  local model
     * @throws  MdException
     * @throws  RemoteException
     * @throws  ServiceException
     */
    private DataExplorationSystem(ViewModelInterface model) throws RemoteException, MdException,
            ServiceException
    {
        this.model = model;
        connection = model.getConnection();
        
        // The list is loaded before the map is created. The map must exist before the loop below,
        // since openDataExploration(String) writes into it.
        refreshDataExplorationList();
        openDataExplorations = new TreeMap();
        
        // open each de in the list of available data explorations
        if (dataExplorationList != null && dataExplorationList.length > 0)
        {
            for (int i = 0; i < dataExplorationList.length; i++)
            {
                openDataExploration(((String[]) dataExplorationList[i])[DataExplorationConstants.DATAEXPLORATION_INDEX_ID]);
            }
        }
    }

    /**
     * Open an existing Data Exploration. If the DE is already open then it
     * does nothing.
     * 
     * @param   de  Data Exploration to open
     */
    public void openDataExploration( DataExplorationInterface de )
    {
        boolean openIt = true;
        String deid = de.getId();
        // ensure this exists in the list of open data explorations
        // by looking for its id
        Iterator iter = openDataExplorations.values().iterator();
        // The scan compares ids of the stored values, so a second object with the same id never
        // replaces the first.
        DataExplorationInterface existingDE=null;
        while( iter.hasNext() ) {
            existingDE = (DataExplorationInterface)iter.next();
            if( existingDE.getId().equals( deid ) ) {
                openIt = false;
                connection.logDebug(de.getName(), "found in list of open DEs => will not open", _loggingContext);
                break;
            }
        }
        if( openIt ) {
            connection.logDebug(de.getName()," was not in the list of open Data Explorations => It will be added.", _loggingContext);
            // Keyed by id, so the TreeMap keeps open Data Explorations sorted by id string.
            openDataExplorations.put( de.getId(), de );
        }
    
    }

    
    /**
     * Open an existing Data Exploration. If the DE is already open then it
     * does nothing.
     * 
     * @param deid  Data Exploration to open
     */
    public DataExplorationInterface openDataExploration(String deid) throws RemoteException,
            MdException, ServiceException
    {
        DataExplorationInterface de;
        // A null id is logged and returns null rather than throwing.
        if (null == deid)
        {
            connection.logInfo(null, "Could not open Data Exploration, deid=null!", _loggingContext);
            
            return null;
        }
        
        connection.logDebug("openDataExploration START deid=",deid,_loggingContext);
        de = getModel().getDataExploration(deid);
        openDataExploration( de );

        return de;
    }

    /**
     * Close an existing Data Exploration.
     * 
     * @param   deid  id of the Data Exploration to close
     */
    public void closeDataExploration(String deid)
    {
        if (null == deid)
        {
            connection.logInfo(null, RB.getStringResource( RB_KEY +"closeDataExplorationNull.txt"),
                    _loggingContext);
            return;
        }
        
        Iterator iter = openDataExplorations.values().iterator();
        while( iter.hasNext()) {
            DataExplorationInterface de = (DataExplorationInterface)iter.next();  
            // Returning right after remove means the iterator is never advanced over the changed
            // map.
            if ( deid.equals(de.getId() )) {
                // clear out the entry
                openDataExplorations.remove( de.getId() );
                // nothing more to do.
                return;
            }
        }
    }

    /**
     * Get the Data Explorations available in an array format. 
     * Each entry holds the de name, and the ID for metadata lookup.
     * 
     * @return Data Explorations
     */
    public Object[] getDataExplorationArray()
    {
        // Returns the field itself. refreshDE renames entries in place, and callers holding this
        // array see those changes.
        return dataExplorationList;
    }


    /**
     * Get the list of Data Explorations in the repository.
     * 
     * @return Data Explorations
     */
    public List getDataExplorationList()
    {
        return getModel().getDataExplorationList();
    }    
    
    /**
     * Accessor for the underlying model.
     * 
     * @return Data Exploration Model
     */
    public ViewModelInterface getModel()
    {
        return model;
    }

    /**
     * Refreshes the list of available Data Explorations that can be utilized in
     * the Servlet.
     */
    public void refreshDataExplorationList( )
    {
        List l = getDataExplorationList();
        
        // A null list from the model leaves the previous array in place.
        if ( l != null ) {
            dataExplorationList = l.toArray();
        }
    }

    
    public String getSelectedItem()
    {
        return selectedItem;
    }
    
    public void setSelectedItem(String pForm)
    {
        selectedItem=pForm;
    }
    
    public String getSelectedItemType()
    {
        return typeSelectedItem;
    }
    
    public void setSelectedItemType(String item)
    {
        typeSelectedItem=item;
    }
    
    /**
     * Refresh DataExploration by id
     * 
     * @param deID           id of DataExploration to be refreshed.
     * @throws  MdException
     * @throws  RemoteException
     * @throws  ServiceException
     * */
    public void refreshDE(String deID) throws RemoteException, MdException, ServiceException
    {
        // connection is checked only for this log call.
        if( null != connection )
        {
            connection.logDebug("refreshDE START (deid=", deID,_loggingContext);
        }
        DataExplorationInterface de = model.getDataExploration(deID);            
        // Renames only the cached array entry. The object in openDataExplorations is not replaced,
        // and an id not in the list changes nothing.
        for( int i =0;dataExplorationList != null && i<dataExplorationList.length;i++){
            String[] pair = (String[])dataExplorationList[i];
            if( pair[DataExplorationConstants.DATAEXPLORATION_INDEX_ID].equals( deID ) ) {
                pair[DataExplorationConstants.DATAEXPLORATION_INDEX_NAME] = de.getName();
                break;
            }
        }
    }
    
    
    /**
     * Refresh the DEs list if an DE is removed.
     * 
     * @param  deid  id of DataExploration to be removed from the open list.
     * */
    public void refreshDEsWhenDEisRemoved( String deid )
    {
        refreshDataExplorationList( );
       
        // clear out unwanted open DE states
        Iterator iter = openDataExplorations.keySet().iterator();
        while( iter.hasNext() ) {
            String key = (String)iter.next();
            DataExplorationInterface de = (DataExplorationInterface)openDataExplorations.get(key);
            if( de != null ) {
                String deReposId = de.getId();
                // Only the first open entry with a matching id is removed. The method returns at
                // once, without touching the iterator again.
                if( null != deReposId && deReposId.equals( deid ) ) {
                    openDataExplorations.remove( key );
                    return;
                }
            } else {
                // clean up null entries
                openDataExplorations.remove( key );
            }
        }

    }
    
    /**
     * Create a new Data Exploration system from an available OMR Connection.
     * 
     * @param connection  OMRConnectionInterface instance
     * @return  Data Exploration System.
     * @throws  MdException
     * @throws  RemoteException
     * @throws  ServiceException
     */
    public static DataExplorationSystemInterface newDataExplorationSystem(OMRConnectionInterface connection)
            throws RemoteException, MdException, ServiceException
    {
         // With no name and no location, no personal folder is opened and no Data Exploration is
         // loaded up front.
         return newDataExplorationSystem( connection, null, null);
    }
    
    
    /**
     * Create a new Data Exploration system from an available OMR Connection.
     * 
     * @param dsi      OMRConnectionInterface instance
     * @param deName   Optional path of a Data Exploration to automatically open
     * @param loc      The PathUrl indicating where the User has navigated to
     * @return  Data Exploration System.
     * @throws  MdException
     * @throws  RemoteException
     * @throws  ServiceException
     */
    public static DataExplorationSystemInterface newDataExplorationSystem(
            OMRConnectionInterface  dsi,
            String                  deName, 
            PathUrl                 loc )
            throws RemoteException, MdException, ServiceException
    {
        // A missing connection is treated as a programming error, not a checked exception.
        if ( dsi == null ) {
        // We really have some problems if we get here
            throw new IllegalStateException ( Message.format(
                    RB.getStringResource("General.NullParameter.fmt"), dsi));  
        }
        
        OMRModel model = new OMRModel(dsi);
        if( null != loc ) {
            // This has to happen before the constructor, which reads the Data Exploration list
            // from this model once.
            model.openPersonalFolder(loc);
        }
        
        // if it exists, open a data exploration
        if (deName != null) {
            MetadataInterface  dataExplorationMDI = dsi.getMetadataInterface(new PathUrl (deName));
            
            if (dataExplorationMDI == null) {
                String msg = Message.format (
                        RB.getStringResource( "DataExplorationSystem.noMatchingMetadata.fmt" ),
                        deName);
                dsi.logInfo(null, msg, _loggingContext);
            } else {
                // Metadata of any other type at that path is silently ignored.
                if (dataExplorationMDI.getType().equals(DataExplorationConstants.DATAEXPLORATION_TRANSFORMROLE)){
                    dsi.logDebug( "Opening the Data Exploration: ",
                            deName, _loggingContext);
                    // The result is discarded. Only the load through the model before construction
                    // matters here.
                    model.getDataExploration(dataExplorationMDI.getReposId());
                }
            }
        }
        return new DataExplorationSystem(model);
    }

    
    
    /**
     * Builds a tree of the open Data Explorations and their bookmarks, split
     * into a personal and a public folder.
     * 
     * @param   locale      Specifies locale to use when getting 
	 *          strings from the Resouce Bundle.
     * @param   loc         personal location used to pick the folder of each Data Exploration
     * @return The TreeNodeInterface to add to the TreeBuilderInterface
     */
    public TreeNodeInterface getTreeNode(Locale locale, String loc)
    {
        connection.logDebug( null, "getTreeNode START", _loggingContext);
        TreeNode rootNode;
        
        // The root is a placeholder. Both folders are always added, even when they end up empty.
        rootNode = new TreeNode("***");
        String myDataExplorations = RB.getStringResource(RB_KEY+"myDataExplorations.txt", locale );
        String pubDataExplorations = RB.getStringResource(RB_KEY+"publicDataExplorations.txt", locale );
        
        TreeNode myFolder = new TreeNode(myDataExplorations);
        myFolder.setExpanded(true);
        myFolder.setDefaultImage(folderImage );
        myFolder.setExpandedImage(folderOpenImage );
        TreeNode publicFolder = new TreeNode(pubDataExplorations);
        publicFolder.setExpanded(true);
        publicFolder.setDefaultImage(folderImage );
        publicFolder.setExpandedImage(folderOpenImage );        
        
        rootNode.add(myFolder);
        rootNode.add(publicFolder);

        String completedLoc = Utilities.completeThePersonalLocation(loc, connection);
        // iterate through the open data explorations
        Iterator it = openDataExplorations.values().iterator(); 
        while( it.hasNext() ) 
        {
            DataExplorationInterface dataExploration = (DataExplorationInterface)it.next();

            // add data exploration to tree
            connection.logDebug("Added DataExploration to tree. name=",dataExploration.getName(),_loggingContext );
	    String path = dataExploration.getLocation();
            if (completedLoc.equals(path))
	    {
                addDataExplorationToTree(myFolder, dataExploration, locale);
	    }
	    else
	    {
		addDataExplorationToTree(publicFolder, dataExploration, locale);
	    }
        }

        return rootNode;
    }
    
    private void addDataExplorationToTree(TreeNode parent, DataExplorationInterface dataExploration, Locale targetLocale)
    {
	// A null locale falls back to the JVM default for tooltips.
	if (targetLocale == null)
	{
	    targetLocale = Locale.getDefault();
	}

	int bookmarkCount=0;
	Collection bookmarksExtended = null;

        bookmarksExtended = dataExploration.getBookmarks();
        if (bookmarksExtended != null) {
            bookmarkCount = bookmarksExtended.size();
        }

        connection.logDebug( " Number of bookmarks to add to tree:", Integer.toString( bookmarkCount ), _loggingContext );                    

        // The count is converted with no formatting, so a Data Exploration with no bookmarks shows
        // "[0]".
        String bcString = new StringBuffer()
            .append("")
            .append(bookmarkCount)
            .toString();
                
        final TreeNode deNode = new TreeNode(
                new StringBuffer()
                    .append( ExportToHTMLCommand.encodeHTML( dataExploration.getName() ) )
                    .append( prefix ) 
                    .append( bcString )
                    .append( suffix )
                    .toString());
        
        deNode.setDefaultImage( deImage );
        // associate the data exploration id with the tree node.
        deNode.setName( dataExploration.getId() );
        deNode.setTitle(Util.getToolTipForDataExploration(
                dataExploration, targetLocale));
        // The node name holds the id and the node type marks it as a Data Exploration. Tree
        // handlers depend on both.
        deNode.setNodeType(DataExplorationConstants.DATAEXPLORATION_TRANSFORMROLE);
        parent.add(deNode);
        deNode.setExpanded(true);

        TreeNode bmNode;
        
		if (bookmarksExtended != null) {
			for(Iterator ix = bookmarksExtended.iterator(); ix.hasNext(); ) {
            	BookmarkInterface be = (BookmarkInterface)ix.next();
                bmNode = new TreeNode( ExportToHTMLCommand.encodeHTML( be.getName() ) );
                bmNode.setDefaultImage( bookmarkImage );
                // associate the bookmark id with the tree node.
                bmNode.setName( be.getId() );
                // set the parent data exploration's id in the node type.
                bmNode.setNodeType(DataExplorationConstants.NAME_PREFIX + dataExploration.getId());
                bmNode.setTitle(Util.getToolTipForBookmark(be, targetLocale));
                deNode.add( bmNode );
                connection.logDebug( "Added bookmark to tree. name=", be.getName(), _loggingContext );
        	}
		}
        
    }
}
