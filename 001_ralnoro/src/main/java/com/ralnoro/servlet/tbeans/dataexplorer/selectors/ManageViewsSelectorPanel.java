/*
 * Renders an HTML panel for managing data explorations and their bookmarks: a tree of the user's
 * items, delete, copy and move buttons, a pair of radio choices for saving into an open or a new
 * data exploration, and two property panels. The constructor builds default styles and components,
 * and setSelectorModel fills the tree from the bookmarking model. write emits the script includes,
 * a hidden-field form that targets an iframe, the templated markup and the client construction
 * script. When a client action completes, contentsChanged stores the results the action provider
 * reports in fields. writeRemoteScriptCommands then turns those results into script calls on the
 * parent page and clears them, so for a given request contentsChanged must run before
 * writeRemoteScriptCommands.
 */
package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

import com.ralnoro.actionprovider.ActionProviderEvent;
import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.collection.ContentsChangedEvent;
import com.ralnoro.dataexplorer.views.BookmarkInterface;
import com.ralnoro.dataexplorer.views.DataExplorationInterface;
import com.ralnoro.dataexplorer.views.model.omr.Utilities;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.servlet.tbeans.BaseButton;
import com.ralnoro.servlet.tbeans.BaseLabel;
import com.ralnoro.servlet.tbeans.ImmutableStyleInfo;
import com.ralnoro.servlet.tbeans.StyleInfo;
import com.ralnoro.servlet.tbeans.TransformationInterface;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorerBookmarkingInterface;
import com.ralnoro.servlet.tbeans.form.BaseChoiceBox;
import com.ralnoro.servlet.tbeans.form.BaseFormElement;
import com.ralnoro.servlet.tbeans.form.BaseRadio;
import com.ralnoro.servlet.tbeans.form.BaseTextEntry;
import com.ralnoro.servlet.tbeans.form.html.ChoiceBox;
import com.ralnoro.servlet.tbeans.form.html.Form;
import com.ralnoro.servlet.tbeans.form.html.Radio;
import com.ralnoro.servlet.tbeans.form.html.TextEntry;
import com.ralnoro.servlet.tbeans.html.Button;
import com.ralnoro.servlet.tbeans.html.Label;
import com.ralnoro.servlet.tbeans.html.TreeView;
import com.ralnoro.servlet.tbeans.models.Item;
import com.ralnoro.servlet.util.BaseUtil;
import com.ralnoro.servlet.util.JavaScriptIncludeHandler;
import com.ralnoro.util.MapWithDefaults;
import com.ralnoro.util.Strings;
import com.ralnoro.util.Util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ListModel;
import javax.swing.tree.DefaultTreeModel;

/**
 * The panel used by the VisualDataExplorer to manage views
 */
public class ManageViewsSelectorPanel extends com.ralnoro.servlet.tbeans.dataselectors.html.SelectorPanel implements ManageViewsSelectorKeysInterface, ManageViewsSelectorStyleKeysInterface, PropertyChangeListener {
	
	private static final boolean DEBUG = false;
	
	/**
	 * Prefix passed with every resource key to RB.getStringResource, so "viewsLabel.txt", for
	 * example, is looked up under this panel's prefix.
	 */
	public    static final String RB_KEY                          = "ManageViewsSelectorPanel.";
	// templates
	
	public static final String DEFAULT_MANAGE_VIEWS_SELECTOR_NAME = "_mvs_panel";
	/**
	 * Set as the template in initSelector; write renders it through applyTemplate with the merged
	 * dictionary.
	 */
	public static final String DEFAULT_TEMPLATE_FILE_NAME         = "VisualDataExplorerManageViewsSelectorPanel.html";
	
	/** The default remote script URL */
	public static final String DEFAULT_REMOTE_SCRIPT_URL = "SelectorServlet";
	
	// images
	private static final String DELETE_IMAGE             = "DeleteRed.gif";
	/**
	 * Both delete images are applied only when the delete button has neither an image nor a label
	 * of its own.
	 */
	private static final String DELETE_DISABLED_IMAGE    = "DeleteRed_disabled.gif";


	// javascript function names
	protected static final String JAVASCRIPT_FUNCTION_ROOT     = "sas_VDEManageViews_";

	/**
	 * Each handler name is later followed by "; return false;" when it is assigned as an onClick
	 * value.
	 */
	protected static final String JAVASCRIPT_PROCESS_DELETE_BUTTON_SELECTION = JAVASCRIPT_FUNCTION_ROOT + "processDeleteButtonSelection()";
	protected static final String JAVASCRIPT_PROCESS_COPY_BOOKMARK_BUTTON_SELECTION   = JAVASCRIPT_FUNCTION_ROOT + "processCopyBookmarkButtonSelection()";
	protected static final String JAVASCRIPT_PROCESS_MOVE_BOOKMARK_BUTTON_SELECTION   = JAVASCRIPT_FUNCTION_ROOT + "processMoveBookmarkButtonSelection()";

	/**
	 * Only the action URL of this form is used; write copies that action onto the real form object
	 * before writing it.
	 */
	protected Form   remoteScriptForm;
	/**
	 * Null means "use the default"; getRemoteScriptURL fills it in and caches the result.
	 */
	protected String remoteScriptURL;

	/**
	 * Set to 4 during initialization.
	 */
	protected int browserType; 
	
	/**
	 * Created and registered under MANAGE_VIEWS_TREEVIEW by getDefaultComponentMap; write and
	 * getConstructionJavaScript read this field directly rather than looking the component up.
	 */
	private TreeView treeView;
	
	/**
	 * Also registered in the component map; writeRemoteScriptCommands uses these fields, while
	 * write fetches the panels by key, and both refer to the same objects unless a map entry is
	 * replaced.
	 */
	private DataExplorationPropertyPanel dePropertyPanel;
	private ViewsPropertyPanel viewsPropertyPanel;
	
	/**
	 * This and the following fields carry the results of one action from contentsChanged to
	 * writeRemoteScriptCommands, which consumes them and resets each one to null.
	 */
	private Object selectedObject;
	private Object savedObject;
	private Object newBookmark;
	/**
	 * Holds the value reported under "moveBookmark"; it is used as the id of the tree node to
	 * remove.
	 */
	private Object movedBookmarkDEID;
	private Object newDataExploration;
	private Object deletedObject;
	/**
	 * May hold a single message object or a List of messages; both forms are handled when the
	 * scripts are written.
	 */
	private Object errorMessage;
	


