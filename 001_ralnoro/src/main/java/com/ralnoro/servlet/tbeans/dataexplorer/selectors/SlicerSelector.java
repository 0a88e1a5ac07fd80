package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

import com.ralnoro.actionprovider.ActionProviderEvent;
import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.collection.ContentsChangedEvent;
import com.ralnoro.collection.ContentsChangedListener;
import com.ralnoro.dataexplorer.slicer.OLAPMemberDeferredRetrievalTreeNode;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;
import com.ralnoro.servlet.tbeans.ImmutableStyleInfo;
import com.ralnoro.servlet.tbeans.dataexplorer.html.DataViewer;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;
import com.ralnoro.servlet.tbeans.form.html.Image;
import com.ralnoro.servlet.tbeans.html.Label;
import com.ralnoro.servlet.tbeans.html.TreeView;
import com.ralnoro.servlet.tbeans.models.TreeNode;
import com.ralnoro.storage.iquery.BusinessQueryToOLAPDataSetAdapter;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.util.MapWithDefaults;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * The SlicerSelector class is a controller that presents the layout 
 * and allows modifications to the slicer in a 
 * VisualDataExplorer.
 */

public class SlicerSelector extends SelectorPanel 
implements SlicerSelectorKeysInterface,SlicerSelectorStyleKeysInterface,ContentsChangedListener { 

 // The resource key used by this class to get a locale sensitive
 // human readable string
 protected static final String RB_KEY = "SlicerSelector.";

 // The resource key used by the QuerySelector to get a locale sensitive
 // human readable string - we need this to get the row, column and 
 // slicer label strings of the tree's parent nodes
 protected static final String RB_KEY_QUERY = "QuerySelector.";

 // the visual data explorer this class displays information for
 private VisualDataExplorer vde;
 
 // the current data selection object
 private BusinessQuery businessQuery;

 // metadata used to find information about the databases and olap
 // servers involved in this application
 private MetadataInterface metadata;

 // The OLAPModel is used to populate items of this panel
 private BusinessQueryToOLAPDataSetAdapter olapModel;

 // the slicer treeview
 private TreeView tv;

 public static final String DEFAULT_TEMPLATE_FILE_NAME =
  "VisualDataExplorerSlicerSelector.html";

 private static final String SLICER_SELECTOR_SUPPORT = 
  "SLICER_SELECTOR_SUPPORT";

 /**
  * These suffixes are appended to getId() to form the child component IDs.
  */
 private static final String TREEVIEW_ID = "_treeView";

 private static final String LABEL_ID = "_label";

 private static final String IMAGE_ID = "_image";

 /**
  * Map to hold the components styles we use in this panel
  */
 private static final HashMap defaultStyleMap = new HashMap();

 private static final ImmutableStyleInfo slicerSelectorStyle =
  new ImmutableStyleInfo( "visualDataExplorerSlicerPanel" );

 private static final ImmutableStyleInfo panelLabelStyle =
  new ImmutableStyleInfo( "visualDataExplorerPanelLabel" );
 /**
  * Method to put the styleinfo objects into the style map for the slicer.
  */
 private static synchronized void setupDefaultStyleMap() {
  if ( defaultStyleMap.size() == 0 ) {
   defaultStyleMap.put( "SLICER_SELECTOR_STYLE", slicerSelectorStyle );
   defaultStyleMap.put( "VISUALDATAEXPLORER_PANEL_LABEL_STYLE", panelLabelStyle );
  }
 }

 public SlicerSelector() {
  this( null );
 }

 public SlicerSelector( DataSelection selection ) {

  // A non-null selection must be a BusinessQuery, or the cast fails.
  if ( selection != null ) {
   setBusinessQuery( (BusinessQuery) selection );
  }

  setupDefaultStyleMap();
  ((MapWithDefaults) getStyleMap()).setDefaultMap( defaultStyleMap );

  setTemplateFileName( DEFAULT_TEMPLATE_FILE_NAME );
  setActionSupportType( SLICER_SELECTOR_SUPPORT );

  // Child IDs use the ID present at construction time, which is the one set by the SelectorPanel
  // constructor.
  TreeView treeView = getDefaultTreeView();
  setComponent( "SLICER_TREE",
                treeView );

  Label slicerLabel = getDefaultLabel();
  setComponent( "SLICER_LABEL",
                slicerLabel );
  
  Image slicerImage = getDefaultImage();
  setComponent( "SLICER_IMAGE",
                slicerImage );
 }

 /**
  * Returns the default tree view component for this object.
  */
 private TreeView getDefaultTreeView() {
  TreeView cachedView = new TreeView();
  cachedView.setId( getId() + TREEVIEW_ID );
  return cachedView;
 }

 /**
  * Returns the default label for this panel.
  */
 private Label getDefaultLabel() {
  Label directoryLabel = new Label();
  directoryLabel.setId( getId() + LABEL_ID );
  return directoryLabel;
 }

 /**
  * Returns the default image for this panel.
  */
 private Image getDefaultImage() {
  Image slicerImage = new Image();
  slicerImage.setUseAsFormElement( false );
  slicerImage.setId( getId() + IMAGE_ID );
  return slicerImage;
 }

 public void reset() {
  // Clearing the model makes the next write rebuild the tree from the current query.
  tv = (TreeView) getComponent( "SLICER_TREE" );
  if ( tv != null ) {
   tv.setModel( null );
  }
 }

 public void write( PrintWriter out )
  throws IOException {

  try {

   if ( ! isVisible() ) {
    cleanUpResources();
    return;
   }

   Label label = (Label) getComponent( "SLICER_LABEL" );
   // The label is reread from resources on each write, so it follows the current locale.
   String text = RB.getStringResource( RB_KEY, "navigator.txt", 
                                                getLocale() );
   label.setText( text );

   Image image = (Image) getComponent( "SLICER_IMAGE" );
   // A VisualDataExplorer must be set before writing, because the image path comes from it.
   String imageFileName = getVisualDataExplorer().getImageLocation() + "Slicer.gif"; 
   image.setImage( imageFileName );
 
   tv = (TreeView) getComponent( "SLICER_TREE" );
   String name = "SLICER_TREE";

   // place the tree view in the session under its ID
   HttpSession session = getRequest().getSession();
   if ( session.getAttribute( name ) == null ) {
    session.setAttribute( tv.getId(), tv );
   }

   // the tree model is only built when none is set; later changes
   // need an explicit refresh
   if ( tv.getModel() == null ) {
    updateTreeModel( tv );
    // single selection, nodes loaded on demand
    tv.setSelectionMode( 1 );
    tv.setNodeLoading( 2 );
    tv.setRootNodeVisible( false );
   }

   writeTemplate( this, null, out );

   cleanUpResources();
  }
  catch( Exception ex ) {
   ex.printStackTrace();
   cleanUpResources();
   if ( ex instanceof IOException ) {
    throw (IOException) ex;
   }
   IOException ioe = new IOException( ex.getMessage() );
   ioe.initCause( ex );
   throw ioe;
  }
 }

 /**
  * Method to allow the slicer tree to be updated on the 
  * fly as changes are made.
  * @param tv the treeview to update, or null to use the slicer tree component
  */
 private void updateTreeModel( TreeView tv ) {
  // A null argument falls back to the slicer tree component. If that is missing too, nothing
  // happens.
  if ( tv == null ) {
   tv = (TreeView) getComponent( "SLICER_TREE" );
  }
  if ( tv != null ) {
   TreeModel treeModel = getTreeModel();
   tv.setModel( treeModel );
  }
 }

 /**
  * Returns a treemodel appropriate for a slicer
  */
 public TreeModel getTreeModel() {

  try {
   
   // Null when no OLAP model has been set. The nodes below receive it as is.
   MetadataInterface metadataInterface = getMetadata();
   
   // With no business query set, the call below throws. The model then comes back null, and the
   // next write tries again.
   BusinessQuery businessQuery_ = getBusinessQuery();
   
   DefaultMutableTreeNode root = null;
   
   TreeNode rowParentNode = 
    new TreeNode( RB.getStringResource( RB_KEY_QUERY, "rowLabel.txt",  
                                                 getLocale() ) );
   
   rowParentNode.setExpanded( true );
      
   List rowResultItems = businessQuery_.getResultItems( Role.ROW );
   
   DataItem dataItem = null;
   
   // A null or empty list leaves the row parent without children. The node is still added to the
   // root.
   if ( rowResultItems != null && rowResultItems.size() > 0 ) {
    
    for ( int i = 0; i < rowResultItems.size(); i++ ) {    
     dataItem = (DataItem) rowResultItems.get( i );
     // items of expression type 2 get no node
     if ( dataItem.getExpressionType() == 2 ) {
      continue;
     }

     // Row and column nodes pass false as the last argument, and slicer nodes pass true.
     OLAPMemberDeferredRetrievalTreeNode om = 
      new OLAPMemberDeferredRetrievalTreeNode( dataItem, metadataInterface,
                                               olapModel, this, false );
     om.setViewer( this );
    
     rowParentNode.add( om );
    }
   }
   // parent nodes always allow children; the model asks nodes for this
   rowParentNode.setAllowsChildren( true );


   TreeNode columnParentNode = 
    new TreeNode( RB.getStringResource( RB_KEY_QUERY, "columnLabel.txt",  
                                                 getLocale() ) );
   
   columnParentNode.setExpanded( true );
    
   List columnResultItems = businessQuery_.getResultItems( Role.COLUMN );
   
   if ( columnResultItems != null && columnResultItems.size() > 0 ) {
    for ( int i = 0; i < columnResultItems.size(); i++ ) {
     dataItem = (DataItem) columnResultItems.get( i );    
     if ( dataItem.getExpressionType() == 2 ) {
      continue;
     }

     OLAPMemberDeferredRetrievalTreeNode om = 
      new OLAPMemberDeferredRetrievalTreeNode( dataItem, metadataInterface,
                                               olapModel, this, false );
     om.setViewer( this );
    
     columnParentNode.add( om );
    }
   }

   columnParentNode.setAllowsChildren( true );


   
   TreeNode slicerParentNode = 
    new TreeNode( RB.getStringResource( RB_KEY_QUERY, "slicerLabel.txt",  
                                                 getLocale() ) );
   
   slicerParentNode.setExpanded( true );
      
   List slicerResultItems = businessQuery_.getResultItems( Role.BACKGROUND );
   if ( slicerResultItems != null && slicerResultItems.size() > 0 ) {
    for ( int i = 0; i < slicerResultItems.size(); i++ ) {
     dataItem = (DataItem) slicerResultItems.get( i );
     // measures are not shown in the slicer
     if ( dataItem.getStructure().equals( StructureOfDataItem.STRUCTURE_MEASURE ) ) {
      continue;
     }
      
     OLAPMemberDeferredRetrievalTreeNode om =
      new OLAPMemberDeferredRetrievalTreeNode( dataItem, metadataInterface,
                                               olapModel, this, true );
     om.setViewer( this );
    
     slicerParentNode.add( om );
    }
   }

   slicerParentNode.setAllowsChildren( true );

    
   // This root is never shown, because write turns root visibility off.
   root = new DefaultMutableTreeNode( "Root" );
   root.add( rowParentNode );
   root.add( columnParentNode );
   root.add( slicerParentNode );
    
   DefaultTreeModel rootModel =
    new DefaultTreeModel( root );
    
   // With this setting, leaf status follows getAllowsChildren. The three parent nodes therefore
   // show as expandable even when they are empty.
   rootModel.setAsksAllowsChildren( true );
    
   return  rootModel;
  }
  catch ( Exception ex ) {
   ex.printStackTrace();
   // The caller sets this null model on the tree, which makes write rebuild it later.
   return null;
  }
 }
 
 /**
  * Gets the database metadata from the OLAP model and caches it.
  */
 public MetadataInterface getMetadata()
  throws OLAPException, MetadataException {
  // Only a non-null result is cached. A later change of OLAP model does not clear metadata already
  // cached.
  if ( metadata != null ) {
   return metadata;
  }

  if ( olapModel != null ) {
   metadata = olapModel.getDatabaseMetadata();
  }

  return metadata;
 }

 private void setBusinessQuery( BusinessQuery businessQuery_ ) {
  this.businessQuery = businessQuery_;
 }

 private BusinessQuery getBusinessQuery() {
  return this.businessQuery;
 }

 /**
  * Sets the model to use when creating the editor pane.
  *
  * @param model the data selection to display
  */
 public void setModel( Object model )  {
  // compare the new model to the old - if we have generated
  // a tree from the old model and the new is not the same
  // then we want to generate a new one
  if ( getBusinessQuery() != model ) {
   if ( tv != null ) {
    tv.setModel( null );
   }
  }

  setBusinessQuery( (BusinessQuery) model );
 }

 public void setVisualDataExplorer( VisualDataExplorer vde ) {
  this.vde = vde;
  // set the OLAPModel using the DataViewer in the VisualDataExplorer
  olapModel = ((DataViewer) getVisualDataExplorer().getComponent
               ( "VISUALDATAEXPLORER_DATAVIEWER" )).getOLAPBusinessQueryAdapter();
 }

 public VisualDataExplorer getVisualDataExplorer() {
  return vde;
 }

 public void setActionProvider( HttpActionProvider la ) {
  // Registration only changes when the provider changes, so this panel is never added twice as a
  // listener to the same provider.
  if ( la != getActionProvider() ) {
   HttpActionProvider oldLa = getActionProvider();
   if ( oldLa != null ) {
    oldLa.removeContentsChangedListener( this );
   }
   super.setActionProvider( la );
   if ( la != null ) {
    la.addContentsChangedListener( this );
   }
  }
 }

 /**
  * Rebuilds the tree model when rows and columns are exchanged.
  */
 public void contentsChanged( ContentsChangedEvent ev ) {
  // Only ActionProviderEvents with event info are handled, and all other events are ignored.
  if ( ev == null || ! (ev instanceof ActionProviderEvent) ) {
   return;
  }
  ActionProviderEvent apev = (ActionProviderEvent) ev;

  Map eventInfo = apev.getEventInfo();

  if ( eventInfo == null ) {
   return;
  }

  // Only an EXCHANGE of rows and columns rebuilds the tree. The value under ROW_COLUMN must be a
  // String.
  if ( eventInfo.containsKey( "ROW_COLUMN" ) && 
       ((String) eventInfo.get( "ROW_COLUMN" )).equals( "EXCHANGE" ) ) {
   updateTreeModel( null );
  }
 }
}
