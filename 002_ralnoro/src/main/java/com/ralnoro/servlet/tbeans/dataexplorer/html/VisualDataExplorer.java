/*
 * Renders the visual data explorer page from a template and a generated script. The constructor
 * registers a data viewer, a query selector and a toolbar as named child components and installs
 * one shared default style map. When the component is visible, write() emits the JavaScript
 * includes and a form holding three hidden fields. It then fills a per-instance template
 * dictionary, renders the template and appends an inline script that builds the client object.
 * setModel, setQueryConnector and setActionProvider pass their values on to the data viewer child.
 * As a session attribute, the component locks a session context on bind; on unbind it closes OLAP
 * resources, unlocks and removes a bookmark attribute.
 */
package com.ralnoro.servlet.tbeans.dataexplorer.html;

import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.dataexplorer.DataExplorerModelInterface;
import com.ralnoro.iquery.dataretrieval.DataRetrievalException;
import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.servlet.tbeans.BaseCompositeTransformation;
import com.ralnoro.servlet.tbeans.StyleInfo;
import com.ralnoro.servlet.tbeans.TransformationInterface;
import com.ralnoro.servlet.tbeans.dataexplorer.selectors.QuerySelector;
import com.ralnoro.servlet.tbeans.dataexplorer.selectors.ToolBar;
import com.ralnoro.servlet.tbeans.form.html.Form;
import com.ralnoro.servlet.tbeans.form.html.FormViewInterface;
import com.ralnoro.servlet.tbeans.form.html.Hidden;
import com.ralnoro.servlet.util.BaseUtil;
import com.ralnoro.servlet.util.ComponentPropertyManager;
import com.ralnoro.servlet.util.JavaScriptIncludeHandler;
import com.ralnoro.storage.iquery.BusinessQueryToOLAPDataSetAdapter;
import com.ralnoro.util.MapWithDefaults;

import java.io.IOException;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

// -----------------------------------------------------------------------------------
//
// NAME VisualDataExplorer.java
//
// DESCRIPTION
//
// This class is used to generate the overall visual data explorer view. It
// contains the sub-components (data viewer, query selector and toolbar)
// and renders them through its template.
//
// -----------------------------------------------------------------------------------