	/* Maps between selector component keys and the HTML Form element used to pass 
	 * the values back to the server 
	 */
	private  static final Map formNameMap;
	static {
		// Keys are component keys and values are suffixes: setComponentValues uses them to build
		// form names (prefix + value) and ids (panel id + value). Both radio keys map to the same
		// suffix, so the two radios submit under one name.
		formNameMap = new HashMap();
		
		formNameMap.put("MANAGE_VIEWS_OPEN_DE_CHOICE",     "dataExplorationValue");
		formNameMap.put("MANAGE_VIEWS_OPEN_DE_RADIO",      "dataExplorationTypeValue");
		formNameMap.put("MANAGE_VIEWS_NEW_DE_RADIO",       "dataExplorationTypeValue");
		formNameMap.put("MANAGE_VIEWS_NEW_DE_NAME_FIELD",  "newDataExplorationNameValue");
		
		// Registers script files so that writeIncludes in write can emit them, either by this
		// class or by the keys "FastClick" and "FastClickCustom".
		JavaScriptIncludeHandler.addMapping(
			ManageViewsSelectorPanel.class, 
			"sas_VisualDataExplorerManageViewsSelector.js");
		JavaScriptIncludeHandler.addMapping(
			"FastClick", 
			"sas_FastClickProtection.js");
		JavaScriptIncludeHandler.addMapping(
			"FastClickCustom", 
			"sas_FastClickProtection_CustomFunctions.js");		
	}

	public ManageViewsSelectorPanel(){
		// Delegates with an id that Util.getName builds from the default name.
		this(Util.getName(DEFAULT_MANAGE_VIEWS_SELECTOR_NAME));
	}
	
	/**
	 * Create an `instance` of `ManageViewsSelectorPanel`
	 * @param id - `String` identifier for the panel. This will be used to generate unique IDs for
	 * the components of the panel.
	 */
	public ManageViewsSelectorPanel(String id){
		// The id must be set before initSelector runs, because the radio onClick handlers built in
		// getDefaultComponentMap embed getId().
		setId(id);
		
		initSelector();
	}
	
	/**
	 * Sets up the defaults for the panel 
	 */
	private void initSelector() {
		// The template name and visibility defaults are applied first; the component set-up below
		// builds on them.
		setTemplateFileName(   DEFAULT_TEMPLATE_FILE_NAME);
		setVisible(            true);
		
		remoteScriptURL      = null;
		// Browser type defaults to 4.
		browserType          = 4;
		
		// Must run before any call to setRemoteScriptURL, because that method dereferences
		// remoteScriptForm.
		initRemoteScriptForm();
		
		((MapWithDefaults)getStyleMap()).setDefaultMap( getDefaultStyleMap());
		// The style defaults are installed on the line above first, so the MANAGEVIEWSSELECTOR_*
		// lookups inside getDefaultComponentMap find them.
		addComponentMap(                                getDefaultComponentMap());
		// Runs last because it looks components up by key, so the component map must already be
		// registered.
		setLocaleDependentProperties(								getLocale());
	}
	
	private void initRemoteScriptForm() {
		remoteScriptForm = new Form();
		// getRemoteScriptURL caches what it computes, so the value chosen here, with or without a
		// context path depending on whether a request is present yet, stays until
		// setRemoteScriptURL changes it.
		remoteScriptForm.setAction(getRemoteScriptURL());
	}
	
	
	/**
	 * Returns the URI context relative URI of the file that will accept HTTP commands.
	 * <p>
	 * If no specific URL is set via {@link #setRemoteScriptURL(String)}, then a default value is returned.
	 * <p>
	 * @return Remote Script URI
	 */
	public String getRemoteScriptURL() {
		// Lazily computes the default and stores it. With context path "/app" the result is
		// "/app/SelectorServlet"; with no request it is just "SelectorServlet".
		if (remoteScriptURL == null)
		{
			remoteScriptURL = DEFAULT_REMOTE_SCRIPT_URL;
			if (getRequest() != null)
			{
				String servletPath = getRequest().getContextPath();
				if (servletPath != null)
					remoteScriptURL = servletPath + "/" + DEFAULT_REMOTE_SCRIPT_URL;
			}
		}
		return remoteScriptURL;
	}
	/**
	 * Sets the remoteScriptURL property that is used to process updates sent back from the client side code
	 * @param remoteScriptURL The new remoteScriptURL
	 */
	public void setRemoteScriptURL(String remoteScriptURL) {
		// Compares references, not contents, so an equal but distinct string still updates the
		// form and fires the event. Passing null clears the cache, and the next line then
		// recomputes the default for the form action.
		if (remoteScriptURL != this.remoteScriptURL) {
			String oldValue = this.remoteScriptURL;
			this.remoteScriptURL = remoteScriptURL;
			remoteScriptForm.setAction(getRemoteScriptURL());
			firePropertyChange("remoteScriptURL", oldValue, remoteScriptURL);
		}
	}
	
