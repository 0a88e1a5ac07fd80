package com.ralnoro.servlet.tbeans.dataexplorer.html;

import com.ralnoro.actionprovider.ActionProviderEvent;
import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.HttpAction;
import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.collection.ContentsChangedEvent;
import com.ralnoro.collection.ContentsChangedListener;
import com.ralnoro.dataexplorer.DataExplorationEntryInterface;
import com.ralnoro.dataexplorer.exceptionhighlighting.ROMToRulesContextAdapter;
import com.ralnoro.dataexplorer.views.BookmarkInterface;
import com.ralnoro.dataexplorer.views.DataExplorationInterface;
import com.ralnoro.dataexplorer.views.DataExplorationSystem;
import com.ralnoro.dataexplorer.views.DataExplorationSystemInterface;
import com.ralnoro.dataexplorer.views.model.Bookmark;
import com.ralnoro.dataexplorer.views.model.DataExploration;
import com.ralnoro.dataexplorer.views.model.ViewModelInterface;
import com.ralnoro.dataexplorer.views.model.omr.OMRBookmark;
import com.ralnoro.dataexplorer.views.model.omr.OMRConnection;
import com.ralnoro.dataexplorer.views.model.omr.OMRConnectionInterface;
import com.ralnoro.dataexplorer.views.model.omr.Utilities;
import com.ralnoro.graphics.components.DataModel;
import com.ralnoro.graphics.components.barchart.BarChart;
import com.ralnoro.graphics.components.barlinechart.BarLineChart;
import com.ralnoro.graphics.components.linechart.LineChart;
import com.ralnoro.graphics.components.lineplot.LinePlot;
import com.ralnoro.graphics.components.piechart.PieChart;
import com.ralnoro.graphics.components.scatterplot.ScatterPlot;
import com.ralnoro.graphics.components.tilechart.TileChart;
import com.ralnoro.iquery.dataretrieval.DataRetrievalException;
import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BriefInformationMap;
import com.ralnoro.iquery.metadata.business.BusinessItem;
import com.ralnoro.iquery.metadata.business.BusinessModelReferenceInfo;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.InformationMapFactory;
import com.ralnoro.iquery.metadata.business.LookThroughDataSelection;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.expr.FractionOfTotalExpression;
import com.ralnoro.iquery.util.BusinessQueryOLAPUtil;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.report.models.Container;
import com.ralnoro.report.models.SASReport;
import com.ralnoro.report.models.Section;
import com.ralnoro.report.models.ViewElement;
import com.ralnoro.report.models.VisualElement;
import com.ralnoro.report.models.data.IQData;
import com.ralnoro.report.models.graph.Graph;
import com.ralnoro.report.models.layout.GriddedConstraint;
import com.ralnoro.report.models.table.Table;
import com.ralnoro.report.models.text.Text;
import com.ralnoro.report.models.xml.XML;
import com.ralnoro.report.render.helpers.SASReportCreationHelper;
import com.ralnoro.report.render.helpers.SASReportCreationHelperException;
import com.ralnoro.report.repository.DirectoryInterface;
import com.ralnoro.report.repository.EntryInterface;
import com.ralnoro.report.repository.Repository;
import com.ralnoro.report.repository.RepositoryException;
import com.ralnoro.report.repository.RepositoryFactory;
import com.ralnoro.rpf.Context;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.servlet.tbeans.BaseActionCompositeTransformation;
import com.ralnoro.servlet.tbeans.BaseCompositeTransformation;
import com.ralnoro.servlet.tbeans.ImmutableStyleInfo;
import com.ralnoro.servlet.tbeans.StyleInfo;
import com.ralnoro.servlet.tbeans.TransformationInterface;
import com.ralnoro.servlet.tbeans.dataexplorer.selectors.QuerySelector;
import com.ralnoro.servlet.tbeans.dataexplorer.selectors.SlicerSelector;
import com.ralnoro.servlet.tbeans.dataexplorer.selectors.ViewsNavigatorSelector;
import com.ralnoro.servlet.tbeans.form.html.Form;
import com.ralnoro.servlet.tbeans.form.html.FormViewInterface;
import com.ralnoro.servlet.tbeans.form.html.Hidden;
import com.ralnoro.servlet.tbeans.html.HtmlUtil;
import com.ralnoro.servlet.tbeans.models.TreeNodeInterface;
import com.ralnoro.servlet.tbeans.olaptableview.html.GraphOLAPTableViewComposite;
import com.ralnoro.servlet.tbeans.olaptableview.html.OLAPTableViewComposite;
import com.ralnoro.servlet.tbeans.tableview.AbstractBaseTableView;
import com.ralnoro.servlet.tbeans.tableview.html.TableViewComposite;
import com.ralnoro.servlet.util.BaseUtil;
import com.ralnoro.servlet.util.ComponentPropertyManager;
import com.ralnoro.servlet.util.ESRIMapConfig;
import com.ralnoro.servlet.util.JavaScriptIncludeHandler;
import com.ralnoro.servlet.util.VisualDataExplorerConfig;
import com.ralnoro.text.Message;
import com.ralnoro.util.MapWithDefaults;
import com.ralnoro.util.Strings;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;
import javax.swing.tree.TreeNode;