public class VisualDataExplorer extends BaseCompositeTransformation implements
		VisualDataExplorerKeysInterface, FormViewInterface,
		VisualDataExplorerStyleKeysInterface, HttpSessionBindingListener {

	public static final String DEFAULT_TEMPLATE_FILE_NAME = "VisualDataExplorer.html";
	/**
	 * Prefix joined with a suffix for resource lookups, so "queryError.txt" is looked up as the
	 * key "VisualDataExplorer.queryError.txt".
	 */
	public static final String RB_KEY = "VisualDataExplorer.";

	/**
	 * Wrapper whose inner model (getModel().getModel()) decides whether the data viewer is shown,
	 * whether the visual list is filtered as OLAP, and whether invalid-query reasons are alerted.
	 */
	private DataExplorerModelInterface model;

	// reference to the form object
	private Form formObject;
	/**
	 * Only stored and returned by the accessors below.
	 */
	private boolean formEnabled;
	private HashMap additionalParameters;
	/**
	 * Created and registered by the constructor; write() fetches the viewer by its component key
	 * instead of reading this field.
	 */
	private DataViewer dv;
	/**
	 * Explicit image directory; when null, getImageLocation() falls back to the request's
	 * ComponentPropertyManager.
	 */
	private String imageLocation;
	/**
	 * Visual type names such as "TABLE". getVisuals() edits this list in place, so a list passed
	 * to setVisuals is changed by it.
	 */
	private List visuals;
	private int numRows;
	private int numCols;
	/**
	 * False until getVisuals() filters the list; setModel resets it so the filter runs again
	 * against the new model's OLAP flag. setVisuals does not reset it.
	 */
	private boolean visualsValidated;
	/**
	 * Only stored by setError and returned by getError.
	 */
	private Exception exception;

	/**
	 * Token returned by lock() in valueBound and passed to unlock() in valueUnbound; while it is
	 * null, no unlock is attempted.
	 */
	private Object lockedSession;

	/**
	 * One map per instance; write() sets each of its keys again before every render.
	 */
	private Map templateMap = new HashMap();

	/**
	 * Template dictionary keys whose values are the two collapse image paths built in write().
	 */
	private static final String COLLAPSE_LEFT_IMAGE = "COLLAPSE_LEFT_IMAGE";
	private static final String COLLAPSE_RIGHT_IMAGE = "COLLAPSE_RIGHT_IMAGE";
	private static final String COLLAPSE_LEFT_IMAGE_NAME = "CollapseLeft.gif";
	private static final String COLLAPSE_RIGHT_IMAGE_NAME = "CollapseRight.gif";

	/**
	 * Further dictionary keys set on each render: the component name, its container id, the panel
	 * visibility and the two tooltips.
	 */
	private static final String VIEWER_NAME = "VIEWER_NAME";
	private static final String CONTAINER_ID = "CONTAINER_ID";
	private static final String QUERY_PANEL_VISIBLE = "QUERY_PANEL_VISIBLE";
	private static final String QUERY_HIDE_TOOLTIP = "QUERY_HIDE_TOOLTIP";
	private static final String QUERY_SHOW_TOOLTIP = "QUERY_SHOW_TOOLTIP";
	private static final String BEGIN_SCRIPT = "<script>";
	private static final String END_SCRIPT = "</script>";
	private static final String VISIBILITY_HIDDEN = "visibility: hidden;";
	/**
	 * One of these two strings becomes the QUERY_PANEL_VISIBLE value, chosen from the "_EXPANDED"
	 * session attribute.
	 */
	private static final String VISIBILITY_SHOW = "visibility: show;";
	private static final String NEW_LINE = "\n";

	/**
	 * Its class id is handed to the client script as queryMenuStyle; it is not part of the default
	 * style map.
	 */
	private static final StyleInfo queryButtonStyle = new StyleInfo(
			"visualDataExplorerQueryButton");

	// -----------------------------------------------
	// The style map definition section starts here
	// -----------------------------------------------

	private static final String DEFAULT_NAME = "VisualDataExplorer";
	/**
	 * Static map shared by every instance, filled once by setupDefaultStyleMap and installed as
	 * each instance's default style map.
	 */
	private static final HashMap defaultStyleMap = new HashMap();

	private static final StyleInfo treeContainerStyle = new StyleInfo(
			"visualDataExplorerTreeContainer");
	private static final StyleInfo disabledButtonStyle = new StyleInfo(
			"visualDataExplorerQueryButtonDisabled");

	private static final StyleInfo titleStyle = new StyleInfo(
			"visualDataExplorerTitle");
	private static final StyleInfo toolbarStyle = new StyleInfo(
			"visualDataExplorerToolbar");
	private static final StyleInfo visualDataExplorerDrillPathStyle = new StyleInfo(
			"visualDataExplorerDrillPath");
	private static final StyleInfo visualDataExplorerAppliedFiltersStyle = new StyleInfo(
			"visualDataExplorerAppliedFilters");
	private static final StyleInfo visualDataExplorerEmptyTableStyle = new StyleInfo(
			"visualDataExplorerEmptyTable");

	
	private static final StyleInfo visualDataExplorerMenuItemStyle = new StyleInfo(
			"visualDataExplorerMenuItem");
	private static final StyleInfo visualDataExplorerMenuStyle = new StyleInfo(
			"visualDataExplorerViewMenu");
	private static final StyleInfo visualDataExplorerSelectedMenuItemStyle = new StyleInfo(
			"visualDataExplorerSelectedMenuItem");
	private static final StyleInfo visualDataExplorerSelectedMenuStyle = new StyleInfo(
			"visualDataExplorerSelectedMenu");
	
	private static final StyleInfo bookmarkTextStyle = new StyleInfo(
			"visualDataExplorerBookmarkText");
	private static final StyleInfo bookmarkListStyle = new StyleInfo(
			"visualDataExplorerBookmarkList");
	private static final StyleInfo visualDataExplorerLeftPanelStyle = new StyleInfo(
			"visualDataExplorerLeftPanel");
	private static final StyleInfo visualDataExplorerViewerContainerStyle = new StyleInfo(
			"visualDataExplorerViewerContainer");


	private static final StyleInfo visualDataExplorerCollapsedPanelStyle = new StyleInfo(
			"visualDataExplorerCollapsedPanel");
	private static final StyleInfo visualDataExplorerExpandedPanelStyle = new StyleInfo(
			"visualDataExplorerExpandedPanel");

	private static final StyleInfo vdeErrorPageContainerStyle = new StyleInfo(
		"visualDataExplorerErrorContainer");

	private static final StyleInfo vdeErrorPageTextStyle = new StyleInfo(
		"visualDataExplorerErrorText");

	/**
	 * Synchronized with the size check so that constructors running at the same time fill the map
	 * only once; after that no code in this class writes to it.
	 */
	private static synchronized void setupDefaultStyleMap() {
		if (defaultStyleMap.size() == 0) {
			defaultStyleMap.put("VISUALDATAEXPLORER_TREE_STYLE", treeContainerStyle);
			defaultStyleMap.put("VISUALDATAEXPLORER_DISABLED_BUTTON_STYLE",disabledButtonStyle);
			defaultStyleMap.put("VISUALDATAEXPLORER_TITLE_STYLE", titleStyle);
			defaultStyleMap.put("VISUALDATAEXPLORER_TOOLBAR_STYLE", toolbarStyle);
			defaultStyleMap.put("VISUALDATAEXPLORER_DRILL_PATH_STYLE",visualDataExplorerDrillPathStyle);
			defaultStyleMap.put("VISUALDATAEXPLORER_APPLIED_FILTERS_STYLE",visualDataExplorerAppliedFiltersStyle);
			defaultStyleMap.put("VISUALDATAEXPLORER_EMPTY_TABLE_STYLE",visualDataExplorerEmptyTableStyle);
			defaultStyleMap.put("VISUALDATAEXPLORER_MENU_STYLE",visualDataExplorerMenuStyle);
			defaultStyleMap.put("VISUALDATAEXPLORER_MENU_ITEM_STYLE",visualDataExplorerMenuItemStyle);
			defaultStyleMap.put("VISUALDATAEXPLORER_SELECTED_MENU_ITEM_STYLE",visualDataExplorerSelectedMenuItemStyle);
			defaultStyleMap.put("VISUALDATAEXPLORER_SELECTED_MENU_STYLE",visualDataExplorerSelectedMenuStyle);	
			defaultStyleMap.put("VISUALDATAEXPLORER_BOOKMARK_TEXT_STYLE",bookmarkTextStyle);
			defaultStyleMap.put("VISUALDATAEXPLORER_BOOKMARK_LIST_STYLE",bookmarkListStyle);
			defaultStyleMap.put("VISUALDATAEXPLORER_PANEL_COLLAPSED_STYLE",visualDataExplorerCollapsedPanelStyle);
			defaultStyleMap.put("VISUALDATAEXPLORER_PANEL_EXPANDED_STYLE",visualDataExplorerExpandedPanelStyle);
			defaultStyleMap.put("VISUALDATAEXPLORER_LEFT_PANEL_STYLE",visualDataExplorerLeftPanelStyle);
			defaultStyleMap.put("VISUALDATAEXPLORER_VIEWER_CONTAINER_STYLE",visualDataExplorerViewerContainerStyle);
			defaultStyleMap.put("VISUALDATAEXPLORER_ERROR_CONTAINER_STYLE", vdeErrorPageContainerStyle);
			defaultStyleMap.put("VISUALDATAEXPLORER_ERROR_TEXT_STYLE", vdeErrorPageTextStyle);
		}
	}

	// -----------------------------------------------
	// The style map definition section ends here
	// -----------------------------------------------

	/**
	 * The constructor.
	 */
	public VisualDataExplorer() {
		// A null model is accepted: setModel(null) only stores it and resets the validation flag.
		this(null);
	}

	/**
	 * The constructor.
	 * 
	 * @param demi
	 */
	public VisualDataExplorer(DataExplorerModelInterface demi) {
		// The name is set first because the form name, container id and session attribute keys are
		// all built from getName().
		setName(DEFAULT_NAME);
		setupDefaultStyleMap();
		((MapWithDefaults)getStyleMap()).setDefaultMap(defaultStyleMap);
		// Runs before the data viewer below is registered; write() also gives the viewer this
		// model when the viewer has none. A non-null model with a null inner model makes this
		// throw IllegalArgumentException.
		setModel(demi);
	
		// Each child gets a back reference to this explorer and is registered under a key from
		// VisualDataExplorerKeysInterface, the key later used to look it up.
		dv = new DataViewer();
		dv.setVisualDataExplorer(this);
		setComponent(VISUALDATAEXPLORER_DATAVIEWER, dv);
		QuerySelector qs = new QuerySelector();
		qs.setVisualDataExplorer(this);
		setComponent(VISUALDATAEXPLORER_QUERY, qs);
		ToolBar menu = new ToolBar();
		menu.setVisualDataExplorer(this);
		setComponent(VISUALDATAEXPLORER_MENUBAR, menu);
		
		setTemplateFileName(DEFAULT_TEMPLATE_FILE_NAME);
		visualsValidated = false;
		numRows = 0;
		numCols = 0;
	}

	/**
	 * When using the TemplateTransformation as a base, a default template will
	 * need to be generated if none was specified. However, this component uses
	 * a different approach.
	 * 
	 * @return NULL
	 */

	public String getDefaultTemplate() {
		// Returning null is safe here because the constructor already named a template file.
		return null;
	}

	/**
	 * With no list yet, a new list holding only "TABLE" is created. Otherwise the first call after
	 * a reset walks backwards, dropping duplicates and unsupported types. Example for a non-OLAP
	 * model with [BAR_CHART, TABLE, BAR_CHART, TILE_CHART]: index 3 is dropped as unsupported and
	 * index 2 as a repeat, which leaves [BAR_CHART, TABLE].
	 */
	public List getVisuals() {
		if (visuals == null) {
			visuals = new ArrayList();
			visuals.add("TABLE");
		}
		else if (!visualsValidated) {
			visualsValidated = true;
			String type;
			// Going from the end keeps the indexes still to be visited valid after a removal.
			for (int i=visuals.size()-1; i>=0;i--) {
				type = (String)visuals.get(i);
				// indexOf finds the first match, so the earliest copy of a type is kept and later
				// copies are removed.
				if (visuals.indexOf(type) != i) {
					visuals.remove(i);
					continue;
				}
				// OLAP models allow COLOR_MAPPED_TABLE and TILE_CHART but not LINE_CHART; the
				// other list, used also when there is no model, allows LINE_CHART and neither of
				// those two.
				if (getModel() != null && getModel().isOLAP()) {
					if (!(type.equals("TABLE")) && !(type.equals("COLOR_MAPPED_TABLE")) &&
							!(type.equals("BAR_CHART")) &&
							!(type.equals("PIE_CHART")) && !(type.equals("SCATTER_PLOT")) && 
							!(type.equals("LINE_PLOT")) && !(type.equals("BARLINE_CHART")) &&
							!(type.equals("TILE_CHART"))){
						visuals.remove(i);
					}
				}
				else {
					if (!(type.equals("TABLE")) && !(type.equals("BAR_CHART")) && !(type.equals("PIE_CHART")) && 
							!(type.equals("SCATTER_PLOT")) && !(type.equals("LINE_PLOT")) && 
							!(type.equals("BARLINE_CHART")) && !(type.equals("LINE_CHART"))) {
						visuals.remove(i);
					}
				}
			}
		}
		return visuals;
	}

	public void setVisuals(List l) {
		visuals = l;
	}

	/**
	 * Gets the default form action for the current servlet context.
	 * 
	 * @return the servlet URL for the current context
	 */
	public String getFormAction() {
		// Order of choice: the action provider's controller URL, then the current request URI,
		// else null.
		HttpActionProvider ap = getActionProvider();
		if (ap != null && ap.getControllerURL() != null) {
			return ap.getControllerURL();
		}
		if (getRequest() != null) {
			return getRequest().getRequestURI();
		}
		return null;
	}

	/**
	 * This method is used to write the Composite component HTML to the
	 * PrintWriter stream.
	 * 
	 * @param out
	 *            the output Writer to write HTML output to
	 * 
	 * @throws IOException
	 *             write exceptions
	 */

	public void write(PrintWriter out) throws IOException {
		// An invisible component writes nothing but still releases its resources, just as the end
		// of a normal render does.
		if (!isVisible()) {
			cleanUpResources();
			return;
		}

		// write() requires a model, since getModel() is used here without a null check.
		DataViewer dv = (DataViewer)getComponent(VISUALDATAEXPLORER_DATAVIEWER);
		if (getModel().getModel() == null) {
			dv.setVisible(false);
		}
		if (dv.getModel() == null) {
			dv.setModel(getModel());
		}
		// Writes the script includes mapped to this class by the static block at the end of the
		// class.
		JavaScriptIncludeHandler.writeIncludes(out, 
			VisualDataExplorer.class, 
								 getRequest());

		Form f = getFormObject();
		// The form name is "<name>_FORM", for example "VisualDataExplorer_FORM", and
		// writeJavaScript passes the same name to the client constructor.
		f.setName(getName() + "_FORM");
		f.setAction(this.getFormAction());
		f.setRequest(getRequest());
		f.setResponse(getResponse());
		f.setLocale(getLocale());

		// The form holds only the three hidden fields, written with no value, and it is closed
		// before the template is rendered.
		f.writeHeader(out);

		Hidden h = new Hidden();
		h.setName("visual");
		h.setId("visual");
		h.write(out);

		h = new Hidden();
		h.setName("action");
		h.setId("action");
		h.write(out);
		
		h = new Hidden();
		h.setName("replace");
		h.setId("replace");
		h.write(out);

		f.writeFooter(out);

		/**
		 * Set up the Query Selector component, assemble the template dictionary,
		 * and render the template HTML
		 */

		QuerySelector qs = (QuerySelector)getComponent(VISUALDATAEXPLORER_QUERY);
		// The selector receives the model, request and response again on every render, before the
		// template that contains it is written.
		qs.setModel(getModel());
		qs.setRequest(getRequest());
		qs.setResponse(getResponse());

		// Joined without a separator, so "images/" gives "images/CollapseLeft.gif";
		// setImageLocation supplies the trailing slash.
		templateMap.put(COLLAPSE_LEFT_IMAGE, getImageLocation() + COLLAPSE_LEFT_IMAGE_NAME);
		templateMap.put(COLLAPSE_RIGHT_IMAGE, getImageLocation() + COLLAPSE_RIGHT_IMAGE_NAME);
		
		templateMap.put(VIEWER_NAME, getName());
		// For the default name this gives "VisualDataExplorer_container".
		templateMap.put(CONTAINER_ID, getName() + "_container");
		templateMap.put(QUERY_HIDE_TOOLTIP, RB
				.getStringResource(RB_KEY, "hideQueryPanel.txt", getLocale()));
		templateMap.put(QUERY_SHOW_TOOLTIP, RB
				.getStringResource(RB_KEY, "showQueryPanel.txt", getLocale()));
		
		// Only the exact value "false" in the session attribute "<name>_EXPANDED" hides the panel;
		// a missing attribute or any other value shows it.
		String queryHidden = (String) getRequest().getSession().getAttribute(
				getName() + "_EXPANDED");
		if (queryHidden != null && queryHidden.equals("false")) {
			templateMap.put(QUERY_PANEL_VISIBLE, VISIBILITY_HIDDEN + "");
		} else {
			templateMap.put(QUERY_PANEL_VISIBLE, VISIBILITY_SHOW + "");
		}
		
		
		// The cast holds because templateMap is created as a HashMap; every key is set again
		// above, so values from an earlier render are replaced.
		setTemplateDictionary((HashMap)templateMap);
		writeTemplate(this,null,out);	
			
		// The script goes after the template, and resources are released last.
		writeJavaScript(out);	
		cleanUpResources();
	}

	protected void writeJavaScript(final PrintWriter writer) throws IOException {
		// For the default name the script opens with: VisualDataExplorer = new
		// sas_VisualDataExplorer('VisualDataExplorer','VisualDataExplorer_FORM'); and then sets
		// formAction, queryError, the panel state and queryMenuStyle.
		final StringBuffer script = new StringBuffer();
		script.append(BEGIN_SCRIPT + NEW_LINE);

		String name = getName();

		script.append(name).append(" = new sas_VisualDataExplorer('").append(
				getName()).append("','").append(getFormObject().getName())
				.append("');\n");

		// Escaped because the value is placed inside a double-quoted JavaScript string.
		script.append(name).append(".formAction = \"").append(
				BaseUtil.escapeSpecialCharacters(getFormAction())).append("\";\n");

		script.append(name).append(".queryError = \"").append(
				BaseUtil.escapeSpecialCharacters(RB.getStringResource(RB_KEY,
						"queryError.txt", getLocale()))).append("\";\n");

        script.append(name).append(".resizeContainers();\n");


		// Reads the same session attribute as write(), so the client panel state matches the
		// visibility the template was rendered with.
		String queryHidden = (String) getRequest().getSession().getAttribute(
				getName() + "_EXPANDED");
		if (queryHidden != null && queryHidden.equals("false")) {
			script.append("leftHidden = true;").append(NEW_LINE);
			script.append("\tsas_vde_showAllLeft(true);").append(NEW_LINE);
			script.append("\tsas_vde_collapsePanel();").append(NEW_LINE);
		}
		else {
			script.append("sas_vde_showAllLeft(true);").append(NEW_LINE);
		}		

		script.append(name).append(".queryMenuStyle = \"").append(
				queryButtonStyle.getClassid()).append("\";");	
		
		/**
		 * When the business query has result items but is not valid, alert
		 * the user with the reasons it is not valid.
		 */		
		if(getModel() != null && getModel().getModel() instanceof BusinessQuery) {
			BusinessQuery businessQuery = (BusinessQuery)getModel().getModel();
			
			if(!businessQuery.isValid() && businessQuery.getResultItems().size() > 0) {
				StringBuffer errorList = new StringBuffer();
				Iterator iter = businessQuery.getReasonsNotValid().iterator();
				while(iter.hasNext()) {
					errorList.append(BaseUtil.escapeSpecialCharacters(
										((Reason)iter.next())
										.getReasonString(getLocale())));
					// The two-character text \n goes in between reasons, so the string literal
					// shows a blank line between them: reasons A and B give alert("A\n\nB").
					if(iter.hasNext()) errorList.append("\\n\\n");
				}
				
				script.append("alert(\"")
						.append(errorList.toString())
						.append("\");\n");
			}
		}
		
		script.append(END_SCRIPT + NEW_LINE);
		writer.println(script.toString());
	}

	

	/**
	 * Sets the Visual Data Explorer model. 
	 * 
	 * @param model
	 *            the DataExplorerInterface model to set
	 */
	public void setModel(DataExplorerModelInterface model) {
		// The validation flag is reset so that the next getVisuals() filters against this model's
		// OLAP flag.
		this.model = model;
		visualsValidated = false;
		if (model != null && model.getModel() != null) {
			TransformationInterface dataviewer = getComponent(VISUALDATAEXPLORER_DATAVIEWER);

			if (dataviewer instanceof DataViewer) {
				((DataViewer)dataviewer).setModel(model);
			}
		}
		else if (model != null && model.getModel() == null) {
			throw new IllegalArgumentException(RB.getStringResource(RB_KEY,
					"invalidModel.txt", getLocale()));
		}
	}
	
	/**
	 * The connector is passed on only when the registered viewer is a DataViewer; otherwise the
	 * call does nothing.
	 */
	public void setQueryConnector(QueryConnector qc) {
		TransformationInterface dataviewer = getComponent(VISUALDATAEXPLORER_DATAVIEWER);
		if (dataviewer instanceof DataViewer) {
			((DataViewer)dataviewer).setQueryConnector(qc);
		
		} 
	}
	
	/**
	 * Returns null when the registered viewer is not a DataViewer.
	 */
	public QueryConnector getQueryConnector() {
		TransformationInterface dataviewer = getComponent(VISUALDATAEXPLORER_DATAVIEWER);
		if (dataviewer instanceof DataViewer) {
			return ((DataViewer)dataviewer).getQueryConnector();
		
		}
		return null; 
	}

	/**
	 * The base class and the data viewer both receive the same provider, so getFormAction and the
	 * viewer use the same controller URL.
	 */
	public void setActionProvider(HttpActionProvider actionProvider) {
		super.setActionProvider(actionProvider);
		TransformationInterface dataviewer = getComponent(VISUALDATAEXPLORER_DATAVIEWER);
		if (dataviewer instanceof DataViewer) {
			((DataViewer)dataviewer).setActionProvider(actionProvider);
		}
	}

	public DataExplorerModelInterface getModel() {
		return model;
	}

	public void setFormObject(Form f) {
		formObject = f;
	}

	/**
	 * Created once with the request and response current at that moment; write() sets the request,
	 * response and locale on the form again before each use.
	 */
	public Form getFormObject() {
		if (formObject == null) {
			formObject = getDefaultFormObject();
		}

		return formObject;
	}

	/**
	 * This method creates a Default Form object for this component using
	 * its request and response objects.
	 * 
	 * @return Form the default form object for this component
	 */
	public Form getDefaultFormObject() {
		return BaseUtil.getDefaultFormObject(this, getRequest(), getResponse());
	}

	/**
	 * This method returns the additional parameters of this component.
	 * 
	 * @return the additional parameters data
	 */
	public HashMap getAdditionalParameters() {
		return additionalParameters;
	}

	public void setAdditionalParameters(HashMap additionalParameters) {
		this.additionalParameters = additionalParameters;
	}

	/**
	 * Creates the map on first use; a repeated key replaces the earlier value.
	 */
	public void setAdditionalParameter(String key, String value) {
		if (additionalParameters == null) {
			additionalParameters = new HashMap();
		}
		additionalParameters.put(key, value);
	}

	/**
	 * This method sets whether a surrounding form is enabled.
	 * 
	 * @param formEnabled
	 *            is the boolean to enable or disable creation of a surrounding
	 *            form for this component
	 */
	public void setFormEnabled(boolean formEnabled) {
		this.formEnabled = formEnabled;
	}

	/**
	 * This method gets the boolean setting on whether to create a surrounding
	 * form for this component. By default, it is false.
	 * 
	 * @return whether to include a form for this component in output HTML
	 */
	public boolean isFormEnabled() {
		return formEnabled;
	}

	/**
	 * An explicit location always wins over the ComponentPropertyManager value for the current
	 * request.
	 */
	public String getImageLocation() {
		if (imageLocation != null) return imageLocation;
		ComponentPropertyManager manager = ComponentPropertyManager
		.getInstance(getRequest());
		return manager.getImageLocation();

	}
	
	/**
	 * A null value is stored as null, which brings back the manager fallback in getImageLocation.
	 */
	public void setImageLocation(String inImageLocation) {
		// A slash is appended when the value does not already end with one: "images" becomes
		// "images/", and "a/b" becomes "a/b/".
		if (inImageLocation != null && !inImageLocation.endsWith("/")) {
			StringBuffer tmp = new StringBuffer (inImageLocation);
			tmp.append('/');
			this.imageLocation = tmp.toString();
		}
		else {
			this.imageLocation = inImageLocation;
		}
	}
	
	/**
	 * Rows and columns are only stored and returned here.
	 */
	public void setNumberOfRows (int rows) {
		numRows = rows;
	}
	
	public int getNumberOfRows () {
		return numRows;
	}
	
	public void setNumberOfColumns (int cols) {
		numCols = cols;
	}
	
	public int getNumberOfColumns () {
		return numCols;
	}
	
	/**
	 * Takes a lock named "VisualDataExplorer" when the component is bound to a session; if lock()
	 * throws RemoteException, the trace is printed and lockedSession keeps its old value.
	 */
	public void valueBound(HttpSessionBindingEvent arg0) {
		if (getModel() != null && getModel().getSessionContext() != null) {
			try {
				lockedSession = getModel().getSessionContext().lock("VisualDataExplorer");
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		
	}

	public void valueUnbound(final HttpSessionBindingEvent arg0) {
		final DataExplorerModelInterface model = getModel();
		// Resources are closed only for an OLAP model while a request with a valid session id is
		// still attached. The session comes from the viewer's OLAP adapter, and the constant shown
		// is passed to closeResources.
		if (model != null && model.isOLAP() && getRequest() != null && getRequest().isRequestedSessionIdValid()) {

			final BusinessQueryToOLAPDataSetAdapter olapBusinessQueryAdapter = 
				((DataViewer)getComponent(VISUALDATAEXPLORER_DATAVIEWER)).getOLAPBusinessQueryAdapter();
			final QueryConnector connector = new QueryConnector();
			try {
				connector.closeResources(olapBusinessQueryAdapter.getBusinessQuery().getBusinessModel().getSession(), 61440);
			} catch (DataRetrievalException e1) {
				e1.printStackTrace();
			} catch (ExecutionException e1) {
				e1.printStackTrace();
			}
		}
		// Unlocks only when a lock token was obtained; the three exceptions are printed, not
		// thrown.
		if (model != null && model.getSessionContext() != null && lockedSession != null ) {
			try {
				model.getSessionContext().unlock(lockedSession);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		
		//Remove bookmark path
		if(getRequest() != null && getRequest().isRequestedSessionIdValid() 
				&& getRequest().getSession().getAttribute(getName() + "_BOOKMARK") != null) {
			// Drops the "<name>_BOOKMARK" session attribute, but only when the request still has a
			// valid session id.
			getRequest().getSession().removeAttribute(getName() + "_BOOKMARK");
		}
	}

	/**
	 * Only stored for getError.
	 */
	public void setError(Exception e) {
		exception = e;
	}
	
	public Exception getError() {
		return exception;
	}
	/**
	 * Maps this class to "sas_VisualDataExplorer.js", which is what write() includes.
	 */
	static {
	
	// -----------------------------------------------
	// Special block for dynamic JavaScript includes
	// -----------------------------------------------

	com.ralnoro.servlet.util.JavaScriptIncludeHandler.addMapping(
		VisualDataExplorer.class,
		"sas_VisualDataExplorer.js");
	}
}