	/**
	 * Builds new component instances on every call and, as a side effect, rebinds the treeView,
	 * dePropertyPanel and viewsPropertyPanel fields to those new instances.
	 */
	public Map  getDefaultComponentMap() {
		BaseButton    button;
		Map           map = new HashMap();
		Label 				label;
		
		
		// The three labels share one style; their texts are filled in later by
		// setLocaleDependentProperties.
		label = newLabel((StyleInfo) getStyleMap().get("MANAGEVIEWSSELECTOR_LABEL"));
		map.put("MANAGE_VIEWS_VIEW_LABEL", label);
		
		label = newLabel((StyleInfo) getStyleMap().get("MANAGEVIEWSSELECTOR_LABEL"));
		map.put("MANAGE_VIEWS_MOVE_COPY_PANEL_LABEL", label);
		
		label = newLabel((StyleInfo) getStyleMap().get("MANAGEVIEWSSELECTOR_LABEL"));
		// Only this label gets an explicit, fixed id.
		label.setId("propertyPanelLabel");
		map.put("MANAGE_VIEWS_PROPERTY_PANEL_LABEL", label);
		
		treeView = new TreeView();
		treeView.setId("manageViewsTreeView");
		
		// The hidden root's children are used positionally by write: child 0 is treated as the
		// users node and child 1 as the group node.
		treeView.setRootNodeVisible(false);
		treeView.setSelectionMode(2);

		// These are names of client-side functions the tree calls to render nodes and to react
		// after a node is selected.
		treeView.setNodeRendererFunctionName("sas_TreeView_HTMLNodeRenderer");

		treeView.setPostSelectNodeFunctionName("sas_VDEManageViews_postTreeSelectNodeFunction");

		map.put("MANAGE_VIEWS_TREEVIEW", treeView);
		
		button = new Button();
		button.setId("deleteButton");
		// The delete button starts disabled.
		button.setEnabled(false);
		
		((Button)button).setButtonType(3);
		((Button)button).setWidthPercentage(100);
		map.put("MANAGE_VIEWS_DELETE_BUTTON", button);
		
		BaseChoiceBox choiceBox = new ChoiceBox();
		// This name, and the radio and text-entry names below, may be replaced by
		// setComponentValues, whose formNameMap covers these keys.
		choiceBox.setName("openDataExplorationChoice");
		choiceBox.setStyleInfo ((StyleInfo) getStyleMap().get("MANAGEVIEWSSELECTOR_CHOICE"));
		map.put("MANAGE_VIEWS_OPEN_DE_CHOICE", choiceBox);
		
		BaseRadio radio = new Radio();
		// Both radios share the name "saveInRadio", so they act as one group.
		radio.setName("saveInRadio");
		radio.setHorizontalAlignment(false);
		((Radio)radio).getStyleMap().put("RADIO_BOX", (StyleInfo)getStyleMap().get("MANAGEVIEWSSELECTOR_RADIO"));
		((Radio)radio).getStyleMap().put("RADIO_LABEL", (StyleInfo)getStyleMap().get("MANAGEVIEWSSELECTOR_RADIO_LABEL"));
		radio.setLabelOrientation(4);
		// On a click, the client object named by the panel id receives the radio's value, which
		// the radio models set to "open" or "new".
		radio.setOnClick(getId() + ".setDEChoiceEnabledState(this.value)");
		map.put("MANAGE_VIEWS_OPEN_DE_RADIO", radio);
	
		radio = new Radio();
		radio.setName("saveInRadio");
		radio.setHorizontalAlignment(false);
		((Radio)radio).getStyleMap().put("RADIO_BOX", (StyleInfo)getStyleMap().get("MANAGEVIEWSSELECTOR_RADIO"));
		((Radio)radio).getStyleMap().put("RADIO_LABEL", (StyleInfo)getStyleMap().get("MANAGEVIEWSSELECTOR_RADIO_LABEL"));
		radio.setLabelOrientation(4);
		radio.setOnClick(getId() + ".setDEChoiceEnabledState(this.value)");
		map.put("MANAGE_VIEWS_NEW_DE_RADIO", radio);
		
		BaseTextEntry textEntry = new TextEntry();
		textEntry.setName("newDataExplorationNameField");
		textEntry.setStyleInfo ((StyleInfo) getStyleMap().get("MANAGEVIEWSSELECTOR_TEXT_ENTRY"));
		map.put("MANAGE_VIEWS_NEW_DE_NAME_FIELD", textEntry);
		
		button = new Button();
		button.setId("copyBookmarkButton"); 
		((Button)button).setButtonType(3);
		
		map.put("MANAGE_VIEWS_COPY_BOOKMARK_BUTTON", button);
		
		button = new Button();
		button.setId("moveBookmarkButton"); 
		((Button)button).setButtonType(3);
		
		map.put("MANAGE_VIEWS_MOVE_BOOKMARK_BUTTON", button);
		
		dePropertyPanel = new DataExplorationPropertyPanel();
		dePropertyPanel.setId("dataExplorationPropertyPanel");
		// Both property panels start with their forms disabled.
		dePropertyPanel.setFormEnabled(false);
		
		map.put("MANAGE_VIEWS_DATA_EXPLORATION_PROPERTY_PANEL", dePropertyPanel);
	
		viewsPropertyPanel = new ViewsPropertyPanel();
		viewsPropertyPanel.setId("viewsPropertyPanel");
		viewsPropertyPanel.setFormEnabled(false);
		
		map.put("MANAGE_VIEWS_VIEWS_PROPERTY_PANEL", viewsPropertyPanel);
		return map;
	}
	
	private Label newLabel(StyleInfo style) {
		Label label = new Label();
		label.setStyleInfo(style);
		return label;
	}
	
	/**
	 * Calls the superclass first, then sets label texts, button labels and the radio models for
	 * the given locale.
	 */
	protected void setLocaleDependentProperties( Locale locale ) {
		super.setLocaleDependentProperties(locale);
		setLabelText("MANAGE_VIEWS_VIEW_LABEL","viewsLabel.txt", locale);
		setLabelText("MANAGE_VIEWS_MOVE_COPY_PANEL_LABEL","moveCopyPanelLabel.txt", locale);

		setButtonText("MANAGE_VIEWS_MOVE_BOOKMARK_BUTTON","moveLabel.txt", locale);
		setButtonText("MANAGE_VIEWS_COPY_BOOKMARK_BUTTON","copyLabel.txt", locale);
		
		// Each radio gets a one-item model, with the value "open" for the first and "new" for the
		// second.
		setRadioModel("MANAGE_VIEWS_OPEN_DE_RADIO", getSaveInModel(locale));
		setRadioModel("MANAGE_VIEWS_NEW_DE_RADIO", getSaveInNewModel(locale));

		setSelectorModelLocaleDependantProperties(locale);
	}
	
	/**
	 * Builds a one-element list whose item has a localized label and the value "open".
	 */
	private ListModel getSaveInModel(Locale locale) {
		DefaultListModel model = new DefaultListModel();
		model.addElement(new Item(RB.getStringResource(RB_KEY, "openDataExplorationLabel.txt", locale), "open"));
		return model;
	}
	
	private ListModel getSaveInNewModel(Locale locale) {
		DefaultListModel model = new DefaultListModel();
		model.addElement(new Item(RB.getStringResource(RB_KEY, "newDataExplorationLabel.txt", locale), "new"));
		return model;
	}
			
	private void setSelectorModelLocaleDependantProperties(Locale locale) {
	}
	
	/**
	 * Like the setters below, this returns false without changing anything when the key is missing
	 * or the component has another type, so a wrong key is ignored silently.
	 */
	protected boolean setRadioModel(String radioKey, ListModel model) {
		TransformationInterface comp =  getComponent(radioKey);
		if (comp instanceof BaseRadio) {
			((BaseRadio) comp).setModel(model);
			return true;
		}
		return false;
	}
	
	protected boolean setChoiceBoxModel(String key, ComboBoxModel model) {
		TransformationInterface comp =  getComponent(key);
		if (comp instanceof BaseChoiceBox) {
			((BaseChoiceBox) comp).setModel(model);
			return true;
		}
		return false;
	}
		
		
	protected boolean setLabelText(String labelKey, String i18nRBKey, Locale locale) {
		TransformationInterface comp =  getComponent(labelKey);
		if (comp instanceof BaseLabel) {
			((BaseLabel) comp).setText(RB.getStringResource(RB_KEY, i18nRBKey, locale));
			return true;
		}
		return false;
	}	

	protected boolean setButtonText(String buttonKey, String i18nRBKey, Locale locale) {
		TransformationInterface comp =  getComponent(buttonKey);
		if (comp instanceof BaseButton) {
			((BaseButton) comp).setLabel(RB.getStringResource(RB_KEY, i18nRBKey, locale));
			return true;
		}
		return false;
	}	
	
