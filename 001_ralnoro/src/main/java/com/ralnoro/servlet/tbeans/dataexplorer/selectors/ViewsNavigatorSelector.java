package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

import com.ralnoro.actionprovider.ActionList;
import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.HttpAction;
import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.actionprovider.SelectorAction;
import com.ralnoro.dataexplorer.views.BookmarkInterface;
import com.ralnoro.dataexplorer.views.DataExplorationInterface;
import com.ralnoro.entities.AttributeSetException;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.servlet.tbeans.BaseActionCompositeTransformation;
import com.ralnoro.servlet.tbeans.BaseButton;
import com.ralnoro.servlet.tbeans.ImmutableStyleInfo;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;
import com.ralnoro.servlet.tbeans.form.html.Form;
import com.ralnoro.servlet.tbeans.form.html.Image;
import com.ralnoro.servlet.tbeans.html.Button;
import com.ralnoro.servlet.tbeans.html.Label;
import com.ralnoro.servlet.tbeans.html.TreeView;
import com.ralnoro.servlet.tbeans.html.TreeViewFull;
import com.ralnoro.servlet.tbeans.models.TreeNodeInterface;
import com.ralnoro.servlet.util.BaseUtil;
import com.ralnoro.servlet.util.JavaScriptIncludeHandler;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;
import com.ralnoro.util.MapWithDefaults;
import com.ralnoro.util.Util;

import java.io.IOException;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.util.HashMap;

import javax.swing.tree.DefaultTreeModel;

/**
 * This component selector is used to display the menu of available views (data explorations and bookmarks) associated
 * with a particular VisualDataExplorer.
 *
 * <p>
 *
 * When this selector is visible, it gives the user the ability to:
 * <ul>
 * <li> save the current view as a bookmark
 * <li> go to any of the existing bookmarks and/or data explorations currently available in VisualDataExplorer
 * <li> bring up a selector that allows the user to manage the views available in this VisualDataExplorer
 * </ul>
 *
 * @non-sas-toplevel
 */