public class VisualDataExplorer extends BaseActionCompositeTransformation
  implements VisualDataExplorerKeysInterface,
	     FormViewInterface,
	     VisualDataExplorerStyleKeysInterface,
             MapInterface,
	     HttpSessionBindingListener,
	     ContentsChangedListener,
	     VisualDataExplorerBookmarkingInterface
{
  // <p>{@value #DEFAULT_TEMPLATE_FILE_NAME} - the default HTML template
  // for the VisualDataExplorer.</p>
  public static final String DEFAULT_TEMPLATE_FILE_NAME = "VisualDataExplorer.html";

  // <p>{@value #TWO_COLUMNS_LAYOUT} - the value of the two columns layout
  // property. This value is used in the function {@link #setLayoutStyle(int)}
  // to set the VisualDataExplorer to use the two column layout for the viewers.  See {@link
  // #setLayoutStyle(int)}</p>
  public static final int TWO_COLUMNS_LAYOUT = 10;

  // <p>{@value #ONE_COLUMN_LAYOUT} - defines the property for the
  // viewers layout option of "one column" in the template.  See {@link
  // #setLayoutStyle(int)}</p>
  public static final int ONE_COLUMN_LAYOUT = 11;

  // <p>{@value #RB_KEY} - specifies the resource bundle key used in the viewer.</p>
  public static final String RB_KEY = "VisualDataExplorer.";
    
  // <p>RB_KEY2 - Resource bundle key used in the viewer for messages that are shared with Visual Data Explorer Servlet.</p>
  public static final String RB_KEY2 = "VisualDataExplorerServlet.";

  // <p>ERROR_MESSAGE</p>
  public static final String ERROR_MESSAGE = "error_Message";

  // The form used for Remote scripting.  See {@link
  // com.ralnoro.servlet.tbeans.form.html.Form Form}
  protected Form _remoteScriptForm = null;
  
  // The form used for the Visual Data Explorer.  See {@link
  // com.ralnoro.servlet.tbeans.form.html.Form Form}
  private Form formObject;

  // The flag that indicates the parent form is to be created.
  private boolean formEnabled;

  // The hashmap stores additional Parameters.
  private HashMap additionalParameters;

  // The data viewer visual component.  See {@link DataViewer
  // com.ralnoro.servlet.tbeans.dataexplorer.html.DataViewer}
  private DataViewer dv;

  // The location of the images, such as, the toolbar's background image.
  private String imageLocation;

  // The visuals in the reports that correspond to the buttons used
  // for opening different viewers.
  private List visuals;
  
  /**
   * Set once getVisuals has filtered the list. It is cleared when a new path is opened, so the
   * list is checked again.
   */
  private boolean visualsValidated;

  // The current exception.
  private Exception exception;

  // The current layout of the viewer.  See {@link #setLayoutStyle(int)}
  private int layoutType;

  // The file save path.
  private String fileSavePath;

  // The file open type---Report or Data Exploration.
  private String fileOpenType;
  
  // The file save type---Report or Data Exploration.
  private String fileSaveType;

  /**
   * The instance of the {@link com.ralnoro.dataexplorer.views.DataExplorationSystemInterface
   * DataExploration System}.
   */
  private DataExplorationSystemInterface dataExplorationSystem = null;

  /**
   * The OMR connection object.  This object is transient because
   * it is not serializable, which is required for the session.
   */
  private transient OMRConnectionInterface connection = null;

  /**
   * The current {@link com.ralnoro.dataexplorer.views.DataExplorationInterface
   * DataExploration}.  
   */
  private DataExplorationInterface dataExploration;

  /**
   * The current {@link com.ralnoro.dataexplorer.views.BookmarkInterface bookmark}.  
   */
  private BookmarkInterface view;

  private static final String _loggingContext = VisualDataExplorer.class.getName();

  // The location or file of the report/dataexploration to open.
  private String path;

  // The BusinessQuery input to the VDE.
  private BusinessQuery dataModel;
  
  // The session context object.
  private SessionContextInterface sessionContext;

  // The IQ service object.
  private IntelligentQueryMetadataServiceInterface service;

  // The secondary text for the header.
  private String portalHeaderSecondaryText = null;

  // ------------- Configuration of Mapping Information -----------------

  // The host name of the GIS server.
  private String server;
  
  // The domain name of the GIS server.
  private String domain;
  
  // The user name of the GIS server.
  private String userid;
  
  // The password of the GIS server.
  private String password;
  
  // The map service name.
  private String mapServiceName;
  
  // The level and layer mapping.
  private Map levelToLayer;

  // The layer and field mapping.
  private Map layerToField;

  // The number of breaks.
  private int numberBreaks;

  // The color scheme.
  private String colorScheme;

  // Join with the map service.
  private boolean useJoin;

  // True if we can map with ESRI Maps.
  private boolean mapEnabled;

  // The algorithm for color rendering: color ramp, multiple colors, or single color with opaque ranges.
  private String renderAlgorithm;

  /**
   * Cached by getPersonalFolder after the first lookup.
   */
  private String personalFolder;

  // ------------------- End of Mapping Configuration ---------------------

  private ESRIMapConfig esriMapConfig;

  /**
   * An object holding the configuration data for Visual Data Explorer.
   */
  private VisualDataExplorerConfig visualDataExplorerViewerConfig;

  /**
   * Flag set to specify if bookmarking in the Visual Data Explorer is enabled or disabled.
   * Bookmarking is disabled when the connection to the metadata server cannot be set up.
   */
  private boolean bookmarkingEnabled;

  private static final String EXPAND_COLLAPSE_COMMAND = "EXPAND_COLLAPSE_COMMAND";

  /**
   * Sent as the value of the CLASS_PARAMETER hidden field so the method invocation servlet knows
   * which class to call.
   */
  private static final String CLASS_NAME = "com.ralnoro.servlet.tbeans.dataexplorer.selectors.SelectorPanel";

  private static final String CLASS_PARAMETER = "CLASS_PARAMETER";

  /**
   * Suffix of the session attribute holding "true" or "false" for the left panel's expansion, for
   * example "vde_EXPANDED".
   */
  private static final String EXPANDED = "_EXPANDED";
  private static final String RSFORM_NAME = "_RSForm";

  private static final String VISUALDATAEXPLORER_DATAVIEWER_ERROR = "VISUALDATAEXPLORER_DATAVIEWER_ERROR";

  public static final String DEFAULT_REMOTE_SCRIPT_URL = "/MethodInvocationServlet";

  private BusinessModelReferenceInfo referenceInfo;

  /// The current top-level panel.
  private String currentPanel;

  // Used by the panel menu.
  public static final String QUERY_PANEL = "QUERY_PANEL";
  public static final String NAVIGATOR_PANEL = "NAVIGATOR_PANEL";

  // Used by the collapsible left panel.
  public static final String PANEL_IMAGE = "PANEL_IMAGE";
  public static final String PANEL_TOOLTIP = "PANEL_TOOLTIP";

  // Used by the panel menu.
  public static final String BOOKMARK_PANEL = "BOOKMARK_PANEL";

  private Map templateMap = new HashMap();

  // The left collapse panel icon.
  private static final String COLLAPSE_LEFT_IMAGE_NAME = "CollapseLeft.gif";
  
  // The right collapse panel icon.
  private static final String COLLAPSE_RIGHT_IMAGE_NAME = "CollapseRight.gif";

  // Used in the HTML template.
  private static final String VIEWER_NAME = "VIEWER_NAME";
  private static final String CONTAINER_ID = "CONTAINER_ID";
  private static final String QUERY_PANEL_VISIBLE = "QUERY_PANEL_VISIBLE";
  
  // Used for javascript.
  private static final String BEGIN_SCRIPT = "<script>";
  private static final String END_SCRIPT = "</script>";

  /**
   * Inline style values put into QUERY_PANEL_VISIBLE to hide or show the left panel.
   */
  private static final String VISIBILITY_HIDDEN = "display: none;";
  private static final String VISIBILITY_SHOW = "display: block;";

  private static final String NEW_LINE = "\n";
  
  private static final String DEFAULT_NAME = "vde";

  /**
   * Shared by all instances and filled once by setupDefaultStyleMap.
   */
  private static final HashMap defaultStyleMap = new HashMap();

  private static final ImmutableStyleInfo treeContainerStyle = new ImmutableStyleInfo("visualDataExplorerTreeContainer");
  private static final ImmutableStyleInfo disabledButtonStyle = new ImmutableStyleInfo("visualDataExplorerQueryButtonDisabled");

  private static final ImmutableStyleInfo titleStyle = new ImmutableStyleInfo("visualDataExplorerTitle");

  private static final ImmutableStyleInfo toolbarStyle = new ImmutableStyleInfo("visualDataExplorerToolbar");
  private static final ImmutableStyleInfo visualDataExplorerDrillPathStyle = new ImmutableStyleInfo("visualDataExplorerDrillPath");
  private static final ImmutableStyleInfo visualDataExplorerAppliedFiltersStyle = new ImmutableStyleInfo("visualDataExplorerAppliedFilters");
  private static final ImmutableStyleInfo visualDataExplorerAppliedFiltersLabelStyle = new ImmutableStyleInfo("visualDataExplorerAppliedFiltersLabel");
  private static final ImmutableStyleInfo visualDataExplorerEmptyTableStyle = new ImmutableStyleInfo("visualDataExplorerEmptyTable");

  private static final ImmutableStyleInfo visualDataExplorerMenuItemStyle = new ImmutableStyleInfo("visualDataExplorerMenuItem");
  private static final ImmutableStyleInfo visualDataExplorerMenuItemContainerStyle = new ImmutableStyleInfo("visualDataExplorerMenuItemContainer");
  private static final ImmutableStyleInfo visualDataExplorerMenuStyle = new ImmutableStyleInfo("visualDataExplorerMenu");
  private static final ImmutableStyleInfo visualDataExplorerMenuLinkStyle = new ImmutableStyleInfo("visualDataExplorerMenuLink");
  private static final ImmutableStyleInfo visualDataExplorerViewMenuDividerStyle = new ImmutableStyleInfo("visualDataExplorerViewMenuDivider");
  private static final ImmutableStyleInfo visualDataExplorerSelectedMenuItemStyle = new ImmutableStyleInfo("visualDataExplorerSelectedMenuItem");
  private static final ImmutableStyleInfo visualDataExplorerSelectedPanelMenuStyle = new ImmutableStyleInfo("visualDataExplorerSelectedPanelMenu");
  private static final ImmutableStyleInfo visualDataExplorerViewMenuStyle = new ImmutableStyleInfo("visualDataExplorerViewMenu");
  private static final ImmutableStyleInfo visualDataExplorerSelectedMenuStyle = new ImmutableStyleInfo("visualDataExplorerSelectedMenu");

  private static final ImmutableStyleInfo bookmarkTextStyle = new ImmutableStyleInfo("visualDataExplorerBookmarkText");
  private static final ImmutableStyleInfo bookmarkListStyle = new ImmutableStyleInfo("visualDataExplorerBookmarkList");

  private static final ImmutableStyleInfo visualDataExplorerLeftPanelStyle = new ImmutableStyleInfo("visualDataExplorerLeftPanel");
  private static final ImmutableStyleInfo visualDataExplorerViewerContainerStyle = new ImmutableStyleInfo("visualDataExplorerViewerContainer");
  private static final ImmutableStyleInfo visualDataExplorerPanelStyle = new ImmutableStyleInfo("visualDataExplorerPanel");
  private static final ImmutableStyleInfo visualDataExplorerPanelBarStyle = new ImmutableStyleInfo("visualDataExplorerPanelBar");

  private static final ImmutableStyleInfo vdeErrorPageContainerStyle = new ImmutableStyleInfo("visualDataExplorerErrorContainer");
  private static final ImmutableStyleInfo vdeViewerErrorContainerStyle = new ImmutableStyleInfo("visualDataExplorerViewerErrorContainer");

  private static final ImmutableStyleInfo vdeErrorPageTextStyle = new ImmutableStyleInfo("visualDataExplorerErrorText");
  private static final ImmutableStyleInfo vdeErrorPageTitleStyle = new ImmutableStyleInfo("visualDataExplorerErrorTitle");
  private static final ImmutableStyleInfo vdeInstructionTextStyle = new ImmutableStyleInfo("visualDataExplorerInstructionText");
  private static final ImmutableStyleInfo vdeWelcomeTextStyle = new ImmutableStyleInfo("visualDataExplorerWelcomeText");

  private static final ImmutableStyleInfo panelMenuStyle = new ImmutableStyleInfo("visualDataExplorerPanelMenu");
  /**
   * Two CSS classes separated by a space, so the selected panel menu also gets the general panel
   * menu style.
   */
  private static final ImmutableStyleInfo selectedPanelMenuStyle = new ImmutableStyleInfo("visualDataExplorerPanelMenu visualDataExplorerSelectedMenu");

  private static final ImmutableStyleInfo horizontalSpacer = new ImmutableStyleInfo("visualDataExplorerHorizontalSpacer");
  private static final ImmutableStyleInfo verticalSpacer = new ImmutableStyleInfo("visualDataExplorerVerticalSpacer");
  private static final ImmutableStyleInfo queryButtonStyle = new ImmutableStyleInfo("visualDataExplorerQueryButton");
  private static final ImmutableStyleInfo panelLabelStyle = new ImmutableStyleInfo("visualDataExplorerPanelLabel");
  private static final ImmutableStyleInfo bottomDividerStyle = new ImmutableStyleInfo("visualDataExplorerBottomDivider");
  
  private String informationMapId;

  private static final String FASTCLICK_PROTECTION_KEY = "sas_FastClickProtection";
  private static final String FASTCLICK_PROTECTION_CUSTOM_FUNCTIONS_KEY = "sas_FastClickProtection_CustomFunctions";
  private boolean fastClickProtected;
  
  
  /**
   * If this flag is set to true, then Fast Click Protection code will be included in the viewer's
   * OnLoad javascript.
   * 
   * @param protect true include fast click protection
   */
  public void setFastClickProtected(boolean protect)
  {
      fastClickProtected = protect;
  }
  
  /**
   * Returns the flag controlling whether or not the Fast Click Protection javascript code
   * will be included in the OnLoad of the viewer's page.
   * 
   * @return true if fast click protection will be included in the OnLoad. 
   */
  public boolean isFastClickProtected()
  {
      return fastClickProtected;
  }
  
  /**
   * Script files are registered under the keys that writeIncludes is called with later. A key used
   * there without a mapping here has no file to include.
   */
  static
  {
    com.ralnoro.servlet.util.JavaScriptIncludeHandler.addMapping(com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer.class, "sas_VisualDataExplorer.js");
    
    // Each fast click key maps to a script file named after the key plus ".js".
    com.ralnoro.servlet.util.JavaScriptIncludeHandler.addMapping(FASTCLICK_PROTECTION_KEY, FASTCLICK_PROTECTION_KEY + ".js");
    com.ralnoro.servlet.util.JavaScriptIncludeHandler.addMapping(FASTCLICK_PROTECTION_CUSTOM_FUNCTIONS_KEY, FASTCLICK_PROTECTION_CUSTOM_FUNCTIONS_KEY + ".js");
    
    com.ralnoro.servlet.util.JavaScriptIncludeHandler.addMapping(com.ralnoro.servlet.tbeans.menubar.html.BaseHTMLMenuBar.class, "sas_menubar.js");
    com.ralnoro.servlet.util.JavaScriptIncludeHandler.addMapping("modalSelector", "sas_modalSelector.js");
  }
  
  /**
   * Keys are derived from the viewer id, for example id "vde" gives "vde_container" and
   * "vde_panel_container". HEADER_ID and TOOLBAR_ID map to fixed names that do not follow the id.
   */
  private void setDefaultTemplateDictionary()
  {
    templateMap.put(VIEWER_NAME, getId());
    templateMap.put(CONTAINER_ID, getId() + "_container");  
    templateMap.put("CONTENT_CONTAINER", getId() + "_content");

    templateMap.put("PANEL_CONTAINER", getId() + "_panel_container");
    templateMap.put("PANEL_CONTAINER_CELL", getId() + "_panel_container_cell");

    templateMap.put("FOOTER_ID", getId() + "_footer");
   
    templateMap.put("HEADER_ID", "HEADER_ID");
    templateMap.put("TOOLBAR_ID", "TOOLBAR_ID");

    setTemplateDictionary((HashMap)templateMap);
  }

  /**
   * Only the template keys follow a new id. Child ids set in the constructor, such as "<id>_dv",
   * keep the id they were built with.
   */
  public void setId(final String id)
  {
    super.setId(id);
      
    templateMap.put(VIEWER_NAME, id);
    templateMap.put(CONTAINER_ID, id + "_container");
    templateMap.put("CONTENT_CONTAINER", id + "_content");
    
    templateMap.put("PANEL_CONTAINER", id + "_panel_container");
    templateMap.put("PANEL_CONTAINER_CELL", id + "_panel_container_cell");
    templateMap.put("FOOTER_ID", id + "_footer");
  }

  // Returns the error message formated in HTML.
  public String getErrorMessage(final Exception e, final boolean includeClearQuery)
  {
    // Builds the error page: a title, a link that reopens the file selector, an optional
    // clear-query link, then the formatted exception in a styled box. If anything fails, the stack
    // trace is printed and the HTML built so far is returned.
    final StringBuffer buffer = new StringBuffer();

    try
    {	
      // Style the error page elements.
      final StyleInfo errorStyle    = (StyleInfo)getStyleMap().get(VISUALDATAEXPLORER_ERROR_CONTAINER_STYLE);
      final StyleInfo errorTitle    = (StyleInfo)getStyleMap().get(VISUALDATAEXPLORER_ERROR_TITLE_STYLE);
      final StyleInfo errorMessage  = (StyleInfo)getStyleMap().get(VISUALDATAEXPLORER_INSTRUCTION_TEXT_STYLE);

      // Centre the page.
      buffer.append("<center>");

      // Title for the page.
	
      buffer.append("<span class=\"").append(errorTitle.getClassid()).append("\">");
      buffer.append(com.ralnoro.servlet.tbeans.dataexplorer.selectors.RB.getStringResource(RB_KEY2, "requestError.txt", getLocale()));
      buffer.append("</span><br><br>\n");
	
      // The menu bar exists only when the viewer was built with a session context. Without it the
      // call below throws, and the catch returns only the title.
      final VisualDataExplorerMenuBar tb = (VisualDataExplorerMenuBar)getComponent(VISUALDATAEXPLORER_MENUBAR);
      final ActionSupportFilter filter = new ActionSupportFilter("VDE_MENUBAR_SUPPORT", "MENU_AREA", tb, false);
      tb.setFilterAttributes(filter, getLocale());
      final HttpActionProvider provider = (HttpActionProvider)getActionProvider();
      final HttpAction action = (HttpAction)provider.getAction("FILE_OPEN_ACTION", filter);
      final String openFileURL = (String)action.getValue("URL");
      buffer.append("<span class=\"").append(errorMessage.getClassid()).append("\"><a href=\"javascript: void 0\" onClick=\"");
      // The window name ends with the session creation time, so each session reuses its own
      // selector window. The numbers are the width and height passed to the script.
      buffer.append("SelectorMenuBar_openExternalSelector('" + openFileURL + "', '460', '400', 'opener" + getRequest().getSession().getCreationTime() + "', 'true');\">");
      buffer.append(RB.getStringResource(RB_KEY, "errorState.txt", getLocale()));
      buffer.append("</a></span><br>\n");

      // Allow the user to clear the query, if they so desire.
      if (includeClearQuery)
      {
	String url = (provider).getControllerURL();

	// "&" is used when the URL already has a query string after its first character, otherwise
	// "?". For example, "/vde?x=1" becomes "/vde?x=1&CLEAR_QUERY=YES".
	if ((url != null) && (url.indexOf("?") > 0))
	{
	  url += "&CLEAR_QUERY=YES";
	}
	else if (url != null)
	{
	  url += "?CLEAR_QUERY=YES";
	}
	  
	if (url != null)
	{
          buffer.append("<span class=\"").append(errorMessage.getClassid()).append("\"><a href=\"").append(url).append("\">");
	  buffer.append(RB.getStringResource(RB_KEY, "errorClearQuery.txt", getLocale()));
	  buffer.append("</a></span><br>\n");
	}
      }

      // Put the error within the box also.
      buffer.append("<br>" + "<div class='" + errorStyle.getClassid() + "'>\n");
	  
      // A null exception leaves the box empty.
      if (null != e) buffer.append(BaseUtil.getFormattedMessage(e, getLocale()) + "\n");
      buffer.append("</div><br><br>\n");
      
      buffer.append("</center>");
    }
    catch (final Exception ex)
    {
      ex.printStackTrace();
    }

    return buffer.toString();
  }

  /**
   * Get the error message with options.
   * @param e exception
   * @return html message
   * @throws IOException
   */
  public String getErrorMessage(final Exception e) throws IOException
  {
    // Never offers the clear-query link.
    return getErrorMessage(e, false);
  }

  /**
   * The shared defaults are filled once for all instances. The lock and the size check keep
   * concurrent constructors from filling the map twice.
   */
  private static synchronized void setupDefaultStyleMap()
  {
    if (defaultStyleMap.size() == 0)
    {
      defaultStyleMap.put(VISUALDATAEXPLORER_TREE_STYLE, treeContainerStyle);
      defaultStyleMap.put(VISUALDATAEXPLORER_DISABLED_BUTTON_STYLE, disabledButtonStyle);
      defaultStyleMap.put(VISUALDATAEXPLORER_TITLE_STYLE, titleStyle);
      defaultStyleMap.put(VISUALDATAEXPLORER_TOOLBAR_STYLE, toolbarStyle);
      defaultStyleMap.put(VISUALDATAEXPLORER_DRILL_PATH_STYLE, visualDataExplorerDrillPathStyle);
      defaultStyleMap.put(VISUALDATAEXPLORER_APPLIED_FILTERS_STYLE, visualDataExplorerAppliedFiltersStyle);
      defaultStyleMap.put(VISUALDATAEXPLORER_APPLIED_FILTERS_LABEL_STYLE, visualDataExplorerAppliedFiltersLabelStyle);
      defaultStyleMap.put(VISUALDATAEXPLORER_EMPTY_TABLE_STYLE, visualDataExplorerEmptyTableStyle);
      defaultStyleMap.put(VISUALDATAEXPLORER_MENU_STYLE, visualDataExplorerMenuStyle);
      defaultStyleMap.put(VISUALDATAEXPLORER_MENU_LINK_STYLE, visualDataExplorerMenuLinkStyle);
      defaultStyleMap.put(VISUALDATAEXPLORER_MENU_ITEM_STYLE, visualDataExplorerMenuItemStyle);
      defaultStyleMap.put(VISUALDATAEXPLORER_MENU_ITEM_CONTAINER_STYLE, visualDataExplorerMenuItemContainerStyle);
      defaultStyleMap.put(VISUALDATAEXPLORER_VIEW_MENU_DIVIDER_STYLE, visualDataExplorerViewMenuDividerStyle);
      defaultStyleMap.put(VISUALDATAEXPLORER_VIEW_MENU_STYLE, visualDataExplorerViewMenuStyle);
      defaultStyleMap.put(VISUALDATAEXPLORER_SELECTED_MENU_ITEM_STYLE, visualDataExplorerSelectedMenuItemStyle);
      defaultStyleMap.put(VISUALDATAEXPLORER_SELECTED_MENU_STYLE, visualDataExplorerSelectedMenuStyle);
      defaultStyleMap.put(VISUALDATAEXPLORER_SELECTED_PANEL_MENU_STYLE, visualDataExplorerSelectedPanelMenuStyle);

      defaultStyleMap.put(VISUALDATAEXPLORER_BOOKMARK_TEXT_STYLE, bookmarkTextStyle);
      defaultStyleMap.put(VISUALDATAEXPLORER_BOOKMARK_LIST_STYLE, bookmarkListStyle);

      defaultStyleMap.put(VISUALDATAEXPLORER_LEFT_PANEL_STYLE, visualDataExplorerLeftPanelStyle);
      defaultStyleMap.put(VISUALDATAEXPLORER_VIEWER_CONTAINER_STYLE, visualDataExplorerViewerContainerStyle);

      defaultStyleMap.put(VISUALDATAEXPLORER_ERROR_CONTAINER_STYLE, vdeErrorPageContainerStyle);
      defaultStyleMap.put(VISUALDATAEXPLORER_ERROR_TEXT_STYLE, vdeErrorPageTextStyle);

      defaultStyleMap.put(VISUALDATAEXPLORER_PANEL_MENU, panelMenuStyle);
      defaultStyleMap.put(VISUALDATAEXPLORER_SELECTED_PANEL_MENU, selectedPanelMenuStyle);

      defaultStyleMap.put(VISUALDATAEXPLORER_HORIZONTAL_SPACER_STYLE, horizontalSpacer);
      defaultStyleMap.put(VISUALDATAEXPLORER_VERTICAL_SPACER_STYLE, verticalSpacer);
      defaultStyleMap.put(VISUALDATAEXPLORER_QUERY_BUTTON_STYLE, queryButtonStyle);
      defaultStyleMap.put(VISUALDATAEXPLORER_PANEL_LABEL_STYLE, panelLabelStyle);
      defaultStyleMap.put(VISUALDATAEXPLORER_PANEL_STYLE, visualDataExplorerPanelStyle);
      defaultStyleMap.put(VISUALDATAEXPLORER_PANEL_BAR_STYLE, visualDataExplorerPanelBarStyle);

      defaultStyleMap.put(VISUALDATAEXPLORER_BOTTOM_DIVIDER_STYLE, bottomDividerStyle);

      defaultStyleMap.put(VISUALDATAEXPLORER_VIEWER_ERROR_STYLE, vdeViewerErrorContainerStyle);
      defaultStyleMap.put(VISUALDATAEXPLORER_ERROR_TITLE_STYLE, vdeErrorPageTitleStyle);
      defaultStyleMap.put(VISUALDATAEXPLORER_INSTRUCTION_TEXT_STYLE, vdeInstructionTextStyle);
      defaultStyleMap.put(VISUALDATAEXPLORER_WELCOME_TEXT_STYLE, vdeWelcomeTextStyle);
    }
  }

  /**
   * <p>Create a <code>VisualDataExplorer</code> class without a
   * <code>SessionContext</code> or path.</p>
   */
  public VisualDataExplorer()
  {
    this(null, null);
  }

  /**
   * Creates a VisualDataExplorer component.
   *
   * @param sessionContext the session context used to access the metadata repository
   * @param path the file or directory path used during 'Open' and 'Save' actions
   */
  public VisualDataExplorer(final SessionContextInterface sessionContext, final String path)
  {
    // The id is set first because the data viewer, the menu bar and the template keys all derive
    // their ids from it.
    setId(com.ralnoro.util.Util.getName(DEFAULT_NAME));

    setupDefaultStyleMap();

    ((MapWithDefaults)getStyleMap()).setDefaultMap(defaultStyleMap);

    this.sessionContext = sessionContext;
    this.path = path;
    
    // Bookmarking is enabled by default.
    bookmarkingEnabled = true;
    
    // Use the join with the map service as default.
    useJoin = true;

    dv = new DataViewer();

    dv.setId(getId() + "_dv");
    
    dv.setVisualDataExplorer(this);
    
    setComponent(VISUALDATAEXPLORER_DATAVIEWER, dv);

// The menu bar is created only with a session context. Code reading VISUALDATAEXPLORER_MENUBAR
// must allow for null.
if (this.sessionContext != null)
{
    VisualDataExplorerMenuBar tb = new VisualDataExplorerMenuBar();

    tb.setId(getId() + "_tb");
    tb.setViewer(this);

    setComponent(VISUALDATAEXPLORER_MENUBAR, tb);
}
setTemplateFileName(VisualDataExplorer.DEFAULT_TEMPLATE_FILE_NAME);

// Hold the list of visuals to be created on the page.     
visualsValidated = false;
      
// The current panel.
currentPanel = QUERY_PANEL;
      
// Set the style to be one column layout in default.
layoutType = ONE_COLUMN_LAYOUT;

// Do not implicitly add an ESRI Map.
mapEnabled = false;

_remoteScriptForm = new Form();

// Enable fast click protection by default.
setFastClickProtected( true );

      // Set the default template dictionary.
      setDefaultTemplateDictionary();
  }
  

  /**
   * No built-in template; the constructor sets DEFAULT_TEMPLATE_FILE_NAME as the template file.
   */
  public String getDefaultTemplate() {
    return null;
  }
 
  /**
   * Only the path changes. Callers must also clear the model, as the open handler does, for
   * getDataModel to load the new path.
   */
  public void reinitialize(final String path)
  {
  	this.path = path;
  }
  
  public ESRIMapConfig getEsriMapConfig() {
    return esriMapConfig;
  }

  public void setEsriMapConfig(final ESRIMapConfig esriMapConfig) {
    this.esriMapConfig = esriMapConfig;
  }

  /**
   * Get the {@link com.ralnoro.servlet.util.VisualDataExplorerConfig VisualDataExplorerConfig}
   * for this object.
   * @return an object holding configuration settings
   */
  public VisualDataExplorerConfig getVisualDataExplorerViewerConfig() {
  	return visualDataExplorerViewerConfig;
  }
 
  /**
   * Set the {@link com.ralnoro.servlet.util.VisualDataExplorerConfig VisualDataExplorerConfig}
   * for this object.
   * @param visualDataExplorerViewerConfig the new config object
   */
  public void setVisualDataExplorerViewerConfig(final VisualDataExplorerConfig visualDataExplorerViewerConfig) {
  	this.visualDataExplorerViewerConfig = visualDataExplorerViewerConfig;
  }

  /**
   * Sets the secondary text in the portal header bar.
   * 
   * @param portalHeaderSecondaryText the secondary text displayed in the portal header bar, if available
   */
  public void setHeaderSecondaryText(final String portalHeaderSecondaryText)
  {
      // The header component is updated only when the configuration marks the text as dynamic. The
      // field below is always updated and feeds the portal banner script.
      if ((visualDataExplorerViewerConfig != null) && visualDataExplorerViewerConfig.isHeaderSecondaryTextDynamic())
      {
	  final Header header = (Header)getComponent(VISUALDATAEXPLORER_HEADER);
	  if (header != null)
	      header.setSecondaryText(portalHeaderSecondaryText);
	  else if (header != null)
	      header.setSecondaryText(null);
      }
      
      this.portalHeaderSecondaryText = portalHeaderSecondaryText;
  }
  
  /**
   * Does nothing without a session context. An existing connection is reused. Any of the three
   * failures turns bookmarking off for the rest of this object's life, since nothing sets the flag
   * back, and the exception is then rethrown.
   */
  private void createDataExplorationSystem() throws RemoteException, ServiceException, MdException
  {
    if (sessionContext != null)
    {
      try
      {
        if (connection == null)
             connection = new OMRConnection(sessionContext);
		
        com.ralnoro.services.information.metadata.PathUrl location = null;
        final String loc = getPersonalFolder();
        
        // Without a personal folder the system is created with a null location.
        if (loc != null)
        {
          connection.logDebug("createDataExpSys()", loc, _loggingContext);
          location = new com.ralnoro.services.information.metadata.PathUrl(loc);
        }

        dataExplorationSystem = DataExplorationSystem.newDataExplorationSystem(connection, path, location);        
      }
      catch (final RemoteException exception)
      {
        bookmarkingEnabled = false;
        throw exception;
      }
      catch (final ServiceException exception)
      {
        bookmarkingEnabled = false;
        throw exception;
      }
      catch (final MdException e)
      {
        bookmarkingEnabled = false;
        throw e;
      }
	}
	 
  }
  
  /**
   * May load the data model through getDataModel. Returns false while no model can be obtained.
   */
  public boolean isOLAP()
  {
    if (getDataModel() != null)
    	return ((BusinessQuery)getDataModel()).getBusinessModel().getStructure().isOLAP();
    else
      return false;
  }
 
  /**
   * The first call with no list only creates ["TABLE"] and leaves visualsValidated false, so
   * filtering runs on a later call. Filtering then runs once until an open event resets the flag.
   * The list is filtered in place, so a list passed to setVisuals is changed for its owner too.
   */
  public List getVisuals()
  {
    if (visuals == null)
    {
      visuals = new ArrayList();
      visuals.add("TABLE");
    }
    else if (!visualsValidated)
    {
      visualsValidated = true;
      
      // In case the visuals type such as scatter plot and pie chart are
      // invalid, remove them from the list (both cases should never happen).
      final Iterator iter = visuals.iterator();
      int index = -1;
      while (iter.hasNext())
      {
	final String name = (String)iter.next();
	// isOLAP is evaluated once per entry and goes through getDataModel, which can trigger a
	// metadata lookup while the model is still unloaded.
	if (isOLAP())
	{
	  if (!name.equals("TABLE") && !name.equals("COLOR_MAPPED_TABLE") &&
	      !name.equals("BAR_CHART") && !name.equals("PIE_CHART") &&
	      !name.equals("SCATTER_PLOT") && !name.equals("LINE_PLOT") &&
	      !name.equals("BARLINE_CHART") && !name.equals("LINE_CHART") && !name.equals("TILE_CHART") &&
              !name.equals("MAP"))
	    iter.remove();
	}
	else
	{
	  // Relational data allows fewer visuals than OLAP data: COLOR_MAPPED_TABLE, TILE_CHART and
	  // MAP are removed.
	  if (!name.equals("TABLE") &&
	      !name.equals("BAR_CHART") && !name.equals("PIE_CHART") &&
	      !name.equals("SCATTER_PLOT") && !name.equals("LINE_PLOT") &&
	      !name.equals("BARLINE_CHART") && !name.equals("LINE_CHART"))
	  {
	    // A dropped color-mapped table is replaced by a plain table in the same position, unless a
	    // table is already present. index equals the number of entries kept before it, so the
	    // later insert always stays in bounds. For example, relational
	    // ["BAR_CHART","COLOR_MAPPED_TABLE","MAP"] becomes ["BAR_CHART","TABLE"].
	    if (name.equals("COLOR_MAPPED_TABLE") && visuals.indexOf("TABLE") < 0)
	      index = visuals.indexOf(name);
	    iter.remove();
	  }
	}
      }
      if (index > -1)
	visuals.add(index, "TABLE");
        // If every entry was invalid, the viewer still shows a table.
        if (visuals.size() == 0)
	  visuals.add("TABLE");
     	  
    }

    return visuals;
  }

  /**
   * The reference is stored without a copy, and visualsValidated is left as it is. A list set
   * after validation has run is not filtered until the next open event clears the flag.
   */
  public void setVisuals(final List visuals)
  {
	  this.visuals = visuals;
  }
  
  /**
   * Returns the action to use for this HTML form processor. The action will be set to the controller URL
   * of the {@link HttpActionProvider HttpActionProvider}, if one is set. Otherwise the result of
   * {@link javax.servlet.http.HttpServletRequest#getRequestURI HttpServletRequest.getRequestURI} is returned.
   * @return The URL associated with this HTML form.
   */
  public String getFormAction()
  {
    // The controller URL takes precedence over the request URI. null is returned only when neither
    // exists.
    final HttpActionProvider provider = (HttpActionProvider)getActionProvider();

    if ((provider != null) && (provider.getControllerURL() != null))
      return provider.getControllerURL();

    final HttpServletRequest request = getRequest();
    if (request != null)
      return request.getRequestURI();

    return null;
  }

  /**
   * <p>Returns the action to use for the Remote Scripting form processor.  The
   * action will return to the <code>MethodInvocationServlet</code> when the
   * remote scripting is used on the server level.</p>
   * @return The URL associated with the Remote Scripting form.
   */
  public String getRemoteScriptAction()
  {
    // An empty context path yields "/MethodInvocationServlet"; "/app" yields
    // "/app/MethodInvocationServlet".
    final HttpServletRequest request = getRequest();

    if (request != null)
    {
      final String contextPath = request.getContextPath();
		
      if (contextPath != null)
	return contextPath + DEFAULT_REMOTE_SCRIPT_URL;
    }
	
    return DEFAULT_REMOTE_SCRIPT_URL;
  }

  /**
   * <p>Writes the hidden IFrame and the Remote Scripting form to the <code>PrintWriter</code>.
   * The form is needed for our Remote Scripting mechanism so that the Collapsible Selectors can
   * expand and collapse between each other.</p>
   *
   * @param writer a PrintWriter to write the form to
   */
  protected void writeRemoteScript(final PrintWriter writer) throws IOException
  {
    // The remote scripting form posts into a hidden iframe, so expand and collapse requests do not
    // replace the page. Field ids take the form "<id>_<name>", for example "vde_CLASS_PARAMETER".
    final String id = getId();
    
    final String iFrameID = id + "_RSIFrame";

    HtmlUtil.writeHiddenIFrame(writer, iFrameID, getRequest());
      
    _remoteScriptForm.setName(id + RSFORM_NAME);
    _remoteScriptForm.setTarget(iFrameID);
    _remoteScriptForm.setId(id + RSFORM_NAME);
    _remoteScriptForm.setAction(getRemoteScriptAction());
    
    // The method invocation servlet needs an input parameter named CLASS_PARAMETER
    // with the name of the class to use.
    _remoteScriptForm.writeHeader(writer);

    final Hidden classNameTag = new Hidden();
    classNameTag.setName(CLASS_PARAMETER);
    classNameTag.setId(id + "_" + CLASS_PARAMETER);
    classNameTag.setText(CLASS_NAME);
    classNameTag.write(writer);

    // Used to toggle the expand/collapse state.
    final Hidden expandedTag = new Hidden();
    // Written without a value; the page script sets it before posting.
    expandedTag.setName(EXPAND_COLLAPSE_COMMAND);
    expandedTag.setId(id + "_" + EXPAND_COLLAPSE_COMMAND);
    expandedTag.write(writer);

    // The name of this viewer.
    final Hidden viewerTag = new Hidden();
    viewerTag.setName(VIEWER_NAME);
    viewerTag.setId(id + "_" + VIEWER_NAME);
    viewerTag.setText(getId());
    viewerTag.write(writer);

    _remoteScriptForm.writeFooter(writer);
  }

  /**
   * Rendering order matters. The model is loaded and the data viewer updated, and any pending
   * error replaces the panels. Bookmarking is initialized if its panel is shown, and exactly one
   * left panel is made visible. Scripts, the hidden form and the template follow. Nothing is
   * written when the viewer is hidden, but resources are still released.
   */
  public void write(final PrintWriter writer) throws IOException
  {
   try
   {
    if (!isVisible()) 
    {
	cleanUpResources();
	return;
    }

    final DataViewer dataViewer = (DataViewer)getComponent(VISUALDATAEXPLORER_DATAVIEWER);

    // The local map is replaced by the current dictionary, so keys set through setId or by other
    // code are kept.
    templateMap = this.getTemplateDictionary();
    
    dataViewer.updateVisuals();

    // A viewer with no model shows no data viewer. getDataModel may load the model from the path
    // here.
    if (getDataModel() == null)
      dataViewer.setVisible(false);
    else
      dataViewer.setVisible(true);
    
    // CLEAR_QUERY=YES comes from the link built in getErrorMessage and removes the data items from
    // the query's result.
    final String param1 = getRequest().getParameter("CLEAR_QUERY");
    final Object input = getDataModel();
    
    // Remove the result items when the user asks to clear the query.
    if ((param1 != null) && param1.equals("YES") && (input != null))
    {
      final BusinessItem[] items = null;
      if (input instanceof BusinessQuery)
      {
        final BusinessQuery query = (BusinessQuery)input;
        final List result = query.getResultItems();
        for (int x=0; x < result.size(); x++)
        {
          if (result.get(x) instanceof DataItem)
            query.removeResultItem((DataItem)result.get(x));
        }
      }
    }

    boolean shouldReturnEmptyString = false;
    
    final VisualDataExplorerMenuBar menuViewer = (VisualDataExplorerMenuBar)getComponent(VISUALDATAEXPLORER_MENUBAR);
    
    // A pending error hides the menu bar, every selector and the data viewer, and shows only the
    // error HTML. The menu bar and modal selector scripts are included because the error page's
    // open link calls into them.
    if (getError() != null)
    {
      com.ralnoro.servlet.util.JavaScriptIncludeHandler.writeIncludes(writer, com.ralnoro.servlet.tbeans.menubar.html.BaseHTMLMenuBar.class, getRequest());
      com.ralnoro.servlet.util.JavaScriptIncludeHandler.writeIncludes(writer, "modalSelector", getRequest());
      
      templateMap.put(VISUALDATAEXPLORER_DATAVIEWER_ERROR, getErrorMessage(getError()));

      if(menuViewer != null) menuViewer.setVisible(false);
      final ViewsNavigatorSelector viewsNavigator = (ViewsNavigatorSelector)getComponent(VISUALDATAEXPLORER_VIEWS_NAVIGATOR);
      if (viewsNavigator != null) viewsNavigator.setVisible(false);
      
      final QuerySelector selector = (QuerySelector)getComponent(VISUALDATAEXPLORER_QUERY);
      if(selector != null) selector.setVisible(false);
      
      final SlicerSelector slicerSelector = (SlicerSelector)getComponent(VISUALDATAEXPLORER_SLICER);
      if(slicerSelector != null) slicerSelector.setVisible(false);

      dataViewer.setVisible(false);

      // The error is consumed here so it is shown once. shouldReturnEmptyString then skips all
      // panel setup below.
      setError(null);
      
      shouldReturnEmptyString = true;
    }
    else
    {
        templateMap.remove(VISUALDATAEXPLORER_DATAVIEWER_ERROR);
        if(menuViewer != null) menuViewer.setVisible(true);
    }

    if (getActiveBookmark() != null)
    {
    	// The banner reads "exploration - bookmark", or only the bookmark name when no exploration
    	// is active.
    	this.setHeaderSecondaryText(getActiveDataExploration() != null ? getActiveDataExploration().getName() +
    			" - " + getActiveBookmark().getName() : getActiveBookmark().getName());
    }
    
    // Write the remote scripting form.
    this.writeRemoteScript(writer);
      
    // The navigator panel is only available for OLAP data.
    if (!isOLAP() && getCurrentPanel().equals(NAVIGATOR_PANEL))
      setCurrentPanel(QUERY_PANEL);

    // Initialize bookmarking when the bookmark panel is shown.
    if ((dataExplorationSystem == null) && getCurrentPanel().equals(BOOKMARK_PANEL))
    {
       // The message holding the reason for an initialization failure.
       String message = null;

	   // The exploration system is built only when the bookmark panel is first shown. A failure
	   // disables bookmarking, and the panel falls back to the query panel below.
	   try
	   {
	       createDataExplorationSystem();
	   }
	   catch (ServiceException e)
	   {
	       e.printStackTrace();
	       message = e.getLocalizedMessage();
	   }
	   catch (RemoteException e)
	   {
	       e.printStackTrace();
	       message = e.getLocalizedMessage();
	   }
	   catch (MdException e)
	   {
	       e.printStackTrace();
	       message = e.getLocalizedMessage();
	   }

       // Without a session context no exception is thrown and bookmarking stays enabled, so the
       // bookmark panel remains selected.
       if (!isBookmarkingEnabled())
          setCurrentPanel(QUERY_PANEL);

       // Tell the user why bookmarking could not be initialized.
       if (message != null)
       {
           writer.println(BEGIN_SCRIPT);
        
           // Escaping runs before the line breaks become the two characters backslash and n. The
           // alert text then stays inside one JavaScript string literal and still shows line
           // breaks.
           String messageAlertStr = Message.format(RB.getStringResource(RB_KEY, "bookmarkingFailed.fmt.txt",  getLocale()), message);
        
           // Escape any special characters before using this string in a javascript call.
           messageAlertStr = BaseUtil.escapeSpecialCharacters(messageAlertStr);
        
           // Escape each newline so that it stays inside the JavaScript string literal.
           messageAlertStr = Strings.replace(messageAlertStr, 0, -1, NEW_LINE, "\\n");
                
           final String msgStr = "alert(" + "\"" + messageAlertStr + "\"" + ");";
           writer.println(msgStr);
        
           writer.println(END_SCRIPT);
       }
    }
    
    if (!shouldReturnEmptyString)
    {
     // Exactly one of the three selectors is left visible. The slicer is reset whenever another
     // panel is shown, and any missing selector for the chosen panel is created here.
     if (getCurrentPanel().equals(NAVIGATOR_PANEL))
     {
       final QuerySelector selector = (QuerySelector)getComponent(VISUALDATAEXPLORER_QUERY);
       if(selector != null) selector.setVisible(false);
	
       final ViewsNavigatorSelector viewsNavigator = (ViewsNavigatorSelector)getComponent(VISUALDATAEXPLORER_VIEWS_NAVIGATOR);
       if (viewsNavigator != null) viewsNavigator.setVisible(false);
      
       SlicerSelector ss = (getComponent(VISUALDATAEXPLORER_SLICER) != null) ? (SlicerSelector)getComponent(VISUALDATAEXPLORER_SLICER) : null;
       if (ss != null)
       {
          ss.setVisible(true);
       }
       else
       {
        // Create a default slicer selector, if one does not exist.
        ss = new SlicerSelector();
        ss.setActionProvider(this.getActionProvider());
        ss.setVisualDataExplorer(this);
        setComponent(VISUALDATAEXPLORER_SLICER, ss);
       }

       // The slicer and query selector receive the current model on every write. The views
       // navigator gets it only when it is created.
       ss.setModel(getDataModel());
       ss.setRequest(getRequest());
       ss.setResponse(getResponse());	
     }
     else if (getCurrentPanel().equals(QUERY_PANEL))
     {
	 final ViewsNavigatorSelector viewsNavigator = (ViewsNavigatorSelector)getComponent(VISUALDATAEXPLORER_VIEWS_NAVIGATOR);
         if (viewsNavigator != null) viewsNavigator.setVisible(false);
	  
         if (getComponent(VISUALDATAEXPLORER_SLICER) != null)
         {
           ((SlicerSelector)getComponent(VISUALDATAEXPLORER_SLICER)).reset();
           ((SlicerSelector)getComponent(VISUALDATAEXPLORER_SLICER)).setVisible(false);  
         }
		
         QuerySelector selector = (getComponent(VISUALDATAEXPLORER_QUERY) != null) ? (QuerySelector)getComponent(VISUALDATAEXPLORER_QUERY) : null;

         if (selector != null)
         {
	   selector.setVisible(true);
         }
         else
         {
           // Create a default query selector, if one does not exist.
           selector = new QuerySelector();
           selector.setId(getId() + "_qrs");
           setComponent(VISUALDATAEXPLORER_QUERY, selector);
	   	
           selector.setVisualDataExplorer(this);
         }

         selector.setRequest(getRequest());
         selector.setResponse(getResponse());	
	 selector.setModel(getDataModel());  
       }
      else if (getCurrentPanel().equals(BOOKMARK_PANEL))
      {
       final QuerySelector selector = (QuerySelector)getComponent(VISUALDATAEXPLORER_QUERY);
       if(selector != null) selector.setVisible(false);
	
       if (getComponent(VISUALDATAEXPLORER_SLICER) != null)
       {
         ((SlicerSelector)getComponent(VISUALDATAEXPLORER_SLICER)).reset();
         ((SlicerSelector)getComponent(VISUALDATAEXPLORER_SLICER)).setVisible(false); 
       }
      	  	 
       ViewsNavigatorSelector viewsNavigator = (getComponent(VISUALDATAEXPLORER_VIEWS_NAVIGATOR) != null) ? 
                    (ViewsNavigatorSelector)getComponent(VISUALDATAEXPLORER_VIEWS_NAVIGATOR) : null;

       if (viewsNavigator != null)
       {
	 viewsNavigator.setVisible(true);
       }
       else
       {
	// Create a default views navigator selector, if one does not exist.
	
        viewsNavigator = new ViewsNavigatorSelector();
        viewsNavigator.setActionProvider(this.getActionProvider());
        viewsNavigator.setVisualDataExplorer(this);
        
        viewsNavigator.setModel(getDataModel());
      	setComponent(VISUALDATAEXPLORER_VIEWS_NAVIGATOR, viewsNavigator);
       }

       viewsNavigator.setRequest(getRequest());
       viewsNavigator.setResponse(getResponse());	
      }

      // Visuals are updated a second time, after the selectors have been given the current model
      // and request.
      dataViewer.updateVisuals();
    }
    
    com.ralnoro.servlet.util.JavaScriptIncludeHandler.writeIncludes(writer, com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer.class, getRequest());
    
    // The custom functions file is included before the main protection script. The call written
    // later expects both to be loaded.
    if ( isFastClickProtected() ) 
    {
        JavaScriptIncludeHandler.writeIncludes(writer, FASTCLICK_PROTECTION_CUSTOM_FUNCTIONS_KEY, getRequest());
        JavaScriptIncludeHandler.writeIncludes(writer, FASTCLICK_PROTECTION_KEY, getRequest());
    }
    
    // The form name and id are both "<id>_FORM". The script object built in writeJavaScript looks
    // the form up by that name.
    final Form form = getFormObject();

    form.setName(getId() + "_FORM");

    form.setId(form.getName());
    
    form.setAction(getFormAction());

    form.setRequest(getRequest());
    form.setResponse(getResponse());
    form.setLocale(getLocale());

    form.writeHeader(writer);

    // The visual, action and replace fields are written empty and are filled in by the page script
    // before the form is posted.
    Hidden tag = new Hidden();
    tag.setName("visual");
    tag.setId(getId() + "_visual");

    tag.write(writer);

    tag = new Hidden();
    tag.setName("action");
    tag.setId(getId() + "_action");

    tag.write(writer);

    tag = new Hidden();
    tag.setName("replace");
    tag.setId(getId() + "_replace");

    tag.write(writer);

    form.writeFooter(writer);

    // Determine whether the left panel is collapsed.
    final String expanded = (String)getRequest().getSession().getAttribute(getId() + EXPANDED);

    // Only the exact value "false" collapses the panel. A missing attribute or any other value
    // shows it expanded.
    if ((expanded != null) && expanded.equals("false"))
    {
      // Hide the panel (i.e. collapse it).
      templateMap.put(QUERY_PANEL_VISIBLE, VISIBILITY_HIDDEN);
        
      // Image names are appended directly to the location, which is why setImageLocation ensures a
      // trailing slash.
      this.templateMap.put(PANEL_IMAGE, getImageLocation() + COLLAPSE_RIGHT_IMAGE_NAME);      
      this.templateMap.put(PANEL_TOOLTIP, RB.getStringResource(RB_KEY, "openPanel.txt", getLocale()));        
    }
    else
    {
      // Display the panel (i.e. expand it) by default.
      templateMap.put(QUERY_PANEL_VISIBLE, VISIBILITY_SHOW);
      
      this.templateMap.put(PANEL_IMAGE, getImageLocation() + COLLAPSE_LEFT_IMAGE_NAME);      
      this.templateMap.put(PANEL_TOOLTIP, RB.getStringResource(RB_KEY, "closePanel.txt", getLocale()));
    }

    // The dictionary must be set after the panel values above, or the template would render the
    // previous request's visibility.
    setTemplateDictionary((HashMap)templateMap);
    
    if ( isFastClickProtected() ) writeFastClickProtection( writer, getRequest().isSecure() );
     
    super.writeTemplate(this, null, writer);
      
    writeJavaScript(writer);
    
    // Clear the error object, so that we won't double display the error dialog.
    setError(null);
    
    // cleanUpResources runs after the template is written. On an exception it runs in the catch,
    // and the exception is passed on to the caller.
    cleanUpResources();
    
   }
   catch (Exception exception)
   {
     exception.printStackTrace();
     cleanUpResources();
     if (exception instanceof IOException)
       throw (IOException)exception;
     throw new RuntimeException(exception);
   }

  }
  
  /**
   * Writes to the writer the required call to the Form Protection code.
   * 
   * @param writer the writer to write the javascript to
   * @param isSecureServer true if the request was made over a secure channel
   * @throws IOException
   */
  private void writeFastClickProtection( PrintWriter writer, boolean isSecureServer ) throws IOException
  {
      // The manager is created only if the script defining it was loaded. Secure requests pass a
      // StreamContentServlet URL, while plain requests pass no argument.
      writer.println( "<script type='text/javascript'>" );
      
      writer.println( " if ( sas_FastClick_createFastClickManager != null && typeof sas_FastClick_createFastClickManager == 'function' ) " );
      writer.println( " { " );
      
      if ( isSecureServer )
      {
          writer.println(" sas_FastClick_createFastClickManager('\\StreamContentServlet?NOOP=true');");
      }
      else
      {
          writer.println(" sas_FastClick_createFastClickManager();");
      }
      
      writer.println( " } " );
      
      writer.println( "</script>" );
  }
  
  /**
   * Writes to the writer the required javascript needed for the component to display its Viewer(s).
   * @param writer the writer to write the javascript to
   * @throws IOException
   */
  protected void writeJavaScript(PrintWriter writer) throws IOException
  {
    // The viewer id becomes a global script variable name, so it must be a valid JavaScript
    // identifier. A queryId of "-1" tells the script that no query selector exists.
    final StringBuffer buffer = new StringBuffer();
    
    buffer.append("<script>\n");

    String queryId = "-1";
    
    QuerySelector querySelector = null;

    if (getComponent(VISUALDATAEXPLORER_QUERY) != null)
    {
      querySelector = (QuerySelector)getComponent(VISUALDATAEXPLORER_QUERY);
      querySelector.setRequest(getRequest());
      querySelector.setResponse(getResponse());
	   
      queryId = querySelector.getId();
    }

    // Create the javascript object.	
    final String id = getId();
    buffer.append(id).append(" = new sas_VisualDataExplorer('").append(getId()).append("','").append(getFormObject().getName()).append("','").append(queryId).append("');\n");
    buffer.append(id).append(".formAction = '").append(BaseUtil.escapeSpecialCharacters(getFormAction())).append("';\n");
    buffer.append(id).append(".queryError = ").append("\"").append(
                                       BaseUtil.escapeSpecialCharacters(RB.getStringResource(RB_KEY, "queryError.txt", getLocale())))
                                       .append("\";\n");

    // Detect the size of the container div, and resize all the visual data viewers.
    buffer.append(id).append(".resizeContainers('");
    buffer.append(getComponent(VISUALDATAEXPLORER_DATAVIEWER).getId());
    buffer.append("');\n");

    buffer.append(id).append(".panelCloseTooltip = ").append("\"").append(
    		                          BaseUtil.escapeSpecialCharacters(RB.getStringResource(RB_KEY, "closePanel.txt", getLocale())))
    		                          .append("\";\n");
    buffer.append(id).append(".panelOpenTooltip = ").append("\"").append(
    		                          BaseUtil.escapeSpecialCharacters(RB.getStringResource(RB_KEY, "openPanel.txt", getLocale())))
    		                          .append("\";\n");
    buffer.append(id).append(".panelCloseImage = '").append(getImageLocation() + COLLAPSE_LEFT_IMAGE_NAME + "';\n");
    buffer.append(id).append(".panelOpenImage = '").append(getImageLocation() + COLLAPSE_RIGHT_IMAGE_NAME + "';\n");

    // Provide feedback to the user if there is an error with the query.
    
    if (getDataModel() != null)
    {
      final BusinessQuery query = (BusinessQuery)getDataModel();
      try
      {
        // An invalid query is reported only once it has result items, so an empty new query raises
        // no alert. Reasons are separated by escaped blank lines, for example "A\n\nB".
        if (!query.isValid() && (query.getResultItems().size() > 0))
        {
          final StringBuffer buff = new StringBuffer();
          final Iterator iter = query.getReasonsNotValid().iterator();
          while (iter.hasNext())
          {
            final Reason reason = (Reason)iter.next();
            buff.append(BaseUtil.escapeSpecialCharacters(reason.getReasonString(getLocale())));
            
            // Any exception while reading the reasons is ignored, so the rest of the script is
            // still written.
            if (iter.hasNext())
                buff.append("\\n\\n");
          }
          buffer.append("alert(\"").append(buff.toString()).append("\");\n");
        }
      }
      catch (Exception ex)
      {
        // Ignore the exception here, so that we can continue.
      }
    }

    // Force the footer and overall container to resize if the data viewers fail to load.
    buffer.append(id).append(".positionFooter(true);\n");

    // Update the header secondary text to display the name of the current DataExplorer.
    if (getRequest().getSession().getAttribute("sasLOGGED_IN_s") != null)
       buffer.append("sas_vde_updatePortalBanner('").append(BaseUtil.escapeSpecialCharacters(portalHeaderSecondaryText)).append("');\n");
    
    buffer.append("</script>\n");
    writer.println(buffer.toString());

    writer.println(BEGIN_SCRIPT);
    // The element ends up displayed as block either way; nothing happens when the page has no map
    // expand/collapse element.
    writer.println(" var mapec = document.getElementById('"+getComponent(VISUALDATAEXPLORER_DATAVIEWER).getId()+"_MAP_EC');");
    writer.println("if (mapec)");
    writer.println("{");
    writer.println(" mapec.style.display = 'none';"); 
    writer.println(" mapec.style.display = 'block';");
    writer.println("}");

    writer.println(END_SCRIPT);
  }

  /**
   * Assign the QueryConnector provider to this object.
   *
   * @param queryConnector the QueryConnector reference
   */
  public void setQueryConnector(final QueryConnector queryConnector)
  {
	final TransformationInterface component = (TransformationInterface)getComponent(VISUALDATAEXPLORER_DATAVIEWER);
	  
	if (component instanceof DataViewer)
	{
      ((DataViewer)component).setQueryConnector(queryConnector);
	}
	  
  }

  /**
   * Return the QueryConnector provider for this object.
   *
   * @return the QueryConnector reference
   */
  public QueryConnector getQueryConnector()
  {
	final TransformationInterface component = (TransformationInterface)getComponent(VISUALDATAEXPLORER_DATAVIEWER);
	
	if (component instanceof DataViewer)
	{
	  return ((DataViewer)component).getQueryConnector();
	}
	
    return null;
    
  }

  /**
   * Sets the action provider and passes it on to the data viewer and the menu bar.
   *
   * @param actionProvider the HttpActionProvider
   */
  public void setActionProvider(final HttpActionProvider actionProvider)
  {
    // The listener is removed from the old provider before being added to the new one. The viewer
    // stays registered once, even when the same provider is set again.
    if (getActionProvider() != null)
      getActionProvider().removeContentsChangedListener(this);

    super.setActionProvider(actionProvider);

    if (actionProvider != null)
      actionProvider.addContentsChangedListener(this);

    // The data viewer and menu bar always share this viewer's provider; the menu bar is skipped
    // when it was never created.
    final TransformationInterface component = (TransformationInterface)getComponent(VISUALDATAEXPLORER_DATAVIEWER);
    
    if (component instanceof DataViewer)
      ((DataViewer)component).setActionProvider(actionProvider);
    
    final TransformationInterface tbComponent = (TransformationInterface)getComponent(VISUALDATAEXPLORER_MENUBAR);
    
    if (tbComponent instanceof VisualDataExplorerMenuBar)
        ((VisualDataExplorerMenuBar)tbComponent).setActionProvider(actionProvider);
  }

  /**
   * Set the HTML form.
   */
  public void setFormObject(final Form form)
  {
  	formObject = form;
  }

  /**
   * Get the HTML form.
   */
  public Form getFormObject()
  {
    // The default form is created on first use and then reused.
    if (formObject == null)
      formObject = getDefaultFormObject();

    return formObject;
  }

  public Form getDefaultFormObject()
  {
    return BaseUtil.getDefaultFormObject(this, getRequest(), getResponse());
  }

  /**
   * Get the addtional parameter that you wish to embed into the HTML form.
   */
  public HashMap getAdditionalParameters()
  {
    return additionalParameters;
  }

  /**
   * Set the map that you wish to embed into the HTML form.
   */
  public void setAdditionalParameters(final HashMap parameters)
  {
    additionalParameters = parameters;
  }

  /**
   * Set an HTML parameter in a form.
   */
  public void setAdditionalParameter(final String name, final String value)
  {
    if (additionalParameters == null)
        additionalParameters = new HashMap();

    additionalParameters.put(name, value);
  }

  /**
   * Set <code>true</code> if an HTML form must be declared for this composite
   * transformation.
   */
  public void setFormEnabled(final boolean formEnabled)
  {
    this.formEnabled = formEnabled;
  }

  /**
   * Get <code>true</code> if an HTML form must be declared for this composite
   * transformation.
   */
  public boolean isFormEnabled()
  {
    return formEnabled;
  }

  /**
  * Get the location of images such as the toolbar background image
  * @return the location of the images.
  */
  public String getImageLocation()
  {
    if (imageLocation != null)
        return imageLocation;

    return ComponentPropertyManager.getInstance(getRequest()).getImageLocation();
  }

  /**
  * Set the location of images such as the toolbar background image
  * @param imageLocation the location of the images.
  */
  public void setImageLocation(final String imageLocation)
  {
    // A trailing slash is added so file names can be appended directly, for example "images"
    // becomes "images/". null falls back to the property manager's location.
    if ((imageLocation != null) && !imageLocation.endsWith("/"))
    {
      final StringBuffer sb = new StringBuffer(imageLocation);
      sb.append('/');
      this.imageLocation = sb.toString();
    }
    else
    {
      this.imageLocation = imageLocation;
    }
  }

  /**
   * This method is called when this object is bound to a session.
   *
   * @param event HttpSessionBindingEvent
   */
  public void valueBound (final HttpSessionBindingEvent event)
  {
    // Ignore this event.
  }

  /**
   * This method is called when this session attribute is removed
   *
   * @param event HttpSessionBindingEvent
   */
  public void valueUnbound (final HttpSessionBindingEvent event)
  {
      // The servlet container calls this when the viewer is removed from the session or the
      // session ends.
      cleanUp();
  }
  
  /**
   * Marks the clean up as already done, so that {@link #cleanUp()} does nothing.
   */
  public void setCleanUpFlag()
  {
      // cleanUp never sets this flag itself. Without a call here, each unbinding runs the cleanup
      // again.
      cleanUpHasRun = true;
  }

  // Releases the metadata connection and any OLAP resources.
  public void cleanUp()
  {
    // The metadata connection is disposed, and OLAP resources are released when the model is OLAP.
    // isOLAP may first load the model. Every exception is printed and swallowed so unbinding
    // cannot fail.
    if (cleanUpHasRun) 
        return;
    
    if (connection != null)
          connection.dispose();
    
    try
    {
      if (isOLAP())
      {
        QueryConnector connector = new QueryConnector();
        try {
          connector.closeResources(getSessionContext(), 61440);
        }
        catch (DataRetrievalException e)  {e.printStackTrace();}
        catch (ExecutionException e) {e.printStackTrace();} 
      }
    }
    catch(Exception ex)
    {
        ex.printStackTrace();
    }
  }
  
  private boolean cleanUpHasRun;
  
  /**
   * Action provider events carry a map of request details. Without a "response" entry nothing is
   * done, because every outcome here is written to that response. When both openPath and savePath
   * are present, only the open is handled.
   */
  public void contentsChanged(final ContentsChangedEvent event)
  {
    if (event instanceof ActionProviderEvent)
    {
      final ActionProviderEvent apEvent = (ActionProviderEvent)event;
      final Map eventInfo = apEvent.getEventInfo();
      final HttpServletResponse r = (HttpServletResponse)eventInfo.get("response");
      
      // Nothing can be written without a response.
      if (r == null)
    	  return;
      if (eventInfo.containsKey(VisualDataExplorer.ERROR_MESSAGE))
      {
        // Prefixing with an empty string turns a null message into the text "null" rather than
        // failing the cast.
        displayErrorDialog("" + eventInfo.get(VisualDataExplorer.ERROR_MESSAGE), r);
      }
      
      if (eventInfo.containsKey("deletedObject"))
    	  setHeaderSecondaryText(null);

      if (eventInfo.containsKey("openPath"))
      {
        final String path = (String)eventInfo.get("openPath");
        fileOpenType = (String)eventInfo.get("openType");

        // The order matters. The new path is set, validation is reset, the active exploration and
        // bookmark are cleared, and the model is nulled. The next getDataModel call then loads
        // from the new path rather than returning the old query.
        reinitialize(path);
       
        //Must invalidate the state of the visuals, since they may have changed.
        visualsValidated = false;

        try
        {
          // Clear the active data exploration object, so that we can open a new DataExploration.
          setActiveDataExploration(null);
        }
        catch(ServiceException e)
        {
          e.printStackTrace();
        }
        catch(RemoteException e)
        {
          e.printStackTrace();
        }
        catch(MdException e)
        {
          e.printStackTrace();
        }
        dataModel = null;
        final DataViewer dv = (DataViewer)getComponent(VISUALDATAEXPLORER_DATAVIEWER);
        dv.reinitialize(false);
        // The data viewer must refresh against the model that getDataModel will load next; it must
        // not keep the one just discarded.
        dv.setDataModelNeedsRefreshed();
        
        if (getEsriMapConfig() != null)
        {
          ESRIMapConfig.configure(getEsriMapConfig(), this);
        }
      }
      else if (eventInfo.containsKey("savePath"))
      {
        // The path and type are recorded before saving, so getLastSavePath and getLastSaveType
        // report the attempt even if it fails.
        final String savePath = (String)eventInfo.get("savePath");
        final String saveType = (String)eventInfo.get("saveType");
        final String fileName = (String)eventInfo.get("fileName");
        
        fileSavePath = savePath;
        fileSaveType = saveType;
        
        if ("Report".equals(saveType))
        {
         final DataViewer dv = null;
         final TransformationInterface component = (TransformationInterface)getComponent(VISUALDATAEXPLORER_DATAVIEWER);

         if (component instanceof DataViewer)
         {
           final DataViewer dataViewer = (DataViewer)component;
	
           final BusinessQueryProviderInterface adapter = null;
           BusinessQueryProviderInterface adapter2;
				
           if (isOLAP())
			        adapter2 = dataViewer.getOLAPBusinessQueryAdapter();
           else
			        adapter2 = dataViewer.getRelationalBusinessQueryAdapter();

           try
           {
             com.ralnoro.dataexplorer.Util.validateModel(adapter2.getBusinessQuery(), getLocale());

             // The list is copied so that visuals unsupported in reports can be dropped without
             // changing what the viewer shows.
             final List visuals = new ArrayList();
             visuals.addAll(getVisuals());

             //  Check for unsupported report types (Map, Color, LinePlot, TileChart) and update the GUI.
             String itemLabelTabbed = null;
             String viewersRemoved = null;
             final String tabIndentFormat = RB.getStringResource(RB_KEY, "tabIndent.fmt.txt", getLocale());
             // Map, tile chart and line plot are always dropped from a saved report. Each one adds
             // a line to the notice shown to the user. For example, [TABLE, MAP, LINE_PLOT] saves
             // only TABLE and lists two removed viewers.
             if( visuals.contains("MAP") )
             {
               visuals.remove("MAP");
               itemLabelTabbed = Message.format(tabIndentFormat, RB.getStringResource(RB_KEY, "map.txt", getLocale()));
               viewersRemoved = itemLabelTabbed;
             }
             if( visuals.contains("TILE_CHART") )
             {
               visuals.remove("TILE_CHART");
               itemLabelTabbed = Message.format(tabIndentFormat, RB.getStringResource(RB_KEY, "tileChart.txt", getLocale()));
               if( viewersRemoved == null )
                 viewersRemoved = itemLabelTabbed;
               else 
               {
                 viewersRemoved = viewersRemoved +"\n"+ itemLabelTabbed;
               }
             }

             if( visuals.contains("LINE_PLOT") )
             {
               visuals.remove("LINE_PLOT");
               itemLabelTabbed = Message.format(tabIndentFormat, RB.getStringResource(RB_KEY, "linePlot.txt", getLocale()));
               if( viewersRemoved == null )
                 viewersRemoved = itemLabelTabbed;
               else 
               {
                 viewersRemoved = viewersRemoved +"\n"+ itemLabelTabbed;
               }
             }

             // A color-mapped table is dropped only when a plain table is also present. Otherwise
             // it is saved and gets the page sizes below.
             if( visuals.contains("COLOR_MAPPED_TABLE") && visuals.contains("TABLE"))
             {
               visuals.remove("COLOR_MAPPED_TABLE");
               itemLabelTabbed = Message.format(tabIndentFormat, RB.getStringResource(RB_KEY, "colorTable.txt", getLocale()));
               if( viewersRemoved == null )
                 viewersRemoved = itemLabelTabbed;
               else 
               {
                 viewersRemoved = viewersRemoved +"\n"+ itemLabelTabbed;
               }
             }

             BusinessQuery businessQuery = adapter2.getBusinessQuery();

             // Check for the FractionOfTotal summary function, which is removed from the saved report.
             String itemsRemoved = null;

             // Fraction-of-total items are only listed for the notice here; the query itself is
             // not changed in this loop.
             final List resultItems = businessQuery.getResultItems();
             DataItem dataItem = null;
             for( int i=0; i<resultItems.size(); ++i )
             {
                 dataItem = (DataItem)resultItems.get(i);
                 if( dataItem.getExpression() instanceof FractionOfTotalExpression)
                 {
                     itemLabelTabbed = Message.format(tabIndentFormat, dataItem.getLabel());
                     if(itemsRemoved == null)
                         itemsRemoved = itemLabelTabbed;
                     else
                         itemsRemoved = itemsRemoved +"\n"+ itemLabelTabbed;
                 }
             }

             // The notice is written to the response before the save runs, so it appears even if
             // the save then fails.
             if( viewersRemoved != null || itemsRemoved != null )
             {
               String message = null;
               if( viewersRemoved != null )
                 message = Message.format(RB.getStringResource(RB_KEY, "viewersRemovedForSave.fmt.txt", getLocale()), viewersRemoved);
               if( itemsRemoved != null )
               {
                   final String message2 = Message.format(RB.getStringResource(RB_KEY, "itemsRemovedForSave.fmt.txt", getLocale()), itemsRemoved);
                   if( message != null )
                       message = message + "\n\n" + message2;
                   else
                       message = message2;
               }
               displayErrorDialog(message, r);
             }

             // Copy the DataSelection of the businessQuery because it may be modified
             // (collapse LookThroughDataSelections) for the report.
             try {businessQuery = ((DataSelection)adapter2.getBusinessQuery()).copy();} 
             catch (MetadataException e) {e.printStackTrace();}

             // The filtered visuals copy is passed here, so visuals that were dropped for the
             // report get no data selections.
             final List lookThroughDataSelections = com.ralnoro.dataexplorer.Util.createLookThroughDataSelections(visuals, businessQuery);

             // Any layout other than TWO_COLUMNS_LAYOUT is saved as a single column.
             int layoutStyle = 1;
             if (getLayoutStyle() == TWO_COLUMNS_LAYOUT)
                layoutStyle = 2;

             final SASReport report = com.ralnoro.dataexplorer.Util.createSASReport(visuals, layoutStyle, false, false, // Do not display appliedFilter or drillPath here
            		 										businessQuery, com.ralnoro.dataexplorer.Util.getRulesMap(dataViewer), getLocale());

             final Text text = null;
             
             // Set the visible rows and columns.
             
             if (visuals.contains("TABLE"))
             {
               // Saved reports keep the table's current page sizes. For example, a view paging 20
               // rows by 5 columns saves visible rows 20 and visible columns 5.
               final Table table = (Table)com.ralnoro.dataexplorer.Util.findVisual(report, "TABLE");
               final BaseCompositeTransformation baseCompositeTransformation = dataViewer.getTable();
               if ( table != null && baseCompositeTransformation != null )
               {
                   AbstractBaseTableView tableView = null;

                   if (baseCompositeTransformation instanceof TableViewComposite)
                       tableView = (AbstractBaseTableView)baseCompositeTransformation.getComponent("TABLEVIEW_TABLEDATA");
                   else if (baseCompositeTransformation instanceof OLAPTableViewComposite)
                       tableView = (AbstractBaseTableView)baseCompositeTransformation.getComponent("OLAPTABLEVIEW_TABLEDATA");

                   if ( tableView != null )
                   {
                       table.setVisibleColumns(tableView.getColumnPageSize());
                       table.setVisibleRows(tableView.getRowPageSize());
                   }
               }
             }
             else if (visuals.contains("COLOR_MAPPED_TABLE"))
             {
               final Table table = (Table)com.ralnoro.dataexplorer.Util.findVisual(report, "COLOR_MAPPED_TABLE");
               
               final AbstractBaseTableView tableView = null;
               final BaseCompositeTransformation cmt = dataViewer.getColorMappedTable();
               
               if ( table != null && cmt != null && cmt instanceof GraphOLAPTableViewComposite )
               {
                   final AbstractBaseTableView tv = (AbstractBaseTableView)cmt.getComponent("GRAPHOLAPTABLEVIEW_TABLEDATA");
                   
                   table.setVisibleColumns(tv.getColumnPageSize());
                   table.setVisibleRows(tv.getRowPageSize());
               }
             }

             // The save path may end in a type suffix. The suffix is cut at the last "(", and the
             // directory is everything before the last "/". For example, "/A/B/Sales(Report)"
             // becomes "/A/B/Sales", with directory "/A/B". A path with no "/" makes substring
             // throw here, and none of the catches below handle that exception.
             final PathUrl pathUrl = new PathUrl(savePath);

             String path = pathUrl.toString();

             if (pathUrl.getType() != null)
                path = path.substring(0, path.lastIndexOf("("));

		
             report.setName(fileName);

             final String directory = path.substring(0, path.lastIndexOf("/"));
			 
             // A null result means no repository could be resolved for the directory. That case is
             // reported with the generic save-failed message below.
             final EntryInterface r2 = getEntryInterface(directory);

             if (r2 != null)
             {
               try
	       {
                 EntryInterface entry = null;
			
                 // An existing entry with the same name is overwritten rather than rejected.
                 if (r2.entryExists(fileName))
                    entry = r2.getEntry(fileName);
                 else		
                    entry = r2.createEntry(fileName);

                 // A read-only entry is reported to the user instead of throwing; nothing is
                 // written.
                 if (entry.canWrite())
                 {
		   final OutputStream os = entry.getOutputStream();
                   try
                   {
                     XML.writeReport(report, os);
                     logDebug(fileName + " report was saved to:", directory);
                     os.flush();
                   }
                   finally
                   {
                     os.close();
                   }
                 }
                 else
                 {
                   displayErrorDialog(Message.format(RB.getStringResource(RB_KEY, "reportNotEditable.fmt.txt", getLocale()), fileName), r);
                 }
               }
	       catch (RepositoryException e)
	       {
		 e.printStackTrace();
                 displayErrorDialog(Message.format(RB.getStringResource(RB_KEY, "saveFailedReason.fmt.txt", getLocale()), 
                                    RB.getStringResource(RB_KEY, "report.txt", getLocale()), e.getMessage()), r);
	       }
	       catch(SecurityException e)
	       {
		 e.printStackTrace();
                 displayErrorDialog(Message.format(RB.getStringResource(RB_KEY, "saveFailedReason.fmt.txt", getLocale()), 
                                    RB.getStringResource(RB_KEY, "report.txt", getLocale()), e.getMessage()), r);
               }
	       catch(IOException e)
	       {
		 e.printStackTrace();
                 displayErrorDialog(Message.format(RB.getStringResource(RB_KEY, "saveFailedReason.fmt.txt", getLocale()), 
                                    RB.getStringResource(RB_KEY, "report.txt", getLocale()), e.getMessage()), r);
               }
	       catch(IllegalStateException e)
	       {
		 e.printStackTrace();
                 displayErrorDialog(Message.format(RB.getStringResource(RB_KEY, "saveFailedReason.fmt.txt", getLocale()), 
                                    RB.getStringResource(RB_KEY, "report.txt", getLocale()), e.getMessage()), r);
               }
             }
             else
             {
               displayErrorDialog(Message.format(RB.getStringResource(RB_KEY, "saveFailed.fmt.txt", getLocale()), 
                                  RB.getStringResource(RB_KEY, "report.txt", getLocale())), r);
             }
             
             // Undo changes to the IQModel / Business model for LookThroughDataSelection processing.  
             if ( lookThroughDataSelections != null )
             {
                 // The look-through selections are collapsed again whether or not the report was
                 // written.
                 try
                 {
                     final Iterator iterator = lookThroughDataSelections.iterator();
                     while( iterator.hasNext() )
                     {
                       final LookThroughDataSelection lookThroughDataSelection = (LookThroughDataSelection)iterator.next();
                       final DataSelection dataSelection = lookThroughDataSelection.getParentDataSelection();
                       dataSelection.removeChildAndCollapse(lookThroughDataSelection);
                     }
                 }
                 catch( MetadataException e )
                 {
                     e.printStackTrace();
                 }
             }
           }
           catch(IllegalStateException e)
           {
             // This catch covers the whole report branch, including model validation, which ends
             // the save before anything is written.
             displayErrorDialog(Message.format(RB.getStringResource(RB_KEY, "saveNotAllowedReason.fmt.txt", getLocale()), 
                                RB.getStringResource(RB_KEY, "report.txt", getLocale()), e.getMessage()), r); 
           }
         }
        }
        else if ("DataExploration".equals(saveType))
          {
            try
            {
          	  final String path = Utilities.substringPath(savePath);

          	  // Data explorations are always saved into a folder, so the folder type is appended
          	  // to the trimmed path.
          	  final String location = path + "(Folder)";

          	  boolean saved = false;
          	  
                logDebug("Save As, setting location to:", location);
                
                // With no active exploration, a new one is created from the current information
                // map. Its default bookmark holds the current viewer state.
                if (getActiveDataExploration() == null)
                {
                    // Create a new data exploration.
                    final DataExplorationInterface de = new DataExploration();

                    de.setName(fileName);
                    String mapID = com.ralnoro.dataexplorer.Util.getMapID(this);
                    de.setInformationMapId(mapID);
                    de.setInformationMapName(com.ralnoro.dataexplorer.Util.getMapName(this));
                    de.setLocation(location);
                    saved = saveDataExploration(de, true, true); // Since we saved the DE, we save the bookmark too.
                    
                    // If saved is true, then set the active DataExploration.
                    if (saved)
                	setActiveDataExploration(de);
                }
                else
                {
                    // Save As copies the active exploration's descriptive fields into a new
                    // exploration with a fresh id. The bookmarks are then copied one by one.
                    final DataExplorationInterface de = getActiveDataExploration();
                    
                    DataExplorationInterface newDE = new DataExploration(fileName, null);
                    newDE.setDescription(de.getDescription());
                    newDE.setInformationMapId(de.getInformationMapId());
                    newDE.setInformationMapName(de.getInformationMapName());
                    newDE.setKeywords(de.getKeywords());

                    newDE.setLocation(location);
                    
                    // The views' stored states are read first: replacing an exploration of the
                    // same name deletes them.
                    for (final Iterator iterator = de.getBookmarks().iterator(); iterator.hasNext();)
                        ((BookmarkInterface)iterator.next()).getDataModelState();

                    saved = saveDataExploration(newDE, false, true); // The bookmarks are copied below.

                    if (saved)
                    {
                        final BookmarkInterface brokenView = getActiveBookmark();
                        
                        for (final Iterator iterator = de.getBookmarks().iterator(); iterator.hasNext();)
                        {
                            final BookmarkInterface view = (BookmarkInterface)iterator.next();
                            BookmarkInterface newView = new OMRBookmark(connection);
                            
                            newView.setName(view.getName());
                            newView.setDescription(view.getDescription());
                            newView.setKeywords(view.getKeywords());
                            newView.setDefault(view.isDefault());
                            newView.setDataExplorationID(newDE.getId());
                            
                            // Only the active bookmark is saved with the live viewer state. The
                            // others keep the state already stored with them.
                            if (brokenView != null && view.getId() != null && view.getId().equals(brokenView.getId()))
                            {
                            	saved = saveBookmark(newView, true); // Save the current state of the VDE.
                            }
                            else
                            {
                            	newView.setDataModelState(view.getDataModelState());
                            	saved = saveBookmark(newView, false); // Keep the saved model state.
                            }
                        }
                    }
                    
                    // If saved is true, then set the active DataExploration.
                    if (saved)
                	setActiveDataExploration(newDE);
                }

                // saved holds the result of the last save attempted in this branch.
                if (!saved)
                {
                  displayErrorDialog(Message.format(RB.getStringResource(RB_KEY, "saveFailed.fmt.txt", getLocale()), 
                                     RB.getStringResource(RB_KEY, "dataExploration.txt", getLocale())), r);
                }
            }
            catch (RemoteException e)
            {  
                e.printStackTrace();
               displayErrorDialog(Message.format(RB.getStringResource(RB_KEY, "saveFailedReason.fmt.txt", getLocale()), 
                                  RB.getStringResource(RB_KEY, "dataExploration.txt", getLocale()), e.getMessage()), r);
            }
            catch (ServiceException e)
            {  
                e.printStackTrace();
                displayErrorDialog(Message.format(RB.getStringResource(RB_KEY, "saveFailedReason.fmt.txt", getLocale()), 
                                   RB.getStringResource(RB_KEY, "dataExploration.txt", getLocale()), e.getMessage()), r);
            }
            catch (MdException e) 
            { 
                e.printStackTrace();
                displayErrorDialog(Message.format(RB.getStringResource(RB_KEY, "saveFailedReason.fmt.txt", getLocale()), 
                                   RB.getStringResource(RB_KEY, "dataExploration.txt", getLocale()), e.getMessage()), r);
            }
          }
       }
    }
  }
  
  /**
   * Display the specified message string in an alert box in the client browser.
   */
  private void displayErrorDialog(final String message, final HttpServletResponse r)
  {
    // Writes a complete small HTML page that raises an alert. Each call adds another page to the
    // same response. Write failures are only printed.
    try
    {
    	final PrintWriter pw2 = r.getWriter();
      
        pw2.println("<html><body>");
        pw2.println(BEGIN_SCRIPT);
        
        String messageStr = message;
        
        // Escape any special characters before using this string in a javascript call.
        messageStr = BaseUtil.escapeSpecialCharacters(messageStr);
        
        // Escape each newline so that it stays inside the JavaScript string literal.
        messageStr = Strings.replace( messageStr, 0, -1, NEW_LINE, "\\n" );
        
        final String msgStr = "alert(" + "\"" + messageStr + "\"" + ");";
      
        pw2.println(msgStr);
        pw2.println(END_SCRIPT);
        pw2.println("</body></html>");
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
  }

  // Return the EntryInterface that corresponds to this path.
  private EntryInterface getEntryInterface(final String path)
  {
    // Returns null when no repository matches, when its content cannot be ensured, or on a
    // repository error. A path with no name resolves to the root directory itself.
    EntryInterface r = null;

    final PathUrl pathUrl = new PathUrl(path);
  
    final String repos = pathUrl.getRepository();

    try
    {
      final RepositoryFactory factory = new RepositoryFactory(getSessionContext());
      final Repository repository = factory.getRepository(repos);
	
      if (repository == null)
      {
        logInfo("Could not obtain a report repository from this name: ", repos);
      }
      else
      {
        final OMIRepositoryInterface repo = (OMIRepositoryInterface)repository.getMetadataObject();
		
        boolean b = true;
        try
        {
          // Make sure the repository content exists before looking up the entry.
	      repository.ensureRepositoryContentExists(repo.getRootFolder(pathUrl.getRootTree()).getName());  
        }
        catch(RepositoryException e)
        {
          b = false;
          logInfo(null, e.getMessage());
        }
        catch(ServiceException e)
        {
          b = false;
          logInfo(null, e.getMessage());
        }
        catch(RemoteException e)
        {
          b = false;
          logInfo(null, e.getMessage());
        }
        catch(IllegalStateException e)
        {
          b = false;
          logInfo(null, e.getMessage());
        }

        if (b)
        {
          // Traverse the hierarchy of the path to find the destination directory.
          final DirectoryInterface directory = repository.getDirectory(repository.getRootDirectory());
          // With both a path and a name the entry is "path/name". With only a name it is looked up
          // directly under the root.
          if(pathUrl.getPath() != null && pathUrl.getName() != null)
          {
            final String newPath = pathUrl.getPath() + "/" + pathUrl.getName();
            r = directory.getEntry(newPath);
          }
          else if(pathUrl.getName() != null)
            r = directory.getEntry(pathUrl.getName());
          else
            r = directory;
        }
      }
    }
    catch (RepositoryException e)
    {
      logInfo(null, e.getMessage());
    }
    
    return r;
  }

  public void setError(final Exception error)
  {
    exception = error;
  }

  public Exception getError()
  {
    return exception;
  }
  
  /**
   * Returns the current top-level panel (eg. menubar selector)
   */
  public String getCurrentPanel()
  {
    return currentPanel;
  }
  
  /**
   * Sets the current top-level panel.
   */
  public void setCurrentPanel(final String panel)
  {
    // If a 'new' panel is selected then reset the 
    // expansion state so that the selector is displayed.
    
if(getRequest() != null && panel != null)
    if (currentPanel != null && 
	!panel.equals(currentPanel))
	{     
	  // make sure the collapsed state is reinitialized.
        getRequest().getSession().setAttribute(getId() + EXPANDED, "true");
	}

    // Stored even without a request. Only the reset of the expansion state needs one, and that
    // happens only when the panel really changes.
    currentPanel = panel;
  }
  
  /**
   * Any value is accepted. Only TWO_COLUMNS_LAYOUT is checked elsewhere; every other value behaves
   * as one column.
   */
  public void setLayoutStyle(final int layout)
  {
	  layoutType = layout;
  }
  
  public int getLayoutStyle()
  {
	  return layoutType;
  }

  public SessionContextInterface getSessionContext()
  {
    return sessionContext;
  }
   
  /**
   * Set the BusinessQuery object holding information about the dataExplorationSystem query.
   * @param model the new BusinessQuery object.
   */
  public void setDataModel(final Object model)
  {    
    // Anything that is not a BusinessQuery, including null, is ignored, so this cannot clear the
    // model.
    if (model instanceof BusinessQuery)
    {
      dataModel = (BusinessQuery)model;

      // The refresh is marked before reinitializing, so the data viewer rebuilds against the new
      // query.
      dv.setDataModelNeedsRefreshed();
      dv.reinitialize(false);
    }
  }

  /**
   * Returns the BusinessQuery object holding information about the dataExplorationSystem.
   */
  public Object getDataModel()
  {
    // The model is loaded lazily, only while it is unset and both a session context and a path
    // exist. A path to an information map builds a new selection; a path to a data exploration
    // restores its default bookmark instead.
    if ((dataModel == null) && (sessionContext != null) && (path != null))
    {
      try
      {
        List objectNames = null;
        List objectRoles = null;
        
        // Look up the metadata for the path.
        final MetadataInterface metadata = getMetadataInterface(path);

        if (metadata != null)
        {
          if (metadata instanceof BriefInformationMap)
          {
           // Converts the BriefInformationMap to an InformationMap
           final InformationMap map = InformationMapFactory.getInstance().newInformationMap(sessionContext, service, (BriefInformationMap)metadata);
           // The map label becomes the banner text, and the map id is kept for saving explorations
           // later.
           setHeaderSecondaryText(map.getLabel());
           this.informationMapId = map.getID();
           
           boolean isOLAP;

           int pageIdx = 0;

           isOLAP = map.getStructure().isOLAP();

           // objectNames is null at this point on every call. Relational maps therefore get a new
           // DataSelection with no result items, because the name loop runs zero times. OLAP maps
           // take the else branch and get a sample selection.
           if (!isOLAP && objectNames == null)
        	   objectNames = new ArrayList();
	
           if (objectNames != null)
           {
               // Create a new DataSelection object.
               dataModel = DataSelectionFactory.newDataSelection(map);			   
               final DataSelection dataSelectionObject = (DataSelection)dataModel;
			   
               /* Retrieve the pre-defined data items from the business domain model.
                * For instance, it can be a data source which holds a list of
                * data items.
                */
			   
               // dataItemObjects hold a reference to a BusinessItem (i.e., MapFolder, DataItem) objects.  
               final List dataItemObjects = map.getRootMapFolder().getItems();

               final List resultLabel = new ArrayList();
               final List resultObj = new ArrayList();
			   
               BusinessItem businessItem = null;
               // Labels are collected from the last root item to the first, so when two top-level
               // data items share a label, indexOf below finds the later item in the folder. Only
               // direct DataItem children of the root folder are collected; items inside
               // subfolders are never matched.
               for (int x = dataItemObjects.size() - 1; x >= 0; x--)
               {
                   businessItem = (BusinessItem)dataItemObjects.get(x);
				   
                   if (businessItem instanceof DataItem)
                   {
                       resultLabel.add(businessItem.getLabel());       
                       resultObj.add(businessItem);
                   }
               }
			   
               final List processed = new ArrayList();
			   
               final int size = objectNames.size();

               for (int x = 0; x < size; x++)
               {
                 // The objName corresponds to the string value of the businessItem selected
                 // from the IQ Model.  i.e., 'Engine Size'
                 final String objName = (String)objectNames.get(x);
				  
                 final int index = resultLabel.indexOf(objName);

                 if (index == -1)
                    continue;
					  
                 final DataItem dataItem = (DataItem)resultObj.get(index);
				  
                 if (isOLAP)
                 {
                   // Check for duplicates in the dimension hierarchy.
              	   Role role = null;
              	   // Roles line up with objectNames by index. A missing or short roles list leaves
              	   // the role null for the remaining items.
              	   if (objectRoles != null && objectRoles.size() > x)
					  role = (Role)objectRoles.get(x);
	  	
		       final String name = BusinessQueryOLAPUtil.getDimensionName(dataSelectionObject.getBusinessModel(), 
								       dataItem);
			
		       // OLAP results keep at most one item per dimension, except measures, which are
		       // always added. For example, two levels of the same time dimension yield only the
		       // first one, while two measures are both added.
		       if (!processed.contains(name) || 
                           BusinessQueryOLAPUtil.isInMeasureDimension(dataSelectionObject.getBusinessModel(), dataItem))
		       {
			 processed.add(name);

			 final DataItemReference businessItemRef = dataSelectionObject.newDataItemReference(dataItem);

			 dataSelectionObject.addBusinessItem(businessItemRef);
		         dataSelectionObject.addResultItem(businessItemRef, role);
		       }
                 }
                 else
                 {
                   final DataItemReference businessItemRef = dataSelectionObject.newDataItemReference(dataItem);

                   dataSelectionObject.addBusinessItem(businessItemRef);
                   dataSelectionObject.addResultItem(businessItemRef, Role.COLUMN);  
                 }
               }
           }
           else  // objectNames == null
           {
                // Create a SampleDataSelection object.
                dataModel = DataSelectionFactory.newSampleDataSelection(map, null);
           }
          }
          else if (metadata instanceof DataExplorationEntryInterface)
          {
            setActiveDataExploration(getDataExploration(metadata.getReposId()));
          }
        }
        
        // configureModel is called even when no model was produced, for example for an
        // unrecognized metadata type.
        com.ralnoro.dataexplorer.Util.configureModel(dataModel);
        
        if (dataModel != null)
        	referenceInfo = dataModel.getBusinessModel().getBaseModel().getReferenceInfo();
          
      }
      catch (MetadataException e)
      {
        // On these failures the error is recorded for write() to show, and null is returned.
        // dataModel stays unset, so the next call tries to load again.
        setError(e);
        return null;
      }
      catch (RemoteException e)
      {
        setError(e);
        return null;
      }
      catch (ServiceException e)
      {
        setError(e);
        return null;
      } 
      catch (MdException e)
      { 
        // Unlike the other failures, this one does not return early. Whatever dataModel holds is
        // returned, and the recorded error still replaces the page on the next write.
        setError(e);
        e.printStackTrace();
      }
    }

    return dataModel;
  }
  
  public BusinessModelReferenceInfo getReferenceInfo()
  {
      return referenceInfo;
  }
  
  public void getReferenceInfo(BusinessModelReferenceInfo referenceInfo)
  {
      this.referenceInfo = referenceInfo;
  }
  
  /**
   * The metadata service is created once and reused for later lookups.
   */
  private MetadataInterface getMetadataInterface(String path) throws MetadataException
  {
      if (service == null)
            service = IntelligentQueryMetadataServiceFactory.newService();

      // Get the metadata interface.
      final MetadataInterface metadata = service.getMetadataInterface(sessionContext, new PathUrl(path));
  
      return metadata;
  }
  
  //
  // Bookmarking methods
  //------------------------------------------------------------
  //
  
  /**
   * Copies the given {@link com.ralnoro.dataexplorer.views.BookmarkInterface bookmark}.
   * The bookmark is copied to the specified {@link com.ralnoro.dataexplorer.views.DataExplorationInterface DataExploration}
   * or if the 'DataExploration' is <code>null</code> then a DataExploration will be created with the specified name.
   * 
   * @param bookmark the bookmark to copy
   * @param exploration the DataExploration to copy the bookmark to
   * @param deName the name of the new DataExploration to copy the bookmark to
   * @return the copied bookmark if successful, null if unsuccessful
   * 
   * @throws RemoteException
   * @throws ServiceException
   * @throws MdException
   */
  public BookmarkInterface copyBookmark(final BookmarkInterface bookmark, final DataExplorationInterface exploration, final String deName) throws RemoteException, ServiceException, MdException
  {
    // Only the name, description and state are copied. A null target exploration creates a new one
    // in the personal folder, using the source exploration's information map; the copy becomes its
    // default bookmark.
    if (!isBookmarkingEnabled())
      return null;
      
      BookmarkInterface copy = new OMRBookmark(connection);
      
      copy.setName(bookmark.getName());
      copy.setDescription(bookmark.getDescription());
      copy.setDataModelState(bookmark.getDataModelState());

      // A null deName falls back to the bookmark name.
      if (exploration == null)
      {
        DataExplorationInterface de = new DataExploration();

        String deNameStr = deName;
        
        if (deNameStr == null)
        	deNameStr = bookmark.getName();
      
        de.setName(deNameStr);
        
        DataExplorationInterface oldDE = getDataExploration(bookmark.getDataExplorationID());
          
        de.setInformationMapId(oldDE.getInformationMapId());
        de.setInformationMapName(oldDE.getInformationMapName());
     
        de.setDescription(bookmark.getDescription());
        de.setLocation(getPersonalFolder());
  
        logDebug("Copy bookmark " + bookmark.getName() + " from", oldDE.getName() + " to " + deNameStr);

        // Save the new DataExploration without a default bookmark.
        final boolean saved = saveDataExploration(de, false, false);
        
        // A new exploration that saved successfully is kept even if the bookmark save below fails.
        if (!saved)
           return null;
                  
        copy.setDataExplorationID(de.getId());
        copy.setDefault(true);
      }
      else
      {
        copy.setDataExplorationID(exploration.getId());
      }
      
      // Save the new bookmark.
      final boolean saved = saveBookmark(copy, false);
      
      if (!saved)
          return null;
      
      return copy;
  }
  
  /**
   * Moves the given {@link com.ralnoro.dataexplorer.views.BookmarkInterface bookmark}.
   * The bookmark is moved to the specified {@link com.ralnoro.dataexplorer.views.DataExplorationInterface DataExploration}
   * or if the 'DataExploration' is <code>null</code> then a DataExploration will be created with the specified name.
   * 
   * @param bookmark the bookmark to move
   * @param exploration the DataExploration to move the bookmark to
   * @param deName the name of the new DataExploration to move the bookmark to
   * @return the moved bookmark if successful, null if unsuccessful
   * 
   * @throws RemoteException
   * @throws ServiceException
   * @throws MdException
   */
  public BookmarkInterface moveBookmark(final BookmarkInterface bookmark, final DataExplorationInterface exploration, final String deName) throws RemoteException, ServiceException, MdException
  {
    if (!isBookmarkingEnabled())
      return null;
      
      // The delete happens before anything is saved. If creating the new exploration or saving the
      // bookmark fails below, the method returns null and the bookmark is already gone from its
      // original exploration.
      boolean success = deleteBookmark(bookmark);
      
      if (!success)
	      return null;

      // The id is cleared so that the save below stores the bookmark as a new entry instead of the
      // one just deleted.
      bookmark.setId(null);

      if (exploration == null)
      {
	      DataExplorationInterface de = new DataExploration();
        
        String deNameStr = deName;
        
        if (deNameStr == null)
          deNameStr = bookmark.getName();
      
        de.setName(deNameStr);

        DataExplorationInterface oldDE = getDataExploration(bookmark.getDataExplorationID());
          
        de.setInformationMapId(oldDE.getInformationMapId()); 
        de.setInformationMapName(oldDE.getInformationMapName());
        
        de.setDescription(bookmark.getDescription());
        de.setLocation(getPersonalFolder());

        logDebug("Move bookmark " + bookmark.getName() + " from", oldDE.getName() + " to " + deNameStr);
  
        // Save the new DataExploration without a default bookmark.
        final boolean saved = saveDataExploration(de, false, false);

        if (!saved)
            return null;

        bookmark.setDataExplorationID(de.getId());
        bookmark.setDefault(true);
      }
      else
      {
              bookmark.setDataExplorationID(exploration.getId());
      }
      
      // Save the moved bookmark.
      final boolean saved = saveBookmark(bookmark, false);
      
      if (!saved)
        return null;

      return bookmark;
  }
  
  /**
   * Gets the list of Data Explorations of this user.
   * 
   * @return the user's list of data explorations
   * 
   * @throws ServiceException
   * @throws RemoteException
   * @throws MdException
   */
  public List getDataExplorationList() throws ServiceException, RemoteException, MdException
  {
    // The exploration system is created on first use. null is returned when bookmarking is
    // disabled.
    if (dataExplorationSystem == null)
      this.createDataExplorationSystem();

    if (!isBookmarkingEnabled())
      return null;
      
      return dataExplorationSystem.getDataExplorationList();
  }

  /**
   * Builds a tree of data explorations from the DataExplorationSystem.
   * @param loc the locale used for the tree
   * @return the user's list of data explorations  
   * @throws RemoteException if there is an exception contacting the server
   * @throws MdException if the metadata cannot be read
   */
  public TreeNode getUsersDataExplorations(final Locale loc) throws RemoteException, MdException, ServiceException
  {
    if (dataExplorationSystem == null)
        this.createDataExplorationSystem();

    if (!isBookmarkingEnabled())
      return null;
      
    // Any failure while building the tree is swallowed, and null or the partly obtained node is
    // returned.
    TreeNodeInterface tni = null;
    
    try
    {
          tni = dataExplorationSystem.getTreeNode(loc, this.getPersonalFolder());
              
	  connection.logDebug("Returning TreeNode with name:", tni.getName(), _loggingContext);
          
          return tni;
    }
    catch (Exception e)
    {
      // Return whatever tree node was obtained.
    }
    
    return tni;
  }
  
  /**
   * <p>Saves the given {@link com.ralnoro.dataexplorer.views.BookmarkInterface bookmark} to the metadata server. 
   * The state of the Visual Data Explorer can be retrieved from within the method,
   * or {@link com.ralnoro.dataexplorer.views.BookmarkInterface bookmark}.getDataModelState().</p>
   * 
   * @param bookmark the bookmark to save
   * @param useCurrentState a flag for using the current state of the viewer to save the 'bookmark'
   * @return true if successful, false if unsuccessful
   * 
   * @throws RemoteException
   * @throws MdException
   * @throws ServiceException
   */
  public final boolean saveBookmark(final BookmarkInterface bookmark, final boolean useCurrentState) throws RemoteException, MdException, ServiceException
  {
	  // With useCurrentState, or with no stored state, the live viewer is turned into XML report
	  // text using the current visuals, layout, filter and drill display and page sizes. Otherwise
	  // the stored state is saved unchanged.
	  if (dataExplorationSystem == null)
          this.createDataExplorationSystem();

	  if (!isBookmarkingEnabled())
	      return false;
	  
    final ViewModelInterface model = dataExplorationSystem.getModel();

    String dataModelState = bookmark.getDataModelState();
    
    if (useCurrentState || (dataModelState == null))
    {
      // Convert the state of a VDE to an IQ Report.
      
      final DataViewer dataViewer = (DataViewer)getComponent(VISUALDATAEXPLORER_DATAVIEWER);

      final List visuals = getVisuals();

      int style = 1;
      if (getLayoutStyle() == VisualDataExplorer.TWO_COLUMNS_LAYOUT)
        style = 2;
      
      AbstractBaseTableView tv = null;

      if (visuals.contains("TABLE"))
      {
	
	BaseCompositeTransformation baseCompositeTransformation = dataViewer.getTable();
	  
	if (baseCompositeTransformation != null)
	{
	  if (baseCompositeTransformation instanceof TableViewComposite)
	    tv = (AbstractBaseTableView)baseCompositeTransformation.getComponent("TABLEVIEW_TABLEDATA");
	  else if (baseCompositeTransformation instanceof OLAPTableViewComposite)
	    tv = (AbstractBaseTableView)baseCompositeTransformation.getComponent("OLAPTABLEVIEW_TABLEDATA");
	}
      }

      AbstractBaseTableView tcv = null;

      // Color-mapped page sizes are read only for OLAP data, matching the rule that relational
      // data never keeps that visual.
      if (visuals.contains("COLOR_MAPPED_TABLE") && isOLAP())
	  {
	
		final BaseCompositeTransformation baseCompositeTransformation = dataViewer.getColorMappedTable();
	  
		if (baseCompositeTransformation != null && baseCompositeTransformation instanceof GraphOLAPTableViewComposite)
		  tcv = (AbstractBaseTableView)baseCompositeTransformation.getComponent("GRAPHOLAPTABLEVIEW_TABLEDATA");
	  }
      
      // The dataModel field is used directly, so no lazy load is triggered while saving.
      final SASReport report = com.ralnoro.dataexplorer.Util.createSASReport(visuals, style, 
                                                   dataViewer.isAppliedFiltersVisible(), 
                                                   dataViewer.isDrillStateVisible(),
                                                   dataModel, 
                                                   com.ralnoro.dataexplorer.Util.getRulesMap(dataViewer),
                                                   getLocale());
      
      if (tv != null)
      {
          final Table table = (Table)com.ralnoro.dataexplorer.Util.findVisual(report, "TABLE");
          table.setVisibleColumns(tv.getColumnPageSize());
          table.setVisibleRows(tv.getRowPageSize());
      }

      if (tcv != null)
	  {
	  
		final Table table = (Table)com.ralnoro.dataexplorer.Util.findVisual(report, "COLOR_MAPPED_TABLE");
		table.setVisibleColumns(tcv.getColumnPageSize());
		table.setVisibleRows(tcv.getRowPageSize());
	  }

	  dataModelState = XML.getXMLAsString(report);
    }
	
    // On success the exploration is refreshed, so its bookmark list includes the saved bookmark.
    final boolean saved = model.saveView(bookmark.getDataExplorationID(), bookmark, dataModelState);

    if (saved)
    {
      dataExplorationSystem.refreshDE(bookmark.getDataExplorationID());
      logDebug("Saved a Bookmark with name:", bookmark.getName());
    }

    return saved;
  }
  
  /**
   * <p>Saves the given {@link com.ralnoro.dataexplorer.views.DataExplorationInterface data exploration}
   *  to the metadata server.</p>
   * 
   * @param de the data exploration to save
   * @param saveBookmarkToo true to also save a default bookmark with the current state of the viewer
   * @param useExistingID passed on to the model when the data exploration is saved
   * @return true if successful, false if unsuccessful
   * @throws RemoteException
   * @throws MdException
   * @throws ServiceException
   */
  public final boolean saveDataExploration(final DataExplorationInterface de, final boolean saveBookmarkToo, final boolean useExistingID) throws RemoteException, MdException, ServiceException
  {
   if (dataExplorationSystem == null)
    createDataExplorationSystem();

    if (!isBookmarkingEnabled())
      return false;

    final ViewModelInterface model = dataExplorationSystem.getModel();

    final String predeterminedLocation = de.getLocation();
    
    // A missing or empty location means the personal folder. Any other location must resolve to a
    // metadata repository id, or nothing is saved and false is returned.
    if ((predeterminedLocation == null) || "".equals(predeterminedLocation))
        de.setLocation(getPersonalFolder());
    else
    {
      final com.ralnoro.services.information.metadata.PathUrl p = new com.ralnoro.services.information.metadata.PathUrl(predeterminedLocation);

      // Only folders in a metadata repository can be saved to.
      final String saveRepository = p.getRepository();
      final String repositoryId = connection.getRepositoryId(saveRepository);
      
      if (repositoryId == null)
      {
        logInfo("Error: Cannot save to the selected location.", "You can only save to folders in an OMI repository.");
        
        return false;
      }
    }

    // Attempts to save the new 'DataExploration'.
    boolean saved = model.saveDataExploration(de, useExistingID, dataExplorationSystem);

    // After a successful save the list is refreshed and the exploration opened. The optional
    // default bookmark's result then replaces the return value.
    if (saved)
    {
      dataExplorationSystem.refreshDataExplorationList();
      dataExplorationSystem.openDataExploration(de);

      if (saveBookmarkToo)
      {
        // Add a tree node to DE
        BookmarkInterface bookmark = new Bookmark(null, de.getName(), null);
        
        bookmark.setDataExplorationID(de.getId());
        bookmark.setDefault(true);
	
        saved = saveBookmark(bookmark, true); //  Save the current state of the VDE.
      }
    
      if (view != null && dataExploration != null)
      {
          // The banner uses the active exploration and bookmark joined by a space, not the
          // exploration just saved.
          setHeaderSecondaryText(dataExploration.getName() + " " + view.getName());
      }
    
      logDebug("Saved a DataExploration with name:", de.getName());
    }
 
    return saved;
  }
  
  /**
   * <p>Deletes the specified {@link com.ralnoro.dataexplorer.views.BookmarkInterface bookmark} from the 
   * metadata server.</p>
   * 
   * @param bookmark the bookmark to delete
   * @return true if deleted, false if the {@link com.ralnoro.dataexplorer.views.BookmarkInterface bookmark}
   * was <code>null</code> or the delete was unsuccessful.
   * @throws RemoteException
   * @throws MdException
   * @throws ServiceException
   */
  public final boolean deleteBookmark(final BookmarkInterface bookmark) throws RemoteException, MdException, ServiceException
  {
   if (dataExplorationSystem == null)
     createDataExplorationSystem();

   if (!isBookmarkingEnabled())
     return false;

   boolean deleted = false; 
    
    // A null bookmark returns false. Otherwise the local exploration drops the bookmark and is
    // refreshed, whatever deleteView returned.
    if (bookmark != null)
    {
      final ViewModelInterface model = dataExplorationSystem.getModel();

      String deID = bookmark.getDataExplorationID();
      deleted = model.deleteView(deID, bookmark.getId());
      
      // Remove from this object's store.
      DataExplorationInterface de = getDataExploration(deID);
      de.removeBookmark(bookmark);
      dataExplorationSystem.refreshDE(deID);

      logDebug(null, "Deleted a Bookmark ");
    }
    return deleted;
  }
  
  /**
   * <p>Deletes the specified {@link com.ralnoro.dataexplorer.views.DataExplorationInterface data exploration}
   *  from the metadata server.</p>
   * 
   * @param de the data exploration to delete
   * @return true if deleted, false if the {@link com.ralnoro.dataexplorer.views.DataExplorationInterface data exploration}
   * was <code>null</code> or the delete was unsuccessful.
   * @throws RemoteException
   * @throws MdException
   * @throws ServiceException
   */
  public final boolean deleteDataExploration(final DataExplorationInterface de) throws RemoteException, MdException, ServiceException
  {
   if (dataExplorationSystem == null)
     createDataExplorationSystem();

   if (!isBookmarkingEnabled())
     return false;

   boolean deleted = false;
    
    // Local lists are refreshed only when the server delete succeeded.
    if (de != null)
    {
      final ViewModelInterface model = dataExplorationSystem.getModel();
      deleted = model.deleteDataExploration(de);
      
      if (deleted)
      {
        // Remove from this object's store.
	    dataExplorationSystem.refreshDEsWhenDEisRemoved(de.getId());
        logDebug(null, "Deleted a DataExploration ");
        dataExplorationSystem.refreshDataExplorationList();
      }
    }

    return deleted;
  }

  /**
   * Retrieves the {@link com.ralnoro.dataexplorer.views.DataExplorationInterface data exploration}
   * for the specified <code>deID</code>, the data exploration id.
   * 
   * @param deID the id of the data exploration
   * @return the {@link com.ralnoro.dataexplorer.views.DataExplorationInterface data exploration} or null
   * @throws RemoteException
   * @throws MdException
   * @throws ServiceException
   */
  public DataExplorationInterface getDataExploration(final String deID) throws RemoteException, MdException, ServiceException
  {
    if (dataExplorationSystem == null)
      createDataExplorationSystem();

    if (!isBookmarkingEnabled())
      return null;
      
      return dataExplorationSystem.getModel().getDataExploration(deID);
  }

  /**
   * Retrieves the {@link com.ralnoro.dataexplorer.views.DataExplorationInterface data exploration}
   * for the specified 'path', which could be a metadata URL.
   * 
   * @param path the path of the data exploration
   * @return the {@link com.ralnoro.dataexplorer.views.DataExplorationInterface data exploration} or null
   * @throws RemoteException
   * @throws MdException
   * @throws ServiceException
   */
  public DataExplorationInterface getDataExplorationForPath(final String path) throws RemoteException, MdException, ServiceException
  {
	  if (dataExplorationSystem == null)
	      createDataExplorationSystem();

	  if (!isBookmarkingEnabled())
	      return null;
	  
    DataExplorationInterface de = null;
    
    MetadataInterface metadata = getMetadataInterface(path);
    
    if (metadata != null)
    {
      final String categoryId = metadata.getReposId();
      de = dataExplorationSystem.getModel().getDataExploration(categoryId);
    }

    return de;
  }
  
  /**
   * Retrieves the {@link com.ralnoro.dataexplorer.views.BookmarkInterface bookmark}
   * for the specified 'deID', the data exploration id. A bookmark
   * belongs to a {@link com.ralnoro.dataexplorer.views.DataExplorationInterface data exploration}
   * 
   * @param deID the id of the data exploration
   * @param viewID the id of the bookmark 
   * @return the {@link com.ralnoro.dataexplorer.views.BookmarkInterface bookmark} or null
   * @throws RemoteException
   * @throws MdException
   * @throws ServiceException
   */
  public BookmarkInterface getBookmark(final String deID, final String viewID) throws RemoteException, MdException, ServiceException
  {
    if (dataExplorationSystem == null)
      createDataExplorationSystem();

    if (!isBookmarkingEnabled())
      return null;
      
      return dataExplorationSystem.getModel().getView(deID, viewID);
  }

  /**
   * Retrieves the {@link com.ralnoro.dataexplorer.views.BookmarkInterface bookmark}
   * for the specified {@link com.ralnoro.dataexplorer.views.DataExplorationInterface data exploration} and
   * name for the bookmark.
   * 
   * @param de the data exploration
   * @param name the name of the bookmark
   * @return the {@link com.ralnoro.dataexplorer.views.BookmarkInterface bookmark} if found, null if not
   */
  public BookmarkInterface getBookmarkForDataExploration(final DataExploration de, final String name)
  {
  	if (!isBookmarkingEnabled())
  		return null;

          if (de != null && name != null)
          {
              final Iterator iter = de.getBookmarks().iterator();
              
              while (iter.hasNext())
              {
                  final BookmarkInterface bi = (BookmarkInterface)iter.next();
                  
                  if (name.equals(bi.getName()))
                      return bi;
              }
          }
          return null;
  }

  /**
   * Returns the current active {@link com.ralnoro.dataexplorer.views.DataExplorationInterface data exploration}.
   * This method does not execute the data model or return the current active {@link com.ralnoro.dataexplorer.views.BookmarkInterface bookmark}.
   */
  public final DataExplorationInterface getActiveDataExploration()
  {
      return dataExploration;
  }

  /**
   * Returns the current active {@link com.ralnoro.dataexplorer.views.BookmarkInterface bookmark}.
   * This method does not execute the data model or return the current active {@link com.ralnoro.dataexplorer.views.DataExplorationInterface data exploration}.
   */
  public final BookmarkInterface getActiveBookmark()
  {
      return view;
  }

  /**
   * Sets the current active {@link com.ralnoro.dataexplorer.views.DataExplorationInterface data exploration}.
   * This method also modifies the active {@link com.ralnoro.dataexplorer.views.BookmarkInterface bookmark}, by 
   * calling {@link #setActiveBookmark(BookmarkInterface)}.
   */
  public final void setActiveDataExploration(final DataExplorationInterface de) throws RemoteException, MdException, ServiceException, MetadataException
  {
    // Setting an exploration also makes its default bookmark active; null clears both.
    dataExploration = de;
    
    // Set the active bookmark.
    if (dataExploration != null)
    {
      final BookmarkInterface view = dataExploration.getDefaultBookmark();
	  
      setActiveBookmark(view);
    }
    else
    {
      setActiveBookmark(null);
    }
  }
  
  
  /**
   * <p>Sets the current active {@link com.ralnoro.dataexplorer.views.BookmarkInterface bookmark}.
   * This method does not modify the active {@link com.ralnoro.dataexplorer.views.DataExplorationInterface data exploration}.</p>
   * 
   * <p>The {@link com.ralnoro.dataexplorer.views.BookmarkInterface bookmark}.getDataModelState() is
   * opened and the Visual Data Explorer state must be restored according to what
   * was in the saved 'Bookmark' state.</p>
   */
  public final void setActiveBookmark(final BookmarkInterface view) throws RemoteException, MdException, ServiceException
  {
    // The bookmark is stored even when bookmarking is disabled. Restoring its state happens only
    // when it is non-null and the exploration system is available.
    this.view = view;
    
    if (this.view != null)
    {
          if (dataExplorationSystem == null)
            createDataExplorationSystem();
    }

    if (!isBookmarkingEnabled())
        return;
        
    // Update data model.
    if (view != null)
    {
      final DataViewer dv = (DataViewer)getComponent(VISUALDATAEXPLORER_DATAVIEWER);
          // The active exploration is replaced by the one the bookmark belongs to. This overrides
          // any exploration a caller passed to setActiveDataExploration.
          this.dataExploration = dataExplorationSystem.openDataExploration(view.getDataExplorationID());

    // A stored state is either serialized data model text or a full XML report. Only the report
    // form carries visuals and layout; the other form replaces just the query.
    String model = view.getDataModelState();

    // A state that is not an XML report is read as a stored data model.

    if (!model.startsWith("<?xml"))
    {
      try
      {
        dataModel = Utilities.getDataModel(model, getSessionContext());
        
        dv.setDataModelNeedsRefreshed();
        dv.reinitialize(false);

        if (dataModel != null)
            referenceInfo = dataModel.getBusinessModel().getBaseModel().getReferenceInfo();

      }
      catch (com.ralnoro.metadata.MdException e)
      {
        e.printStackTrace();
      }
    }
    else
    {
          try
	  {
	    // The report is read as UTF-8 bytes, the same encoding XML.getXMLAsString output is stored
	    // in by saveBookmark.
	    final ByteArrayInputStream stream = new ByteArrayInputStream(model.getBytes("utf-8"));
            final SASReport report = SASReportCreationHelper.createSASReport(stream, getSessionContext());

	    final List dataModels = report.getData().getIQDataList();
	    
            // The first non-null business query found across all data sections becomes the model;
            // the rest are ignored.
            for (int x = 0; x< dataModels.size(); x++)
            {
              final IQData data = (IQData)dataModels.get(x); 
              
              final int size = data.getBusinessQueryCount();
              
              for (int i=0; i < size; i++)
              {          
                try
                {
		  dataModel = data.getBusinessQuery(i);
		  dataModel = data.getBusinessQuery(i);
		    
		  if (dataModel != null)
                  referenceInfo = dataModel.getBusinessModel().getBaseModel().getReferenceInfo();
                }
                catch (MetadataException e)
                {
                  setError(e);
                  setActiveBookmark(null);
                }
                    
                if (dataModel != null)
                  break;
              }
            }

            // Visuals are cleared so that readVisuals rebuilds the list purely from the report.
            // Drill state and applied filters start hidden and are turned on only by matching text
            // elements.
            if (visuals != null)
        	visuals.clear();
            
            dv.setDrillStateVisible(false);
            dv.setAppliedFiltersVisible(false);
       
            dv.setDataModelNeedsRefreshed();
            dv.reinitialize(false);
            
            final Iterator sectionIter = report.getView().getSections().iterator();
            while (sectionIter.hasNext())
            {	
		final Section section = (Section)sectionIter.next();
                final List elements = section.getBody().getVisualElements();
                
                // Each section with elements sets the layout in turn, so the last such section
                // decides it. After an error in the query loop, no visuals are read.
                if (elements != null && getError() == null && dv != null)
                {
            	  if (readVisuals(elements, report) == 1)
                    setLayoutStyle(VisualDataExplorer.ONE_COLUMN_LAYOUT);
                  else
                    setLayoutStyle(VisualDataExplorer.TWO_COLUMNS_LAYOUT);
                }
            }
          }
          catch (SASReportCreationHelperException e)
          {
            e.printStackTrace();
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      
      // Map settings are applied again after every restore, because the data model may have
      // changed.
      if (getEsriMapConfig() != null)
        ESRIMapConfig.configure(getEsriMapConfig(), this);
      }	
  }

  /**
   * Returns the widest grid extent found, at least 1. The extent recurses into containers. It also
   * appends one visuals entry per table or graph, restores table page sizes, and applies rules
   * contexts to the live data viewer components.
   */
  private int readVisuals(final List elements, final SASReport report)
  {
    final Iterator visualIter = elements.iterator();

    int columnCount = 1;

    while (visualIter.hasNext())
    {
      if (visuals == null)
        visuals = new ArrayList();

      final ViewElement ve = (ViewElement)visualIter.next();

      if (ve instanceof VisualElement && ((VisualElement)ve).getConstraint() instanceof GriddedConstraint)
      {
          final GriddedConstraint gb = (GriddedConstraint)((VisualElement)ve).getConstraint();

          // The extent is column plus span minus one. For example, column 2 with span 2 gives 3,
          // and column 1 with span 1 gives 1. Any result above 1 makes setActiveBookmark choose
          // the two-column layout.
          final int span = gb.getColumn() + (gb.getColumnSpan() -1);

          if (span > columnCount)
            columnCount = span; 
      }

      if (ve instanceof Table)
      {
        // A table whose name starts with COLOR_MAPPED_TABLE maps to the color-mapped viewer. Every
        // other table, named or not, maps to the plain table viewer.
        if( ve.getName() != null && ve.getName().startsWith("COLOR_MAPPED_TABLE")) 
        {
            visuals.add("COLOR_MAPPED_TABLE");
            final int rowPage  = ((Table)ve).getVisibleRows();
            final int colPage  = ((Table)ve).getVisibleColumns();

            final BaseCompositeTransformation bkt = this.dv.getColorMappedTable();

            AbstractBaseTableView tv = null;
            
            if (bkt instanceof GraphOLAPTableViewComposite)
            {
              tv = (AbstractBaseTableView)((GraphOLAPTableViewComposite)bkt).getComponent("GRAPHOLAPTABLEVIEW_TABLEDATA");
              tv.setColumnPageSize(colPage);
              tv.setRowPageSize(rowPage);
            }
        } 
        else 
        {
            visuals.add("TABLE");

            final int rowPage  = ((Table)ve).getVisibleRows();
            final int colPage  = ((Table)ve).getVisibleColumns();

            final BaseCompositeTransformation bkt = this.dv.getTable();

            AbstractBaseTableView tv = null;
            Context rc = null;
            
            // The rules context flag is false for the relational table view and true for the OLAP
            // one. Page sizes come from the saved report so the restored view shows the same
            // number of rows and columns.
            if (bkt instanceof TableViewComposite)
            {
                tv = (AbstractBaseTableView)((TableViewComposite)bkt).getComponent("TABLEVIEW_TABLEDATA");
                rc = ROMToRulesContextAdapter.getRulesContext((Table)ve, tv, false);
                tv.setColumnPageSize(colPage);
                tv.setRowPageSize(rowPage);
            }
            else if (bkt instanceof OLAPTableViewComposite)
            {
                tv = (AbstractBaseTableView)((OLAPTableViewComposite)bkt).getComponent("OLAPTABLEVIEW_TABLEDATA");
                rc = ROMToRulesContextAdapter.getRulesContext((Table)ve, tv, true);
                tv.setColumnPageSize(colPage);
                tv.setRowPageSize(rowPage);
            }
            if (tv != null)
              tv.setRulesContext(rc);
        }
      }
      else if (ve instanceof Graph)
      {
	DataModel dataModel2 = null;
        final Graph graph = (Graph)ve;
	
	final String name = graph.getName();
	    
	// Graph names are compared without regard to case. A graph with any other name adds no visual
	// but still gets a rules context computed below.
	if ("BAR_CHART".equalsIgnoreCase(name))
	{
          visuals.add("BAR_CHART");
          final BarChart barchart = (BarChart)dv.getBarChart().getGraph();
          dataModel2 = barchart.getDataModel();
	}
	else if("PIE_CHART".equalsIgnoreCase(name)) 
	{
          visuals.add("PIE_CHART");
          final PieChart piechart = (PieChart)dv.getPieChart().getGraph();
          dataModel2 = piechart.getDataModel();
	}
        else if("LINE_CHART".equalsIgnoreCase(name))
        {
          visuals.add("LINE_CHART");
          final LineChart linechart = (LineChart)dv.getLineChart().getGraph();
          dataModel2 = linechart.getDataModel();
        }
        else if("BARLINE_CHART".equalsIgnoreCase(name))
        {
          visuals.add("BARLINE_CHART");
          final BarLineChart linechart = (BarLineChart)dv.getBarLineChart().getGraph();
          dataModel2 = linechart.getDataModel();
        }
        else if("SCATTER_PLOT".equalsIgnoreCase(name))
	{
          visuals.add("SCATTER_PLOT");
          final ScatterPlot scatterplot = (ScatterPlot)dv.getScatterPlot().getGraph();
          dataModel2 = scatterplot.getDataModel();
	}
	    else if("LINE_PLOT".equalsIgnoreCase(name)) 
	{
          visuals.add("LINE_PLOT");
          final LinePlot lineplot = (LinePlot)dv.getLinePlot().getGraph();
          dataModel2 = lineplot.getDataModel();
	}
	    else if("TILE_CHART".equalsIgnoreCase(name)) 
	    {
          visuals.add("TILE_CHART");
          final TileChart chart = (TileChart)dv.getTileChart().getGraph();
          dataModel2 = chart.getDataModel();
	}
	    else if("MAP".equalsIgnoreCase(name)) 
	{
      // MAP is only listed here. No graph model is looked up, so no rules context is applied.
      visuals.add("MAP");
	}
	
        final Context rc = ROMToRulesContextAdapter.getRulesContext((Graph)ve, false);

        if(dataModel2 != null)
          dataModel2.setRulesContext(rc);
      }
      else if (ve instanceof Text)
      {

        // The name of a text element determines whether the drill path and/or applied filters text elements 
        // should be displayed.
        final Text t = (Text)ve;
        final String name = t.getName();
        if (name != null && name.trim().length() > 0)
        {
          // These text elements were switched off before readVisuals ran. Only a name beginning
          // with DrillState or AppliedFilters turns the matching display back on.
          if (name.startsWith("DrillState"))
            dv.setDrillStateVisible(true);
          else if (name.startsWith("AppliedFilters"))
            dv.setAppliedFiltersVisible(true);
        }
      }
      else if (ve instanceof Container)
      {
        final List children = ((Container)ve).getVisualElements();
        final int c = readVisuals(children, report);
        if (c > columnCount)
          columnCount = c;
      }
    }
    return columnCount;
  }
  
  public void openDataExploration(final DataExplorationInterface de) throws RemoteException, MdException, ServiceException
  {
    if (dataExplorationSystem == null)
      createDataExplorationSystem();

    if (!isBookmarkingEnabled())
      return;

    dataExplorationSystem.openDataExploration(de);
  }
  
  public String getLastSaveType()
  {
      return fileSaveType;
  }

  public String getLastOpenType()
  {
      return fileOpenType;
  }

  public String getLastSavePath()
  {
      return fileSavePath;
  }

  /**
   * Returns the location of the user's personal folder in the metadata.
   * 
   * @return the location of the user's personal folder
   */
  public String getPersonalFolder()
  {
	  // The folder is computed once and cached. A failed connection still passes a null connection
	  // to completeThePersonalLocation, and that result is cached too.
	  if (personalFolder == null)
	  {
 		  String prefix = null;
 		  if (getVisualDataExplorerViewerConfig() != null)
 			  prefix = getVisualDataExplorerViewerConfig().getPersonalDataExplorationFolder();
 		  if (connection == null)
 		  {
 			try {
				connection = new OMRConnection(sessionContext);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (MdException e) {
				e.printStackTrace();
			}
 		  }
 		 personalFolder = Utilities.completeThePersonalLocation(prefix, connection);
	  }
	  return personalFolder;
  }

  /**
   * Returns true if bookmarking in the Visual Data Explorer is enabled and should be displayed to the user.
   * Bookmarking is disabled when setting up the connection to the metadata server fails.
   *
   * @return true if bookmarking in the Visual Data Explorer is enabled
   */
  public boolean isBookmarkingEnabled()
  {
      return bookmarkingEnabled;
  }
  
  public boolean isMapEnabled()
  {
     return mapEnabled;
  }
  
  /**
   * Always returns false; the value is only stored.
   */
  public boolean setMapEnabled(final boolean mapEnabled)
  {
    this.mapEnabled = mapEnabled;
    return false;
  }
  
  public void setConnectionProperties(final String server, final String domain, final String userid, final String password)
  {
    this.server = server;
    this.domain = domain;
    this.userid = userid;
    this.password = password;
  }

  public String getMapServer()
  {
    return server;
  }

  public String getDomain()
  {
    return domain;
  }

  public String getUserId()
  {
    return userid;
  }

  public String getPassword()
  {
    return password;
  }


  public void setMapService(final String service) 
  {
    mapServiceName = service;
  }

  public String getMapService()
  {
    return mapServiceName;
  }

  public void setLevelToLayerMap(final Map levelToLayerMap)
  {
    this.levelToLayer = levelToLayerMap;
  }

  public Map getLevelToLayerMap()
  {
    return this.levelToLayer;
  }

  public void setLayerToFieldMap(final Map layerToFieldMap)
  {
    this.layerToField = layerToFieldMap;
  }

  public Map  getLayerToFieldMap()
  {
    return this.layerToField;
  }

  public void setRenderAlgorithm(final String printAlgorithmType)
  {
    this.renderAlgorithm = printAlgorithmType;
  }

  public String getRenderAlgorithm()
  {
    return renderAlgorithm;
  }

  public void setNumberBreaks(final int nb)
  {
    this.numberBreaks = nb;
  }

  public int getNumberBreaks()
  {
    return this.numberBreaks;
  }

  public void setColorScheme(final String colorScheme)
  {
    this.colorScheme = colorScheme;
  }

  public String getColorScheme()
  {
    return this.colorScheme;
  }

  public boolean isUseJoin()
  {
    return useJoin;
  }

  public void setUseJoin(final boolean useJoin) 
  {
    this.useJoin = useJoin;
  }
  
  public String getInformationMapId()
  {
        return informationMapId;
  }

  public void setInformationMapId(final String id)
  {
        informationMapId = id;
  }
  
  /**
   * Log information.
   * @param message the message to log.
   * @param details the details message.
   */
  private void logInfo(final String message, final String details)
  {
      // Messages are dropped silently while no metadata connection exists.
      if (connection != null)
            connection.logInfo(message, details, _loggingContext);  
  }

  /**
   * Log debug messages.
   * @param message the message to log.
   * @param details the details message.
   */
  private void logDebug(final String message, final String details)
  {
      if (connection != null)
          connection.logDebug(message, details, _loggingContext);
  }

}