	/**
	 * A null map is ignored, and entries are skipped unless the key is a String and the value is a
	 * TransformationInterface.
	 */
	private void addComponentMap(Map componentMap) {
		if( componentMap == null )
			return;
		else {
				for (Iterator iter = componentMap.entrySet().iterator(); iter.hasNext();) {
					Map.Entry element = (Map.Entry) iter.next();
					Object key = element.getKey();
					Object value = element.getValue();
					if( (key instanceof String) && (value instanceof TransformationInterface))
						setComponent((String) key,(TransformationInterface) value);
				}
		}
	}
	
	/**
	 * Returns a new map on each call, holding immutable style entries whose values are CSS class
	 * lists.
	 */
	public Map  getDefaultStyleMap() {
		
		Map       map = new HashMap();
		
		map.put("MANAGEVIEWSSELECTOR_LABEL", new ImmutableStyleInfo("selectorLabel"));
		map.put("MANAGEVIEWSSELECTOR_TREE", new ImmutableStyleInfo("visualDataExplorerManageViewsNavigatorTree"));
		map.put("MANAGEVIEWSSELECTOR_BUTTON", new ImmutableStyleInfo("selectorButton visualDataExplorerManageViewsButton fullWidth"));
		map.put("MANAGEVIEWSSELECTOR_CHOICE", new ImmutableStyleInfo("selectorChoice fullWidth"));
		map.put("MANAGEVIEWSSELECTOR_RADIO", new ImmutableStyleInfo("selectorRadio"));
		map.put("MANAGEVIEWSSELECTOR_RADIO_LABEL", new ImmutableStyleInfo("selectorRadioLabel"));

		map.put("MANAGEVIEWSSELECTOR_TEXT_ENTRY", new ImmutableStyleInfo("selectorTextEntry fullWidth"));		

		return map;
	}
	
	// returns new instance of the dictionary each time
	public  HashMap getDefaultTemplateDictionary() {
		// For panel id "p1", the template sees MANAGEVIEWS_SELECTOR_NAME = "p1" and
		// MANAGEVIEWS_FILTER_AREA_ID = "p1_filterArea".
		String  id         = getId();
		HashMap dictionary = new HashMap();
		
		
		dictionary.put( "MANAGEVIEWS_SELECTOR_NAME"       , id);
		dictionary.put( "MANAGEVIEWS_FILTER_AREA_ID", id + "_filterArea");
		
		return dictionary;
	}
	
	// sets the NAME of all the form components and the ID of all components except radio buttons,
	// which keep their own IDs
	protected void   setComponentValues() {
		HttpActionProvider  actionProv       = getActionProvider();
		String              id               = getId();
		// The prefix stays empty when there is no action provider.
		String              prefix = "";
	
		if (null != actionProv)
			prefix  = actionProv.getParameterPrefix();

		// With prefix "ap_" and id "p1", the choice box gets the name "ap_dataExplorationValue"
		// and the id "p1dataExplorationValue"; both radios get the name
		// "ap_dataExplorationTypeValue".
		for (Iterator iter = formNameMap.entrySet().iterator(); iter.hasNext();) {
			Map.Entry element = (Map.Entry) iter.next();
			TransformationInterface comp =  (TransformationInterface) getComponent((String) element.getKey());
			
			// Keys in formNameMap that have no registered component are skipped.
			if( comp == null )
				continue;
		
			String val = (String) element.getValue();
			if( comp instanceof BaseFormElement )
				comp.setName(   prefix   + val    );
				
			// Both radios map to the same suffix, so assigning ids here would make them identical;
			// they keep their own ids instead, and getConstructionJavaScript reads those ids.
			if(!( comp instanceof BaseRadio ) )
				comp.setId(     id      + val );				
		}
	}
	
	/**
	 * Sets the elements that need to be set dynamically on the panel 
	 * <br>The delete, move and copy buttons get their event handlers and images assigned
	 */
	protected void initializeComponents() {
		// Runs on every write, before setComponentValues and before the template is rendered.
		initializeDeleteButton();
		initializeMoveBookmarkButton();
		initializeCopyBookmarkButton();
	}
	
	/**
	 * Set the image and event handler onClick for the delete button
	 */
	protected void  initializeDeleteButton(){
		// Expects a BaseButton to be registered under this key.
		BaseButton component = (BaseButton)getComponent("MANAGE_VIEWS_DELETE_BUTTON");

		component.setOnClick(
			  JAVASCRIPT_PROCESS_DELETE_BUTTON_SELECTION + "; return false;");
		// The default images are applied only when neither an image nor a label is set, so a
		// button that was customized keeps its own look.
		if( ( component.getImage() == null) && ( component.getLabel() == null ) ){
			component.setImage(      
				getImageLocation() + DELETE_IMAGE);

			component.setDisabledImage(
			    getImageLocation() + DELETE_DISABLED_IMAGE);
		}
		
	}
	
	/**
	 * Set the onCLick event handler for the copy bookmark button
	 */
	protected void initializeCopyBookmarkButton() {
		((BaseButton)getComponent("MANAGE_VIEWS_COPY_BOOKMARK_BUTTON")).setOnClick(
			JAVASCRIPT_PROCESS_COPY_BOOKMARK_BUTTON_SELECTION + "; return false;");

	}
	
	/**
	 * Set the onCLick event handler for the move bookmark button
	 */
	protected void initializeMoveBookmarkButton() {
		((BaseButton)getComponent("MANAGE_VIEWS_MOVE_BOOKMARK_BUTTON")).setOnClick(
			JAVASCRIPT_PROCESS_MOVE_BOOKMARK_BUTTON_SELECTION + "; return false;");

	}

    /**
	 * Overridden to write out component HTML and JavaScript.
	 * <p>
	 * This method also triggers a few lower-level initialization methods of this and sub-objects.
	 * <p>
	 * @param out The writer to which this component should print.
	 * @exception IOException Thrown when unable to write to the @a out PrintWriter.
	 */