public class ViewsNavigatorSelector extends BaseActionCompositeTransformation
    implements ViewsNavigatorSelectorKeysInterface,
               ViewsNavigatorSelectorStyleKeysInterface
{

  /**
   * Resource key prefix used in getStringResource calls
   */
  protected static final String RB_KEY
      = "ViewsNavigatorSelector.";


  private VisualDataExplorer vde;

  protected ResultSetMetadataInterface resultSetMetadata;
  protected int columnCount;
  protected OLAPDataSetInterface mi;

  // stuff needed for Selector
  private TreeView treeView;
  protected Form remoteScriptForm;
  protected String remoteScriptURL;
  private Form formObject;
  private String iframeName;

  public static final String DEFAULT_TEMPLATE_FILE_NAME =
      "VisualDataExplorerViewsNavigatorSelector.html";

  public static final String DEFAULT_VIEWS_NAVIGATOR_SELECTOR_NAME =
      "_vns_panel";

  private static final String VIEWS_NAVIGATOR_SELECTOR_SUPPORT =
      "VIEWS_NAVIGATOR_SELECTOR_SUPPORT";

  public final static String DEFAULT_REMOTE_SCRIPT_URL
      = "VisualDataExplorerServlet";

  private final static HashMap defaultStyleMap = new HashMap();

  private static final ImmutableStyleInfo panelLabelStyle =
      new ImmutableStyleInfo("visualDataExplorerPanelLabel");

  private static final ImmutableStyleInfo treeNavigatorStyle =
      new ImmutableStyleInfo("visualDataExplorerViewsNavigatorTree");

  private String tvRemoteScriptUrl;

  private static synchronized void setupDefaultStyleMap()  {
    // Synchronized and guarded by the size check, so the shared static map is filled only once no
    // matter how many instances are built.
    if (defaultStyleMap.size() == 0) {
      defaultStyleMap.put("VIEWSNAVIGATORSELECTOR_TREE", treeNavigatorStyle);
      defaultStyleMap.put("VISUALDATAEXPLORER_PANEL_LABEL_STYLE", panelLabelStyle);
    }
  }

  /**
   * Constructs a ViewsNavigatorSelector.
   */
  public ViewsNavigatorSelector()
  {
   this(null);

  }

  /**
   * Constructs a ViewsNavigatorSelector.
   */
  public ViewsNavigatorSelector( DataSelection dataSelector )
  {
    // The shared map must be filled before it is installed as the style map's defaults.
    setupDefaultStyleMap();
    ( (MapWithDefaults) getStyleMap() ).setDefaultMap(defaultStyleMap);

    // Initialize this selector's id
    setId( Util.getName(DEFAULT_VIEWS_NAVIGATOR_SELECTOR_NAME) );

    // We use the default template by default
    setTemplateFileName(DEFAULT_TEMPLATE_FILE_NAME);

    // Setup remote script form
    remoteScriptURL = null;
    initRemoteScriptForm();

    // Set action support
    setActionSupportType(VIEWS_NAVIGATOR_SELECTOR_SUPPORT);

    // Build the tree view
    treeView = new TreeView();
    treeView.setRootNodeVisible(false);
    treeView.setId("viewsNavigatorTree");
    treeView.setSelectionMode( 2 );
    treeView.setNodeRendererFunctionName( "sas_TreeView_HTMLNodeRenderer" );
    treeView.setPostSelectNodeFunctionName( "sas_VDEViewsNavigator_postTreeSelectNodeFunction" );
    tvRemoteScriptUrl = ( (TreeViewFull.RemoteScriptForm) treeView.getRemoteScriptForm() ).getRemoteScriptURL();

    // Setup various components
    setComponent("VIEWS_NAVIGATOR_TREE", treeView);
    setComponent("VIEWS_NAVIGATOR_LABEL", new Label());
    Image image = new Image();
    image.setUseAsFormElement(false);
    setComponent("VIEWS_NAVIGATOR_IMAGE", image);

    // Assign the SAVE_VIEW_ACTION action to the Save View button
    Button saveBoomarkButton = new Button();
    saveBoomarkButton.setId("saveBookmarkButton");
    saveBoomarkButton.setWidthPercentage(100);
    setComponent("VIEWS_NAVIGATOR_SAVE_VIEW_BUTTON", saveBoomarkButton, "SAVE_VIEW_ACTION");

    Button goToSelectedButton = new Button();
    goToSelectedButton.setWidthPercentage(100);
    goToSelectedButton.setId("goToSelectedButton");
    setComponent("VIEWS_NAVIGATOR_GO_TO_SELECTED_BUTTON", goToSelectedButton, "GO_TO_SELECTED_ACTION");

    Button saveBoomarkAsButton = new Button();
    saveBoomarkAsButton.setWidthPercentage(100);
    saveBoomarkAsButton.setId("saveBookmarkAsButton");
    setComponent("VIEWS_NAVIGATOR_SAVE_VIEW_AS_BUTTON", saveBoomarkAsButton, "SAVE_VIEW_AS_SELECTOR_ACTION");

    Button manageBookmarksButton = new Button();
    manageBookmarksButton.setWidthPercentage(100);
    manageBookmarksButton.setId("manageBookmarksButton");
    setComponent("VIEWS_NAVIGATOR_MANAGE_VIEWS_BUTTON", manageBookmarksButton, "MANAGE_VIEWS_SELECTOR_ACTION");

  }


  /**
   * Creates the remote script form using the remote script URL.
   */
  private void initRemoteScriptForm() {

    remoteScriptForm = new Form();
    remoteScriptForm.setAction(getRemoteScriptURL());
  }

  public String getRemoteScriptURL() {
    if(remoteScriptURL == null){
      remoteScriptURL = DEFAULT_REMOTE_SCRIPT_URL;
      if (getRequest() != null) {
        String path = getRequest().getContextPath();
        if (path != null) {
          remoteScriptURL = path + "/" + DEFAULT_REMOTE_SCRIPT_URL;
        }
      }
    }
    return remoteScriptURL;

  }

  public void setRemoteScriptURL(String url) {

    if( url != remoteScriptURL ){
        String old = remoteScriptURL;

        remoteScriptURL = url;
        remoteScriptForm.setAction(getRemoteScriptURL());
        firePropertyChange( "remoteScriptURL", old, remoteScriptURL );
    }

  }

  public Form getFormObject()
  {
    if ( formObject == null )
    {
      formObject = getDefaultFormObject();
    }

    return formObject;
  }

  /**
    * Creates a Form object that this class will write the tags for.
    *
    * @return The form for use by this class
    */
  public Form getDefaultFormObject()
  {
    return BaseUtil.getDefaultFormObject(this,getRequest(),getResponse());
  }

  public void setIframeName( String name )
  {
    iframeName = name;
  }


  public String getIframeName()
  {
    return iframeName;
  }


  /**
   * Clears the data associated with this selector.
   */
  public void reset()
  {
    // The field is reloaded from the component map because setComponent may have replaced the tree
    // since construction.
    treeView = ( TreeView ) getComponent("VIEWS_NAVIGATOR_TREE");
    if( treeView != null)
      treeView.setModel( null );
  }


  protected void setFilterAttributes( ActionSupportFilter filter )
  {
    try {
      // getVisualDataExplorer must be non-null here, otherwise this throws NullPointerException.
      // If an attribute is rejected, the trace is printed and the filter is returned with only the
      // attributes set before the failure.
      filter.setAttribute("model",getVisualDataExplorer().getDataModel());
      filter.setAttribute("viewsNavigatorSelector",  this);
      filter.setAttribute("visualDataExplorerBookmarkingInterface",  getVisualDataExplorer());
    } catch(AttributeSetException ase) {
        ase.printStackTrace();
    }
  }

  /**
   * Returns the actions for the given filter, after setting this selector's id as its viewer id.
   */
  public ActionList getActions( ActionSupportFilter af )
  {
   // A null filter yields null rather than an empty list. Callers must check for it.
   if(af != null)
   {
      // The viewer id is set on the caller's filter object itself before the provider is asked for
      // actions.
      af.setViewerId(getId());
      return getActionProvider().getActions( af );
    }
    return null;
  }

  protected ActionSupportFilter getDefaultFilter( String strKey,String filterArea )
  {
    ActionSupportFilter sf
      = new ActionSupportFilter( strKey,
                                 filterArea,
                                 this,
                                 false );
    sf.setPoolingOn(true);
    return sf;
  }


  protected ActionSupportFilter getActionFilter( String type )
  {
    ActionSupportFilter sf
      = getDefaultFilter( getActionSupportType(),
                          "VIEWS_NAVIGATOR_BUTTON_AREA" );
    setFilterAttributes(sf);
    return sf;
  }



  /**
   * Writes the HTML for this selector.
   *
   * @param      out         PrintWriter: a stream to write output into.
   */
  public void write( PrintWriter out ) throws IOException
  {
    // A hidden selector writes nothing but still releases its resources, just as a visible one
    // does after rendering.
    if ( ! isVisible() ) {
      cleanUpResources();
      return;
    }

    JavaScriptIncludeHandler.writeIncludes(out, this.getClass(), getRequest());
    // Set the title
    ( ( Label ) getComponent("VIEWS_NAVIGATOR_LABEL")
    ).setText( RB.getStringResource(RB_KEY, "viewsNavigatorLabel.txt", getLocale()) );

    // Set the image
    ( ( Image ) getComponent("VIEWS_NAVIGATOR_IMAGE")
    ).setImage(getVisualDataExplorer().getImageLocation() + "Bookmarks.gif");

    treeView = ( TreeView ) getComponent( "VIEWS_NAVIGATOR_TREE" );
    try {
      TreeNodeInterface rootNode = null;
      DefaultTreeModel dtm = null;

      // This uses the vde field directly, so setVisualDataExplorer must be called before write. If
      // a metadata, remote or service exception is thrown here, the trace is printed and the page
      // still renders. The tree then keeps whatever model it already had, which is null after
      // reset.
      dtm = new DefaultTreeModel( vde.getUsersDataExplorations( getLocale() ));
      treeView.setModel( dtm );
      // bold font of Active bookmark and /or active data exploration
      BookmarkInterface bkmrkInterface = vde.getActiveBookmark();
      if ( bkmrkInterface != null ) {
        // bold the active bookmark
        TreeNodeInterface activeBrknMrkNode = TreeView.findNode(bkmrkInterface.getId(), (TreeNodeInterface)dtm.getRoot());
        if ( activeBrknMrkNode != null ) {
          // The tree uses the HTML node renderer, so the <b> markup in the node text is rendered
          // as bold rather than shown as text.
          activeBrknMrkNode.setText("<b>" + activeBrknMrkNode.getNodeText() + "</b>");
        }
      }
      DataExplorationInterface dptwInterface = vde.getActiveDataExploration();
      if ( dptwInterface != null ) {
        // bold the active data exploration
        TreeNodeInterface activeDe = TreeView.findNode(dptwInterface.getId(), (TreeNodeInterface)dtm.getRoot() );
        if ( activeDe != null ) {
          activeDe.setText("<b>" + activeDe.getNodeText() + "</b>");
        }
      }
    } catch ( MdException mde ) {
        mde.printStackTrace();
    } catch ( RemoteException re ) {
      re.printStackTrace();
    } catch ( ServiceException se ) {
      se.printStackTrace();
    }

    // Write the form
    Form form = getFormObject();
    // The name and id are both "<selector id>_FORM". The button handlers refer to the form through
    // getFormObject().getName().
    form.setName(getId() + "_FORM");
    form.setId( getId() + "_FORM" );
    // The action is copied from remoteScriptForm, which initRemoteScriptForm builds at
    // construction time and setRemoteScriptURL updates.
    form.setAction( remoteScriptForm.getAction() );
    form.setTarget( getIframeName() );

    // The form header and hidden inputs are written before the template and the footer after it,
    // so the controls the template renders fall inside this form. Keep this order.
    writeSelectorForm( out, form );

    // Insert the tags into the template
    String outputString = applyTemplate( this );
    out.println( outputString );
    form.writeFooter( out );

    // Write out the construction javascript
    out.println(getConstructionJavaScript());

    // Ensure that we reset all of our resources, to help memory management
    cleanUpResources();

  }

  protected String getConstructionJavaScript()
  {
    String idName = getId();
    StringBuffer ret = new StringBuffer( "<script><!--\n" );
    HttpActionProvider ap = getActionProvider();
    // This prefix must match the one writeSelectorForm uses for the "mode" and "nodeId" inputs.
    // Both fall back to an empty prefix when there is no action provider.
    String pp = (ap == null) ? "" : ap.getParameterPrefix();

    // Write out the object construction tag
    ret.append(idName).
      append(" = new sas_VisualDataExplorerViewsNavigatorSelector('").
      append(idName).
      append("', '").
      append(pp).
      append("');\n");

    // treeView is the field last assigned in write or reset, so this method expects one of those
    // to have run first. The tree's script object is given this selector's id as its target name.
    ret.append(treeView.getId()).append(".targetdisName=\"").append(idName).append("\";");

    ret.append("\n--></script>\n");

    return ret.toString();
  }

  protected void writeSelectorForm( PrintWriter out, Form fo )
    throws IOException
  {
    String pp="";
    fo.setRequest( getRequest() );
    fo.setResponse( getResponse() );
    fo.setLocale( getRequestLocale() );

    // Write out the form
    fo.writeHeader( out );

    StringBuffer sb = new StringBuffer( 200 );
    HttpActionProvider ap = getActionProvider();
    if(ap != null)
    {
      pp = ap.getParameterPrefix();
      // The same provider name is sent under two parameter names, ACTIONPROVIDERNAME and APNAME.
      sb.append("<input type=hidden name=\"ACTIONPROVIDERNAME\" value=\"").
        append( ap.getName() ).
        append("\">\n");
      sb.append("<input type=hidden name=\"APNAME\" value=\"").
        append( ap.getName() ).
        append("\">\n");
    }
    sb.append("<input type=hidden name=\"").
      append(pp).
      append("mode\" value=\"process\">\n");
    sb.append( "<input type=hidden name=\"METHOD_PARAMETER\" value=\"\">\n" );
    // The request's output character encoding is posted back so the next request can decode the
    // form fields with the same encoding.
    sb.append( "<input type=hidden name=\"" ).append( "sas_charEncoding" ).append( "\" value=\"" ).append( BaseUtil.getOutputCharacterEncoding(getRequest()) ).append( "\">\n" );

    // Write out the required remote script stuff
    sb.append("<input type=hidden name=\"").
      append(pp).
      append("nodeId\" value=\"\">\n");

    out.println(sb.toString());
  }


  protected void moveActionAttributesToComponent(HttpAction action,
                                                 Object component) {

    super.moveActionAttributesToComponent(action,component);

    String buttonActionURL =(String)action.getValue("URL");

    // Only buttons whose action has a URL value get a click handler here. Other components keep
    // what the superclass assigned.
    if((buttonActionURL!=null)&&(component instanceof BaseButton)) {
      BaseButton activateButton = (BaseButton)component;
      if(action instanceof SelectorAction) {
        SelectorAction selectorAction = (SelectorAction)action;
        // The number from Util.getNumber() is appended to the selector key on every call, so each
        // button gets its own key value.
        activateButton.setOnClick(
          "javascript:void(SelectorMenuBar_openExternalSelector('" +
          buttonActionURL + "','" + selectorAction.getSelectorWidth() + "','" +
          selectorAction.getSelectorHeight() + "','" + selectorAction.getSelectorKey()
          + Util.getNumber() +"','true'))");
      } else if("GO_TO_SELECTED_ACTION".equals(action.getActionType())) {
          // The handler passes the form name, the action URL and the tree id, so the client script
          // can read the selected node from the tree and submit this form.
          activateButton.setOnClick( getId() + ".goToSelected( '" +
                                     getFormObject().getName() + "', '" +
                                     buttonActionURL + "', '" +
                                     treeView.getId() + "');");
      } else if("SAVE_VIEW_ACTION".equals(action.getActionType())) {
          activateButton.setOnClick( getId() + ".saveView( '" +
                                     getFormObject().getName() + "', '" +
                                     buttonActionURL + "');");
      }
    }

    // Buttons in this selector show no image
    if (component instanceof BaseButton) {
      BaseButton button = (BaseButton) component;
      // This runs after super.moveActionAttributesToComponent, so it overrides any image that call
      // copied from the action.
      button.setImage(null);
    }
    // The go-to-selected button always starts disabled. The cast assumes the component for this
    // action is a BaseButton; anything else throws ClassCastException.
    if ("GO_TO_SELECTED_ACTION".equals(action.getActionType())) {
      ((BaseButton)component).setEnabled(false);
    }
  }

  public void setModel( Object dataSelection ) {
    // this doesnt require a model
  }

  public void setVisualDataExplorer(VisualDataExplorer vde) {
    this.vde = vde;
  }

  public VisualDataExplorer getVisualDataExplorer() {
    return this.vde;
  }

  static {
    // Register the JavaScript include for this class
    JavaScriptIncludeHandler.addMapping(ViewsNavigatorSelector.class,
                                        "sas_VisualDataExplorerViewsNavigatorSelector.js");
  }
}