	public void write(PrintWriter out) throws IOException {
		// When hidden, the panel writes nothing, but it still releases its resources.
		if(! isVisible()  ) {
			cleanUpResources();
			return;
		}
		
		// Writes the panel's own script first, then the custom fast-click functions, then the base
		// fast-click script.
		JavaScriptIncludeHandler.writeIncludes(out, getClass(), getRequest());
		
		JavaScriptIncludeHandler.writeIncludes(
			out, "FastClickCustom" , getRequest() );	
	
		JavaScriptIncludeHandler.writeIncludes(
			out, "FastClick" , getRequest() );

		// Handlers, names and ids must be in place before the template renders the components.
		initializeComponents();
		
		setComponentValues();
		
		// The views panel receives the full request context; the data-exploration panel gets only
		// the action provider and the form.
		ViewsPropertyPanel viewsPropertyPanel = (ViewsPropertyPanel) getComponent("MANAGE_VIEWS_VIEWS_PROPERTY_PANEL");
		viewsPropertyPanel.setActionProvider(getActionProvider());
		viewsPropertyPanel.setRequest(getRequest());
		viewsPropertyPanel.setResponse(getResponse());
		viewsPropertyPanel.setLocale(getLocale());
		viewsPropertyPanel.setCommandId(getCommandId());
		
		viewsPropertyPanel.setFormObject(getFormObject());
	
		
		DataExplorationPropertyPanel dePropertyPanel = (DataExplorationPropertyPanel) getComponent("MANAGE_VIEWS_DATA_EXPLORATION_PROPERTY_PANEL");
		dePropertyPanel.setActionProvider(getActionProvider());
		dePropertyPanel.setFormObject(getFormObject());
		
		// Get a full template dictionary via a two-stage process.
		HashMap defaultDictionary = getDefaultTemplateDictionary ();
		
		// Once the default dictionary is populated, layer the template dictionary over top of it.
		HashMap dictionary        = getTemplateDictionary ();	
			
		// Entries from a custom template dictionary overwrite defaults that have the same key;
		// with a null dictionary, only the defaults are used.
		if (dictionary != null)
			defaultDictionary.putAll (dictionary);
		
		setTemplateDictionary (defaultDictionary);
	
		Form	form = getFormObject();
	
		// For id "p1", the form name and id are both "p1_FORM".
		form.setName(getId() + "_FORM");
		form.setId(  getId() + "_FORM");
		form.setAction(remoteScriptForm.getAction());
		
        // The form posts into the iframe, which is why the remote script commands address the page
        // as "parent.".
        form.setTarget(getIframeName());
        
		// Writes the header and hidden fields, then the template body, then the footer, so the
		// template's inputs sit inside the form.
		writeSelectorForm(out, form);
		out.println(              applyTemplate(this));
        form.writeFooter(out);
        	
		out.println(getConstructionJavaScript());
		
		// The initial-selection script is written only when the tree has no selected nodes.
		ListModel selectedNodes = treeView.getSelectedNodes();
		
		if( selectedNodes == null || selectedNodes.getSize() == 0) {
			out.println("<script>");
			
			/* Select a node to work on. */
			BookmarkInterface	bookmark = ((VisualDataExplorerBookmarkingInterface)getSelectorModel()).getActiveBookmark();
			// Selection order: the active bookmark first; otherwise the first child of root child
			// 0; otherwise the first child of root child 1; otherwise the client is put into empty
			// mode.
			if( bookmark != null) {
				out.println("parent."+getId()+".selectTreeNode(\""+ bookmark.getId() +"\");");
			} else {
				Object root           = treeView.getModel().getRoot();
				Object usersNode      = treeView.getModel().getChild(root, 0);
 			
				if( treeView.getModel().getChildCount(usersNode) > 0) {
					Object node = treeView.getModel().getChild(usersNode, 0);
					// The node's toString value is used as the id sent to selectTreeNode.
					out.println("parent."+getId()+".selectTreeNode(\""+ node +"\");");
 				} else {
					Object groupNode  = treeView.getModel().getChild(root, 1);
					if( treeView.getModel().getChildCount(groupNode) > 0) {
						Object node = treeView.getModel().getChild(groupNode, 0);
						out.println("parent."+getId()+".selectTreeNode(\""+ node +"\");");
						
					} else {
						out.println("parent."+getId()+".setInEmptyMode();");
					}
			     }
			}
		out.println("</script>");
		}
		
		// Resources are released after the output on both paths, visible and hidden.
		cleanUpResources();
	
	}
    
	/**
	 * Creates the JavaScript used to initialize and create the client side selector object and
	 * its labels and messages.
	 * @return the construction JavaScript
	 */

	protected String getConstructionJavaScript() {
		// The output defines a global client object named by the panel id, for example: p1 = new
		// sas_VisualDataExplorerManageViewsSelector('p1', 'ap_');
		String id = getId();
		StringBuffer jsCode = new StringBuffer(1024);
		jsCode.append("<script><!--\n");
		HttpActionProvider actionProvider = getActionProvider();
		String        prefix   = "";
		// The prefix stays empty without an action provider, matching the form names built in
		// setComponentValues.
		if (null != actionProvider)
			prefix  = actionProvider.getParameterPrefix();

		jsCode.append(id + " = new sas_VisualDataExplorerManageViewsSelector('"+ id + "', '" + prefix +  "');\n");
		jsCode.append(treeView.getId() + ".targetdisName=\"" + id + "\";");

		
		// Localized texts are escaped before they are placed inside double-quoted JavaScript
		// strings.
		String text = RB.getStringResource("ManageViewsSelectorPanel.", "dataExplorationPropertyPanelLabel.txt", getLocale()); 
		
		jsCode.append(id + ".dataExplorationPanelLabel = \"" + BaseUtil.escapeSpecialCharacters(text) + "\";\n");
		
		text = RB.getStringResource("ManageViewsSelectorPanel.", "viewPropertyPanelLabel.txt", getLocale());
		jsCode.append(id + ".viewPanelLabel = \"" + BaseUtil.escapeSpecialCharacters(text) + "\";\n");
		
		text = RB.getStringResource("ManageViewsSelectorPanel.", "deleteMessage.txt", getLocale());
		jsCode.append(id + ".deleteMsg = \"" + BaseUtil.escapeSpecialCharacters(text) + "\";\n");
		
		Radio tempRadio = (Radio)getComponent("MANAGE_VIEWS_OPEN_DE_RADIO");
		// The "0" suffix gives the id of the first button in the radio's one-item model.
		jsCode.append(id + ".openRadioID = \"" + tempRadio.getId() + "0\";\n"); // id of the first radio button
		
		tempRadio = (Radio)getComponent("MANAGE_VIEWS_NEW_DE_RADIO");
		jsCode.append(id + ".newRadioID = \"" + tempRadio.getId() + "0\";\n"); // id of the first radio button
		
		// referringURI is emitted only when the selector has one.
		if (getSelector().getReferringURI() != null) {
			jsCode.append(id + ".referringURI = \"" + getSelector().getReferringURI() + "\";\n");
		}
	
		jsCode.append("sas_VDEManageViews_setPanelLabel(" + id + ", 2);");

				
        // The client function is called only if it is defined and is a function, so a page missing
        // the fast-click script does not fail here.
        jsCode.append(" if ( sas_FastClick_createFastClickManager != null && ");
        jsCode.append("typeof sas_FastClick_createFastClickManager == 'function' )");
        jsCode.append(" { ");
        // On a secure request, the manager is given a URL argument; otherwise it is called with no
        // arguments.
        if( getRequest().isSecure() ) {
            jsCode.append(" sas_FastClick_createFastClickManager(");
            jsCode.append("'\\StreamContentServlet?NOOP=true');");
        } else {
            jsCode.append(" sas_FastClick_createFastClickManager();");
        }
        jsCode.append(" } ");

		jsCode.append("\n--></script>\n");
		return jsCode.toString();	
	}

    /**
     * Writes out the initial form that this component uses to talk to the server after click.
     * <p>
     * @param out (PrintWriter) The PrintWriter to which this component should print.
     * @param form (Form) The Form to write out.
     * @exception IOException Thrown when there is a failure writing to the PrintWriter.
     */

    protected void writeSelectorForm(java.io.PrintWriter out, Form form) throws IOException {
        HttpActionProvider actionProvider;
        StringBuffer   buffer;
        String         commandId, parameterPrefix;
      
        commandId        = getCommandId();
        parameterPrefix  = "";
        
        // A null command id is written as an empty value.
        if (commandId == null)
            commandId = "";

        // Ensure that the form in indeed linked with all each request and response.
        form.setRequest  (getRequest ());
        form.setResponse (getResponse ());
        // The form uses the request locale, not the panel's own locale.
        form.setLocale   (getRequestLocale ());
        
        // The header is written first so the hidden fields follow it inside the form.
        form.writeHeader (out);
                

        // Write out hidden fields.
        buffer   = new StringBuffer(200);
        
       
        
        // Action provider name.
        actionProvider = getActionProvider ();
        
        // The action provider's name is written under two field names; without a provider, both
        // fields are omitted and the prefix stays empty.
        if (actionProvider != null) {
            parameterPrefix  = actionProvider.getParameterPrefix ();
            buffer.append     ("<input type=hidden name=\"ACTIONPROVIDERNAME\" value=\"" + actionProvider.getName() + "\">\n");
            buffer.append     ("<input type=hidden name=\"APNAME\" value=\"" + actionProvider.getName() + "\">\n");
        }
    
        buffer.append     ("<input type=hidden name=\"CMDID\" value=\"" + commandId + "\">\n");
        // Prefixed fields use the same action-provider prefix as the component names from
        // setComponentValues.
        buffer.append     ("<input type=hidden name=\"" + parameterPrefix + "mode\" value=\"process\">\n");
        buffer.append     ("<input type=hidden name=\"METHOD_PARAMETER\" value=\"\">\n");
        buffer.append     ("<input type=hidden name=\"" + "sas_charEncoding" + "\" value=\"" +
                           BaseUtil.getOutputCharacterEncoding(getRequest()) + "\">\n");               
        
        // Add JavaScript linked hidden elements to the form.
        buffer.append     ("<input type=hidden name=\"" + parameterPrefix + "action\" value=\"\">\n");
        // These start empty and are paired with the prefixed "action" field above.
        buffer.append     ("<input type=hidden name=\"" + parameterPrefix + "nodeId\" value=\"\">\n");
        buffer.append     ("<input type=hidden name=\"" + parameterPrefix + "nodeType\" value=\"\">\n");

        buffer.append     ("<input type=hidden name=\"" + parameterPrefix + "currentNodeId\" value=\"\">\n");
        buffer.append     ("<input type=hidden name=\"" + parameterPrefix + "currentNodeType\" value=\"\">\n");
        
        out.println(buffer.toString ());

    }
    
    /**
	 * Records the results reported by the ActionProvider when an action is complete
	 */
	public void contentsChanged(ContentsChangedEvent event) { 
		// Events that are not ActionProviderEvents are ignored.
		if (event instanceof ActionProviderEvent) {
			Map eventInfo = ((ActionProviderEvent)event).getEventInfo();
			
			HttpServletResponse response = (HttpServletResponse) eventInfo.get("response");
			// An event without a response is dropped entirely, even if it carries other results.
			if( response == null ) {
				return;
			}
			
			// Only keys that are present overwrite a field. If two events arrive before one
			// writeRemoteScriptCommands call, the later value wins for each key.
			if (eventInfo.containsKey("errorMessage")) {
				errorMessage = eventInfo.get("errorMessage");
			}
			
			if (eventInfo.containsKey("selectedObject")) {
				selectedObject = eventInfo.get("selectedObject");
			}
			
			if (eventInfo.containsKey("savedObject")) {
				savedObject = eventInfo.get("savedObject");
			}
			
			if (eventInfo.containsKey("copyBookmark")) {
				newBookmark = eventInfo.get("copyBookmark");
			}
			
			if (eventInfo.containsKey("moveBookmark")) {
				movedBookmarkDEID = eventInfo.get("moveBookmark");
			}
			
			if (eventInfo.containsKey("deletedObject")) {
				deletedObject = eventInfo.get("deletedObject");
			}
			
			if (eventInfo.containsKey("newDataExplorationCreated")) {
				newDataExploration = eventInfo.get("newDataExplorationCreated");
			}
		}
	}
	
	
	/**
	 * Writes the script commands that update the client for the results received from the
	 * contentsChanged() method when an action is completed
	 */
	public void writeRemoteScriptCommands(PrintWriter out) throws IOException {
		// report errors and re-enable the fast click protection for subsequent requests
		if( errorMessage != null) {
			// Each message becomes its own script block, with an alert followed by re-enabling the
			// parent's fast-click manager.
			List messages;
			if (errorMessage instanceof List) {
				messages = (List)errorMessage;
			} else {
				messages = new ArrayList();
				messages.add(errorMessage);
			}
			for (Iterator iter = messages.iterator(); iter.hasNext();) {
				Object optionalMessage = iter.next();
				out.println("<script>");
				// After escaping, each newline becomes the two characters backslash and n, so the
				// alert's string literal stays on one line.
				String message = BaseUtil.escapeSpecialCharacters(optionalMessage.toString());
				// Escape newline in alert message
				message = Strings.replace(message, 0, -1, "\n", "\\n");
				out.println("alert(\"" + message + "\");");
				out.println(	"if ( parent.fastClickManager != null)" +
								" parent.fastClickManager.unprotectPage();");
				out.println("</script>");
			}
		}
		
		// show progress until the request processing is done.
		out.println("<script>");
		// Progress is switched on here and off in the last script block.
		out.println("parent."+getId()+".setProgress(true);");
		out.println("</script>");
		out.println("<script>");
		// All tree and panel updates depend on the selector model implementing the bookmarking
		// interface; otherwise only the progress and dialog scripts are written.
		if( getSelectorModel() instanceof VisualDataExplorerBookmarkingInterface) {
			VisualDataExplorerBookmarkingInterface vdebi = (VisualDataExplorerBookmarkingInterface)getSelectorModel();
			
			// BOOKMARK object in the event
			if( savedObject!= null && savedObject instanceof BookmarkInterface) {
				// A saved bookmark refreshes its tree node's text and tooltip, matched by its id.
				BookmarkInterface   tempBookmark = (BookmarkInterface)savedObject;
				
				String name = BaseUtil.escapeSpecialCharacters(tempBookmark.getName());
				
				String toolTip = com.ralnoro.dataexplorer.Util.getToolTipForBookmark(tempBookmark, this.getLocale());
				toolTip = BaseUtil.escapeSpecialCharacters(toolTip);
				// Escape newline in tooltip
				toolTip = Strings.replace(toolTip, 0, -1, "\n", "\\n");
				
				out.println("parent."+getId()+".updateNodeInTree(\"" + tempBookmark.getId() + "\", \"" + name + "\", \"" +	toolTip + "\"" + ");\n");
			} else if( savedObject!= null && savedObject instanceof DataExplorationInterface) {
				DataExplorationInterface tempDE = (DataExplorationInterface)savedObject;
				
				// Gives node text in the form "name [count]", for example "Sales [3]".
				String   text = BaseUtil.escapeSpecialCharacters(getTextForDataExploration(tempDE));
				
				String toolTip = com.ralnoro.dataexplorer.Util.getToolTipForDataExploration(tempDE, this.getLocale());
				toolTip = BaseUtil.escapeSpecialCharacters(toolTip);
				// Escape newline in tooltip
				toolTip = Strings.replace(toolTip, 0, -1, "\n", "\\n");
				
				out.println("parent."+getId()+".updateNodeInTree(\"" + tempDE.getId() + "\", \"" + text + "\", \"" +	toolTip + "\"" + ");\n");
			}
			
			/* Select a node to work on. */
			if( selectedObject != null && selectedObject instanceof BookmarkInterface) {
				// Selecting a bookmark enables the panels and builds the list of other data
				// explorations that share the bookmark's information map.
				out.println("parent."+getId()+".setPanelsDisabled(false);\n");
				
				BookmarkInterface   tempBookmark = (BookmarkInterface)selectedObject;
				ArrayList           tempList = new ArrayList();
				
				try {
					List list;
					
					// Each entry is a String[] whose [0] is the display text and [1] is the data
					// exploration id.
					list = vdebi.getDataExplorationList();
					
					// Example: the target is "d1" on map "m1", and the list is
					// [A,d1],[B,d2],[C,d3], where d2 uses m1 and d3 uses m2; the result is just
					// [B,d2].
					String targetDeId = tempBookmark.getDataExplorationID().trim();
					String targetImId = vdebi.getDataExploration(targetDeId).getInformationMapId().trim();
					
					String[] tempArray;
					for( Iterator it=list.iterator();it.hasNext(); ){
						tempArray = (String[])it.next();
						// Must filter the list based on the Information Map!
						if (tempArray[1].trim().equals(targetDeId))
							continue;
						String nextImId = vdebi.getDataExploration(tempArray[1]).getInformationMapId().trim();
						if (nextImId.equals(targetImId)) {
							tempList.add(tempArray);
						}						
					}
				} catch( ServiceException se ) {
					// On a failure, the entries collected so far are still written below.
					se.printStackTrace();
				}
				catch (MdException mde) {
					mde.printStackTrace();
				}
					
				StringBuffer sbuffer = new StringBuffer();
				
				// Appends the openDataExplorations array and the setOpenDataExplorations call to
				// the buffer.
				sbuffer = getOpenDataExplorations(sbuffer, tempList);
				out.println(sbuffer.toString());
			
				try {
					FolderInterface folderUri;
					String     newDataExplorationName;
					
					// Resolves the user's personal folder so a free default name can be proposed
					// for a new data exploration.
					folderUri = com.ralnoro.dataexplorer.Util.getFolderForPath(
						((VisualDataExplorer)getSelectorModel()).getSessionContext(), 
						new PathUrl(vdebi.getPersonalFolder()), false);
							
					newDataExplorationName = 
						Utilities.getNextDataExplorationName(
							folderUri,
							RB.getStringResource(RB_KEY, "dataExploration.txt", getLocale()));
					// The name comes from Utilities.getNextDataExplorationName with a localized
					// base text, and it is escaped before being sent to the client.
					out.println("parent."+getId()+".setNewDataExplorationText(\"" + BaseUtil.escapeSpecialCharacters(newDataExplorationName) + "\");\n");
				} catch (RemoteException re) {
					re.printStackTrace();
				}
				catch( ServiceException se ) {
					se.printStackTrace();
				}
				
				// Uses the viewsPropertyPanel field and returns that panel's own update script for
				// the selected bookmark.
				viewsPropertyPanel.setSelectorModel((BookmarkInterface)selectedObject);
				out.println( viewsPropertyPanel.getRemoteScriptCommands((BookmarkInterface)selectedObject));
				
			}else if( selectedObject != null && selectedObject instanceof DataExplorationInterface) {
				out.println("parent."+getId()+".setPanelsDisabled(false);\n");
				dePropertyPanel.setSelectorModel((DataExplorationInterface)selectedObject);		
				out.println(dePropertyPanel.getRemoteScriptCommands((DataExplorationInterface)selectedObject));
			} else if ( selectedObject != null ) {
				out.println("parent."+getId()+".setPanelsDisabled(true);\n");
			}
			
			/* Update the tree when a bookmark copy is made */
			if( newBookmark!= null && newBookmark instanceof BookmarkInterface) {
				BookmarkInterface   tempBookmark = (BookmarkInterface)newBookmark;
				// If a new data exploration was created, add it to the tree.
				if (newDataExploration!= null && newDataExploration instanceof DataExplorationInterface) {
					DataExplorationInterface de = (DataExplorationInterface)newDataExploration;			
					StringBuffer nodeStr = new StringBuffer();					
					nodeStr.append("{text:\"");
					nodeStr.append(BaseUtil.escapeSpecialCharacters(de.getName())); 
					// The count is fixed at 1, in the same "name [count]" form that
					// getTextForDataExploration produces.
					nodeStr.append(" [1]");
					nodeStr.append("\",nodeId:\"");
					nodeStr.append(de.getId());
					nodeStr.append("\",iconSrc:\"");
					nodeStr.append("DataSetExplore.gif");								
					String toolTip = com.ralnoro.dataexplorer.Util.getToolTipForDataExploration(de, this.getLocale());
					toolTip = BaseUtil.escapeSpecialCharacters(toolTip);
					// Escape newline in tooltip
					toolTip = Strings.replace(toolTip, 0, -1, "\n", "\\n");					
					nodeStr.append("\",title:\"");
					nodeStr.append(toolTip);
					nodeStr.append("\"}");
				
					// Declares a JavaScript object literal with text, nodeId, iconSrc and title,
					// then passes it to the client.
					out.println("  var dataExploration = " + nodeStr.toString() + ";\n" );				
					
					// Emitted before the bookmark, whose addBookmarkToTree call names this
					// exploration's id as its parent.
					out.println("parent."+getId()+".addDataExplorationToTree(dataExploration, \"" + de.getId() + "\");\n");
				}	
				
				StringBuffer nodeStr = new StringBuffer();
				nodeStr.append("{text:\"");
				nodeStr.append(BaseUtil.escapeSpecialCharacters(tempBookmark.getName()));
				nodeStr.append("\",nodeId:\"");
				nodeStr.append(tempBookmark.getId());
				nodeStr.append("\",iconSrc:\"");
				nodeStr.append("Bookmarks.gif");
				String toolTip = com.ralnoro.dataexplorer.Util.getToolTipForBookmark(tempBookmark, this.getLocale());
				toolTip = BaseUtil.escapeSpecialCharacters(toolTip);
				// Escape newline in tooltip
				toolTip = Strings.replace(toolTip, 0, -1, "\n", "\\n");
				nodeStr.append("\",title:\"");
				nodeStr.append(toolTip);
				nodeStr.append("\"}");
				out.println("  var bookmark = " + nodeStr.toString() + ";\n" );
				// Passes the parent id and its refreshed label, for example "Sales [4]"; if the
				// lookup fails, the label is an empty string.
				out.println("parent."+getId()+".addBookmarkToTree(bookmark, \"" + tempBookmark.getDataExplorationID() + "\", \"" + BaseUtil.escapeSpecialCharacters(getTextForDataExploration(vdebi, tempBookmark.getDataExplorationID())) + "\");\n");
									
			}
			/* Remove the bookmark from the tree once successfully moved. */
			if( movedBookmarkDEID != null ) {
				// The stored value is used directly as the tree node id.
				out.println("parent."+getId()+".removeNodeFromTree(\""+ movedBookmarkDEID + "\");\n");
			}
			/* Delete the node from the list. */
			if( deletedObject != null ) {
				// Deleted objects of any other type produce no script.
				if( deletedObject instanceof BookmarkInterface) {
					out.println("parent."+getId()+".removeNodeFromTree(\""+ ((BookmarkInterface)deletedObject).getId() + "\");\n");
				} else if( deletedObject instanceof DataExplorationInterface) {
					out.println("parent."+getId()+".removeNodeFromTree(\""+ ((DataExplorationInterface)deletedObject).getId() + "\");\n");
				}
			}
		}
		out.println("</script>");
		
		// end the progress state now that the request processing is complete.
		out.println("<script>");
		// The last block calls parent.sas_init_dialog() and ends the progress state.
		out.println("parent.sas_init_dialog();");
		out.println("parent."+getId()+".setProgress(false);");
		out.println("</script>");
		// once the events are processed remove them
		if( errorMessage != null){
			// All results are cleared, so the next request starts with only what its own events
			// report.
			errorMessage = null;
		}
		if( selectedObject != null){
			selectedObject = null;
		}
		if( savedObject != null){
			savedObject = null;
		}
		if( newBookmark != null){
			newBookmark = null;
		}
		if( movedBookmarkDEID != null){
			movedBookmarkDEID = null;
		}
		if( newDataExploration != null){
			newDataExploration = null;
		}
		if( deletedObject != null){
			deletedObject = null;
		}
	}
		
	/**
	 * Returns an empty string if any of the three lookup exceptions occurs.
	 */
	private String getTextForDataExploration(VisualDataExplorerBookmarkingInterface vdebi, String dataExplorationDEID) {
		try {
			DataExplorationInterface tempDe = vdebi.getDataExploration(dataExplorationDEID);
			return getTextForDataExploration(tempDe);
		} catch (RemoteException re) {
			re.printStackTrace();
		} catch( ServiceException se ) {
			se.printStackTrace();
		} catch (MdException mde) {
			mde.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Example: name "Sales" with 3 bookmarks gives "Sales [3]"; a null bookmark collection counts
	 * as 0, giving "Sales [0]".
	 */
	private String getTextForDataExploration(DataExplorationInterface de) {
		String name;
		int    instances = 0;
		Collection instancesList = null;
		
		name = de.getName();
		instancesList = de.getBookmarks();
		if( instancesList != null) {
			instances = instancesList.size();
		}
		return name+ " [" + instances + "]" ;
	}
	
	
	/**
	 * Create a string that represents a list of the data explorations the user can choose
	 * in the save in data group.
	 * @param providedBuffer the buffer the JavaScript is appended to
	 * @param list the list of data explorations used to generate the list
	 */
	protected StringBuffer getOpenDataExplorations(StringBuffer providedBuffer, Collection list) {
		// A null list leaves the buffer untouched and emits no setOpenDataExplorations call; an
		// empty list emits an empty array plus the call.
		String selfReferenceStr = "   parent."+getId();
		
		
		if( list != null) {
			final String LF = "\n";
			// Appends into the caller's buffer and returns that same buffer.
			StringBuffer buffer = providedBuffer;
	
			buffer.append( "  var openDataExplorations = new Array(); " + LF                   );
            
            Iterator iterator = list.iterator();
            
           	int i = 0;
           	
            while (iterator.hasNext()) {
                String[] data = (String[]) iterator.next();
                // Example entry: openDataExplorations[0] = {text:"B" , value:"d2"}; only the text
                // is escaped.
                buffer.append( " openDataExplorations["  + (i++) + "] = {text:\"" + BaseUtil.escapeSpecialCharacters(data[0]) + "\" , value:\"" + data[1] + "\"};" + LF );
            }
            
			buffer.append( selfReferenceStr   + ".setOpenDataExplorations(openDataExplorations);" + LF );
			return buffer;
		}
		return providedBuffer;
	}
	
	
	public void setSelectorModel(Object model){
		super.setSelectorModel(model);
					
        // After the superclass stores the model, the tree model is rebuilt from the user's data
        // explorations for the current locale.
        TreeView component = (TreeView)getComponent("MANAGE_VIEWS_TREEVIEW");
        DefaultTreeModel treeModel = null;
		if( getSelectorModel() instanceof VisualDataExplorerBookmarkingInterface) {
			try {
				treeModel = new DefaultTreeModel(((VisualDataExplorerBookmarkingInterface)getSelectorModel()).getUsersDataExplorations(getLocale())); 
	        		
			} catch (RemoteException re) {
				// Each of the three lookup failures is rethrown as an IllegalStateException, with
				// the original exception as its cause.
				IllegalStateException ise = new IllegalStateException();
				ise.initCause(re);
				throw ise;
			}
			catch (MdException mde) {
				IllegalStateException ise = new IllegalStateException();
				ise.initCause(mde);
				throw ise;
			} catch( ServiceException se ) {
				IllegalStateException ise = new IllegalStateException();
				ise.initCause(se);
				throw ise;
			}
			// A model that is not a bookmarking interface leaves the tree's current model in
			// place.
			component.setModel(treeModel);

		}
		setSelectorModelLocaleDependantProperties(getLocale());  	
	}
	
	
	/**
	 * Delegates to the superclass without adding any handling.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
	}
}
