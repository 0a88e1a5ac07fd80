/*
 * Renders an HTML panel that shows and edits a data exploration's name, description, keywords and
 * default view, plus read-only labels for its map name, location and dates. It also emits
 * JavaScript that creates and fills a client-side panel object. The constructors build the style
 * defaults, components and localized labels. setSelectorModel stores the data exploration in dei,
 * and contentsChanged stores any error message from an action provider event in errorMessage.
 * write reads that shared state: it renders the form header, template and footer, then the
 * construction script, then writeRemoteScriptCommands, which alerts and clears pending errors and
 * pushes the property values to the client.
 */
package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

import com.ralnoro.actionprovider.ActionProviderEvent;
import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.collection.ContentsChangedEvent;
import com.ralnoro.dataexplorer.views.BookmarkInterface;
import com.ralnoro.dataexplorer.views.DataExplorationInterface;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.servlet.tbeans.BaseLabel;
import com.ralnoro.servlet.tbeans.ImmutableStyleInfo;
import com.ralnoro.servlet.tbeans.StyleInfo;
import com.ralnoro.servlet.tbeans.TransformationInterface;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorerBookmarkingInterface;
import com.ralnoro.servlet.tbeans.form.BaseChoiceBox;
import com.ralnoro.servlet.tbeans.form.BaseFormElement;
import com.ralnoro.servlet.tbeans.form.BaseTextArea;
import com.ralnoro.servlet.tbeans.form.BaseTextEntry;
import com.ralnoro.servlet.tbeans.form.html.ChoiceBox;
import com.ralnoro.servlet.tbeans.form.html.Form;
import com.ralnoro.servlet.tbeans.form.html.TextArea;
import com.ralnoro.servlet.tbeans.form.html.TextEntry;
import com.ralnoro.servlet.tbeans.html.Label;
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
import java.util.Set;

import javax.servlet.http.HttpServletResponse;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

/**
 * Besides the inherited selector state, each instance keeps dei and errorMessage between calls, so
 * setSelectorModel and contentsChanged must run before write for their values to appear in the
 * output.
 */
public class DataExplorationPropertyPanel extends com.ralnoro.servlet.tbeans.dataselectors.html.SelectorPanel  implements DataExplorationPropertySelectorKeysInterface, DataExplorationPropertySelectorStyleKeysInterface, PropertyChangeListener {

    private static final boolean DEBUG = false;
    /**
     * Prefix passed along with each resource file name when setLabelText looks up label text.
     */
    public static final String RB_KEY = "DataExplorationPropertyPanel.";

    /**
     * Passed through Util.getName by the no-argument constructor to form the panel id.
     */
    public static final String DEFAULT_DATA_EXPLORATION_PROPERTY_SELECTOR_NAME = "_deps_panel";
    public static final String DEFAULT_TEMPLATE_FILE_NAME = "VisualDataExplorerDataExplorationPropertySelectorPanel.html";
    /**
     * Relative servlet name; getRemoteScriptURL puts the request's context path in front of it
     * when a request is available.
     */
    public static final String DEFAULT_REMOTE_SCRIPT_URL = "SelectorServlet";

    /**
     * Used only to hold the computed action URL; write copies this action onto the visible form.
     */
    protected Form remoteScriptForm;
    protected String remoteScriptURL;
    protected int browserType;

    /**
     * Data exploration whose properties are sent to the client; while it is null, write skips both
     * the default-view model and the remote script commands.
     */
    private DataExplorationInterface dei;
    /**
     * Either a List of messages or a single object; set by contentsChanged and consumed, then
     * cleared, by writeRemoteScriptCommands.
     */
    private Object errorMessage;

     
    /**
     * Static and shared by all instances, filled once in the static block; maps component keys to
     * base form names that setComponentValues turns into prefixed names and panel-scoped ids.
     */
    private static final Map formNameMap = new HashMap();


    static {
        formNameMap.put("DATA_EXPLORATION_PROPERTY_NAME_ENTRY", "dataExplorationNameValue");
        formNameMap.put("DATA_EXPLORATION_PROPERTY_DESCRIPTION_ENTRY", "dataExplorationDescriptionValue");
        formNameMap.put("DATA_EXPLORATION_PROPERTY_KEYWORD_ENTRY", "dataExplorationKeywordValue");
        formNameMap.put("DATA_EXPLORATION_PROPERTY_DEFAULT_VIEW_CHOICE", "dataExplorationDefaultViewValue");
        formNameMap.put("DATA_EXPLORATION_PROPERTY_MAP_NAME_VALUE_LABEL", "dataExplorationInformationMapNameValueLabel");
        formNameMap.put("DATA_EXPLORATION_PROPERTY_LOCATION_VALUE_LABEL", "dataExplorationLocationValueLabel");
        formNameMap.put("DATA_EXPLORATION_PROPERTY_CREATED_VALUE_LABEL", "dataExplorationCreatedValueLabel");
        formNameMap.put("DATA_EXPLORATION_PROPERTY_MODIFIED_VALUE_LABEL", "dataExplorationModifiedValueLabel");
        // Registers the client script with the include handler once per class load.
        JavaScriptIncludeHandler.addMapping(DataExplorationPropertyPanel.class,
                "sas_VisualDataExplorerDataExplorationPropertyPanel.js");
    }

    /**
     * Constructs a DataExplorationPropertyPanel object with a name
     * derived from the default name, "_deps_panel".
     */
    public DataExplorationPropertyPanel() {
        // Delegates to the id constructor, so both constructors end in initSelector.
        this(Util.getName(DEFAULT_DATA_EXPLORATION_PROPERTY_SELECTOR_NAME));
    }

    /**
     * Constructs a DataExplorationPropertyPanel object with
     * the specified name.
     *
     * @param id String representing unique id of
     *      the DataExplorationPropertyPanel
     */
    public DataExplorationPropertyPanel(String id) {
        setId(id);
        // Builds the template, style defaults, components and label text, in that order, right
        // after the id is set.
        initSelector();
    }

    /**
     * Initializes the selector panel.
     */
    private void initSelector() {
        // Set the template
        setTemplateFileName(DEFAULT_TEMPLATE_FILE_NAME);

        // Make this panel visible by default.
        setVisible(true);

        // Left null so that getRemoteScriptURL computes and caches a default the first time it is
        // called.
        remoteScriptURL = null;
        browserType = 4;

        // The form action is set here from getRemoteScriptURL(), and again by setRemoteScriptURL.
        // write copies remoteScriptForm's action.
        initRemoteScriptForm();

        // Set the defaults on the style map
        ((MapWithDefaults) getStyleMap()).setDefaultMap(getDefaultStyleMap());

        // getDefaultComponentMap looks up style keys, so it must run after the default style map
        // is installed; the label text step on the next line needs the components to exist,
        // because setLabelText returns false for a missing component.
        addComponentMap(getDefaultComponentMap());
        setLocaleDependentProperties(getLocale());
    }

    /**
     * Initializes the form used to execute the remote script.
     */
    private void initRemoteScriptForm() {
        remoteScriptForm = new Form();
        // At construction time there may be no request yet, in which case the action becomes the
        // bare servlet name, and that value stays cached because later calls see a non-null field.
        remoteScriptForm.setAction(getRemoteScriptURL());
    }

    public String getRemoteScriptURL() {
        // The default is computed only once; later calls return the cached value even if a request
        // with a context path becomes available.
        if (remoteScriptURL == null) {
            // Set a default remote script URL.
            remoteScriptURL = DEFAULT_REMOTE_SCRIPT_URL;

            if (getRequest() != null) {
                String contextPath = getRequest().getContextPath();
                if (contextPath != null) {
                    // Example: a context path of "/app" gives "/app/SelectorServlet"; an empty
                    // context path gives "/SelectorServlet".
                    remoteScriptURL = new StringBuffer().append(contextPath).append("/").append(DEFAULT_REMOTE_SCRIPT_URL).toString();
                }
            }
        }

        return remoteScriptURL;
    }

    public void setRemoteScriptURL(String remoteScriptURL) {

        // Compares references, not contents, so passing an equal but distinct string still updates
        // the form and fires an event; passing null makes the form action fall back to the
        // computed default.
        if (remoteScriptURL != this.remoteScriptURL) {
            String oldValue = this.remoteScriptURL;
            this.remoteScriptURL = remoteScriptURL;
            remoteScriptForm.setAction(getRemoteScriptURL());

            // The event carries the raw new argument, which may be null, not the URL computed for
            // the form.
            firePropertyChange("remoteScriptURL", oldValue, remoteScriptURL);
        }
    }

    /**
     * Builds the default components, keyed by component name.
     *
     * @return the default component map
     */
    public Map getDefaultComponentMap() {

        // A new map and new components are built on each call; every label of one kind gets the
        // same StyleInfo object from the style map.
        Map componentMap = new HashMap();

        componentMap.put("DATA_EXPLORATION_PROPERTY_NAME_LABEL", newLabel((StyleInfo) getStyleMap().get("DATAEXPLORATIONPROPERTYSELECTOR_LABEL")));
         
        componentMap.put("DATA_EXPLORATION_PROPERTY_DESCRIPTION_LABEL", newLabel((StyleInfo) getStyleMap().get("DATAEXPLORATIONPROPERTYSELECTOR_LABEL")));

        componentMap.put("DATA_EXPLORATION_PROPERTY_KEYWORDS_LABEL", newLabel((StyleInfo) getStyleMap().get("DATAEXPLORATIONPROPERTYSELECTOR_LABEL")));

        componentMap.put("DATA_EXPLORATION_PROPERTY_DEFAULT_VIEW_LABEL", newLabel((StyleInfo) getStyleMap().get("DATAEXPLORATIONPROPERTYSELECTOR_LABEL")));
      
        componentMap.put("DATA_EXPLORATION_PROPERTY_MAP_LABEL", newLabel((StyleInfo) getStyleMap().get("DATAEXPLORATIONPROPERTYSELECTOR_LABEL")));

        componentMap.put("DATA_EXPLORATION_PROPERTY_LOCATION_LABEL", newLabel((StyleInfo) getStyleMap().get("DATAEXPLORATIONPROPERTYSELECTOR_LABEL")));

        componentMap.put("DATA_EXPLORATION_PROPERTY_CREATED_LABEL", newLabel((StyleInfo) getStyleMap().get("DATAEXPLORATIONPROPERTYSELECTOR_LABEL")));

        componentMap.put("DATA_EXPLORATION_PROPERTY_MODIFIED_LABEL", newLabel((StyleInfo) getStyleMap().get("DATAEXPLORATIONPROPERTYSELECTOR_LABEL")));

        componentMap.put("DATA_EXPLORATION_PROPERTY_KEYWORD_HINT_LABEL", newLabel((StyleInfo) getStyleMap().get("DATAEXPLORATIONPROPERTYSELECTOR_ITALIC_LABEL")));

        componentMap.put("DATA_EXPLORATION_PROPERTY_MAP_NAME_VALUE_LABEL", newLabel((StyleInfo) getStyleMap().get("DATAEXPLORATIONPROPERTYSELECTOR_VALUE_LABEL")));

        componentMap.put("DATA_EXPLORATION_PROPERTY_LOCATION_VALUE_LABEL", newLabel((StyleInfo) getStyleMap().get("DATAEXPLORATIONPROPERTYSELECTOR_VALUE_LABEL")));

        componentMap.put("DATA_EXPLORATION_PROPERTY_CREATED_VALUE_LABEL", newLabel((StyleInfo) getStyleMap().get("DATAEXPLORATIONPROPERTYSELECTOR_VALUE_LABEL")));

        componentMap.put("DATA_EXPLORATION_PROPERTY_MODIFIED_VALUE_LABEL", newLabel((StyleInfo) getStyleMap().get("DATAEXPLORATIONPROPERTYSELECTOR_VALUE_LABEL")));
 
        // Only the base name is set here; setComponentValues later renames form elements with the
        // action provider prefix and gives them panel-scoped ids.
        BaseTextEntry te = new TextEntry(); 
        te.setName("dataExplorationNameValue");
        te.setStyleInfo((StyleInfo) getStyleMap().get("DATAEXPLORATIONPROPERTYSELECTOR_TEXT_ENTRY"));
        componentMap.put("DATA_EXPLORATION_PROPERTY_NAME_ENTRY", te);

        
        BaseTextArea ta = new TextArea();       
        ta.setName("dataExplorationDescriptionValue");
        // The description area is three rows high.
        ta.setRows(3);
        ta.setStyleInfo((StyleInfo) getStyleMap().get("DATAEXPLORATIONPROPERTYSELECTOR_TEXT_AREA"));
        componentMap.put("DATA_EXPLORATION_PROPERTY_DESCRIPTION_ENTRY", ta);

        BaseTextEntry kw = new TextEntry();   
        kw.setName("dataExplorationKeywordValue");
        kw.setStyleInfo((StyleInfo) getStyleMap().get("DATAEXPLORATIONPROPERTYSELECTOR_TEXT_ENTRY"));
        componentMap.put("DATA_EXPLORATION_PROPERTY_KEYWORD_ENTRY", kw);

        BaseChoiceBox cb = new ChoiceBox();  
        cb.setName("dataExplorationDefaultViewValue");
        // The style key must be spelled exactly as in getDefaultStyleMap, or the lookup finds
        // nothing.
        cb.setStyleInfo((StyleInfo) getStyleMap().get("DATAEXPLORATIONPROPERTYSELECTOR_CHIOCE"));
        componentMap.put("DATA_EXPLORATION_PROPERTY_DEFAULT_VIEW_CHOICE", cb);
 
        
        return componentMap;
        
    }

    /**
     * Creates a label that uses the given style; its text is filled in later by setLabelText.
     */
    private Label newLabel(StyleInfo si) {
        Label l = new Label();       
        l.setStyleInfo(si);
        return l;
    }

    private Label newLabel(StyleInfo si, String id) {
        Label l = newLabel(si);
        l.setId(id);
        return l;
    }

    /**
     * Sets the locale-dependent component properties.
     * @param locale Locale
     */
    protected void setLocaleDependentProperties(Locale locale) {

        // The superclass properties are set first, then each label's text is loaded for the same
        // locale.
        super.setLocaleDependentProperties(locale);

        // Each label is found by its component key; if that key now holds a component that is not
        // a BaseLabel, the text is skipped without error.
        setLabelText("DATA_EXPLORATION_PROPERTY_NAME_LABEL", "nameLabel.txt", locale);

        setLabelText("DATA_EXPLORATION_PROPERTY_DESCRIPTION_LABEL", "descriptionLabel.txt", locale);

        setLabelText("DATA_EXPLORATION_PROPERTY_KEYWORDS_LABEL", "keywordsLabel.txt", locale);

        setLabelText("DATA_EXPLORATION_PROPERTY_DEFAULT_VIEW_LABEL", "defaultViewLabel.txt", locale);

        setLabelText("DATA_EXPLORATION_PROPERTY_MAP_LABEL", "mapLabel.txt", locale);

        setLabelText("DATA_EXPLORATION_PROPERTY_LOCATION_LABEL", "locationLabel.txt", locale);

        setLabelText("DATA_EXPLORATION_PROPERTY_CREATED_LABEL", "createdLabel.txt", locale);

        setLabelText("DATA_EXPLORATION_PROPERTY_MODIFIED_LABEL", "modifiedLabel.txt", locale);

        setLabelText("DATA_EXPLORATION_PROPERTY_KEYWORD_HINT_LABEL", "keywordHintLabel.txt", locale);

        setSelectorModelLocaleDependantProperties(locale);                
    }

    private void setSelectorModelLocaleDependantProperties(Locale locale) {
    }
 

    /**
     * Sets the model of the choice box registered under choiceBoxName.
     * @param choiceBoxName Name of the choice box component
     * @param cbm Model to be set
     * @return true if the component is a choice box and its model was set
     */
    protected boolean setChoiceBoxModel(String choiceBoxName, ComboBoxModel cbm) {
        // Returns false when no component is registered under the name, since instanceof is false
        // for null, or when the component is not a choice box.
        TransformationInterface ti = getComponent(choiceBoxName);

        if (ti instanceof BaseChoiceBox) {
            BaseChoiceBox cb = (BaseChoiceBox) ti;
            cb.setModel(cbm);
            return true;
        }

        return false;
    }

    /**
     * Updates the label defined by labelName with text from the resource file specified by the fileName in the given locale.
     * @param labelName Label to be updated
     * @param fileName Resource file name to be used in deriving the label.
     * @param locale Locale of the requesting client
     */
    protected boolean setLabelText(String labelName, String fileName, Locale locale) {
        // Same lookup rule as setChoiceBoxModel: a missing component or one that is not a label
        // yields false and no change.
        TransformationInterface ti = getComponent(labelName);

        if (ti instanceof BaseLabel) {
            BaseLabel l = (BaseLabel) ti;
            l.setText(RB.getStringResource(RB_KEY, fileName, locale));
            return true;
        }

        return false;
    }

    /**
     * Method for adding a Map to a component's Map
     */
    private void addComponentMap(Map map) {
        // A null map is ignored; entries whose key is not a String or whose value is not a
        // TransformationInterface are skipped without notice.
        if (map != null) {
            Iterator iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                Object key = entry.getKey();
                Object value = entry.getValue();

                // validate the entry and add to our componentMap
                if (key instanceof String) {
                    if (value instanceof TransformationInterface) {
                        setComponent((String) key, (TransformationInterface) value);
                    }
                }
            }
        }
    }

    /**
     * @return Returns the default styleMap used by this UI component.
     */  
    public Map getDefaultStyleMap() {
        // Each call returns new style objects; the strings are space-separated style class names,
        // so the value and italic label styles extend the base label style.
        Map styleMap = new HashMap(); 
        styleMap.put("DATAEXPLORATIONPROPERTYSELECTOR_LABEL", new ImmutableStyleInfo("selectorLabel"));
        styleMap.put("DATAEXPLORATIONPROPERTYSELECTOR_VALUE_LABEL", new ImmutableStyleInfo("selectorLabel fontWeightNormal"));
        styleMap.put("DATAEXPLORATIONPROPERTYSELECTOR_ITALIC_LABEL", new ImmutableStyleInfo("selectorLabel fontWeightNormal visualDataExplorerItalicLabel"));
        styleMap.put("DATAEXPLORATIONPROPERTYSELECTOR_TEXT_ENTRY", new ImmutableStyleInfo("selectorTextEntry fullWidth"));
        styleMap.put("DATAEXPLORATIONPROPERTYSELECTOR_TEXT_AREA", new ImmutableStyleInfo("selectorTextArea fullWidth"));
        styleMap.put("DATAEXPLORATIONPROPERTYSELECTOR_CHIOCE", new ImmutableStyleInfo("selectorChoice fullWidth"));

        return styleMap;
    }

    /**
     * @return Returns the default set of template substitutions to be applied during processing.
     */
    public HashMap getDefaultTemplateDictionary() {
        String panelName = getId();
        HashMap map = new HashMap();
        // Always empty, so in write the template dictionary ends up holding only the user's
        // entries.
        return map;
    }

    /**
     * Method for setting the various component's 'value' attributes
     */
    protected void setComponentValues() {

        HttpActionProvider ap = getActionProvider();
        String panelName = getId();
        // The prefix stays empty when there is no action provider, so names are then the bare base
        // names.
        String prefix = "";

        if (ap != null) {
            prefix = ap.getParameterPrefix();
        }

        // Name and id the mapped components
        Set entries = formNameMap.entrySet();
        Iterator iter = entries.iterator();

        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            TransformationInterface component = getComponent((String) entry.getKey());

            if (component != null) {
                String value = (String) entry.getValue();

                if (component instanceof BaseFormElement) {
                    // Only form elements are renamed; for example, prefix "ap1_" and base
                    // "dataExplorationNameValue" give the name "ap1_dataExplorationNameValue".
                    component.setName(new StringBuffer().append(prefix).append(value).toString());
                }

                // Every mapped component, labels included, gets an id; for panel id "p1" the name
                // entry becomes "p1_dataExplorationNameValue".
                component.setId(new StringBuffer().append(panelName).append("_").append(value).toString());
            }
        }
    }

    /**
     * Expects dei to be non-null, which write checks before calling; each bookmark becomes an Item
     * of its name and id, in the collection's iteration order.
     */
    private ComboBoxModel getViews() {

        DefaultComboBoxModel m = new DefaultComboBoxModel();

        Iterator iter = dei.getBookmarks().iterator();

        while (iter.hasNext()) {
            BookmarkInterface bi = (BookmarkInterface) iter.next();
            m.addElement(new Item(bi.getName(), bi.getId()));
        }

        return m;
    }

    /**
     * Writes out the html for this DataExplorationPropertyPanel object.
     *
     * @param out PrintWriter on which the HTML markup for this
     *      component should be written
     */
    public void write(PrintWriter out) throws IOException {
        // A hidden panel still releases its resources but writes nothing at all.
        if (!isVisible()) {
            cleanUpResources();
            return;
        }

        // The client script include is written before any markup or construction script that uses
        // it.
        JavaScriptIncludeHandler.writeIncludes(out, DataExplorationPropertyPanel.class, getRequest());

        // Set the values on all of the components based upon the state of the panel
        setComponentValues();

        if (dei != null) {
            // The default-view choices are rebuilt on every write from the data exploration's
            // current bookmarks.
            setChoiceBoxModel("DATA_EXPLORATION_PROPERTY_DEFAULT_VIEW_CHOICE", getViews());
        }

        // Apply the template
        HashMap defaultTemplateDictionary = getDefaultTemplateDictionary();

        HashMap userTemplateDictionary = getTemplateDictionary();
        if (userTemplateDictionary != null) {
            // putAll runs after the defaults are in place, so user entries replace any default
            // entry with the same key.
            defaultTemplateDictionary.putAll(userTemplateDictionary);
        }

        setTemplateDictionary(defaultTemplateDictionary);

          // Write the form header,
        Form dpsForm = getFormObject();
        // Name and id are both the panel id plus "_FORM", e.g. "p1_FORM".
        dpsForm.setName(new StringBuffer().append(getId()).append("_FORM").toString());
        dpsForm.setId(new StringBuffer().append(getId()).append("_FORM").toString());

        // Copies the action computed in getRemoteScriptURL, which may have been fixed before a
        // request was available.
        dpsForm.setAction(remoteScriptForm.getAction());
        // Posts into the panel's iframe, which is why the remote commands written later address
        // the panel through "parent.".
        dpsForm.setTarget(getIframeName());

      
        // The header and the footer are guarded by the same check, so they are always written as a
        // pair.
        if (isFormEnabled() && dpsForm.isVisible()) {
            writeSelectorForm(out, dpsForm);
        }

        // render this page segment
        out.println(applyTemplate(this));

        // Write the form footer
        if (isFormEnabled() && dpsForm.isVisible()) {          
            dpsForm.writeFooter(out);
        }

        // The construction script is written whether or not the form is enabled, so the client
        // object exists even without a form.
        out.println(getConstructionJavaScript());

        if (dei != null) {
            // Pending error messages are only shown and cleared here, so while dei is null an
            // error message stays stored until a later write.
            writeRemoteScriptCommands(out);
        }

        // Both the hidden path and the normal path end by releasing resources.
        cleanUpResources();
    }

    /**
     * @return constructionJavascript
     */
    protected String getConstructionJavaScript() {
        String panelName = getId();

        StringBuffer js = new StringBuffer("<script><!--\n");
        HttpActionProvider ap = getActionProvider();
        String prefix = (ap != null) ? ap.getParameterPrefix() : "";

        // Example with panel id "p1" and prefix "ap1_": p1 = new
        // sas_VisualDataExplorerDataExplorationPropertyPanel('p1', 'ap1_');
        js.append(panelName).append(" = new sas_VisualDataExplorerDataExplorationPropertyPanel('").append(panelName).append("', '").append(prefix).append("');\n");
        js.append("\n--></script>\n");

        return js.toString();
    }
    
    protected void writeSelectorForm(PrintWriter out, Form f) throws IOException {

        String prefix = "";

        String commandID = getCommandId();

        // A missing command id is sent as an empty CMDID value.
        if (commandID == null) {
            commandID = "";
        }

        // The form gets the current request, response and locale before its header is written.
        f.setRequest(getRequest());
        f.setResponse(getResponse());
        f.setLocale(getRequestLocale());      
        f.writeHeader(out);

        StringBuffer sf = new StringBuffer(200);
        HttpActionProvider ap = getActionProvider();

        if (ap != null) {
            prefix = ap.getParameterPrefix();
            // Both hidden fields carry the same action provider name.
            sf.append(new StringBuffer().append("<input type=hidden name=\"ACTIONPROVIDERNAME\" value=\"").append(ap.getName()).append("\">\n").toString());
            sf.append(new StringBuffer().append("<input type=hidden name=\"APNAME\" value=\"").append(ap.getName()).append("\">\n").toString());
        }

        sf.append(new StringBuffer().append("<input type=hidden name=\"CMDID\" value=\"").append(commandID).append("\">\n").toString());
        // Only the mode field takes the prefix, for example "ap1_mode" with value "process"; the
        // other hidden fields keep fixed names.
        sf.append(new StringBuffer().append("<input type=hidden name=\"").append(prefix).append("mode\" value=\"process\">\n").toString());
        sf.append(new StringBuffer().append("<input type=hidden name=\"").append("METHOD_PARAMETER").append("\" value=\"\">\n").toString());
        // Tells the receiving side which character encoding the request's output uses.
        sf.append(new StringBuffer().append("<input type=hidden name=\"").append("sas_charEncoding").append("\" value=\"").append(BaseUtil.getOutputCharacterEncoding(getRequest())).append("\">\n").toString());

        out.println(sf.toString());

    }

    /**
     * Sets the selector model. A data exploration is used directly; for a
     * bookmarking interface, the data exploration of its active bookmark is used.
     */
    public void setSelectorModel(Object selectorMedium) {

        // Any other kind of medium leaves dei unchanged, but it is still passed to the superclass.
        // For a bookmarking interface with no active bookmark, dei also keeps its previous value.
        // If the lookup throws, dei is cleared.
        if (selectorMedium instanceof DataExplorationInterface) {

            // A data exploration medium is used directly, with no lookup.
            dei = (DataExplorationInterface) selectorMedium;

        } else if (selectorMedium instanceof VisualDataExplorerBookmarkingInterface) {

            VisualDataExplorerBookmarkingInterface vdbi = (VisualDataExplorerBookmarkingInterface) selectorMedium;

            // The data exploration is looked up by the ID stored in the active bookmark.
            BookmarkInterface b = vdbi.getActiveBookmark();

            if (b != null) {
                String deId = b.getDataExplorationID();
                dei = null;
                try {
                    dei = vdbi.getDataExploration(deId);
                } catch (RemoteException e) {                
                    // Lookup exceptions are only printed; the method still continues and passes
                    // the medium to the superclass.
                    e.printStackTrace();                    
                } catch (ServiceException e) {                  
                    e.printStackTrace();
                } catch (MdException e) {
                    e.printStackTrace();
                }
            }
        }

        // The superclass always receives the original medium, whatever its type.
        super.setSelectorModel(selectorMedium);
        
        setSelectorModelLocaleDependantProperties(getLocale());                 		
    }
  
    /**
     * Records the error message, if any, carried by an action provider
     * event that has a response.
     */
    public void contentsChanged(ContentsChangedEvent e) {

        // Casting through Object lets this instanceof compile however the two event types are
        // related.
        if ((Object) e instanceof ActionProviderEvent) {
            ActionProviderEvent ape = (ActionProviderEvent) (Object) e;
            Map params = ape.getEventInfo();
            HttpServletResponse response = (HttpServletResponse) params.get("response");
            // Events without a response leave any pending error message unchanged.
            if (response == null) {
                return;
            }

            // containsKey is used, so a key that is present with a null value clears a pending
            // message.
            if (params.containsKey("errorMessage")) {
                this.errorMessage = params.get("errorMessage");
            }
        }
    }

    /**
     * Writes the commands to be received by the RemoteScript on the 
     * client. This method *outputs* the javascript commands which are
     * picked up by the DataExplorationPropertyPanel client.
     * This javascript uses the API of the client side object
     * to update its variables.
     * 
     * @param out PrintWriter on which the commands should be written
     * @throws java.io.IOException if an error occurs
     */
    
    public void writeRemoteScriptCommands(PrintWriter out) throws IOException {
        List errorMessages;

        if (errorMessage != null) {

            // A List is reported one element at a time; any other object is wrapped in a
            // one-element list.
            if (errorMessage instanceof List) {
                errorMessages = (List) errorMessage;
            } else {
                errorMessages = new ArrayList();
                errorMessages.add(errorMessage);
            }

            Iterator iter = errorMessages.iterator();

            // Each message gets its own script block and alert.
            while (iter.hasNext()) {
                out.println("<script>");

                String message = iter.next().toString();
                message = BaseUtil.escapeSpecialCharacters(message);
                // After escaping, each newline becomes the two characters backslash and n, so the
                // JavaScript string literal stays on one line; "a\nb" still shows as two lines in
                // the alert.
                message = Strings.replace(message, 0, -1, "\n", "\\n");

                out.println(new StringBuffer().append("alert(\"").append(message).append("\");").toString());

                out.println("</script>");
            }
        }

        out.println("<script>");
        // The script block is written even when the commands are empty, which happens when dei is
        // null.
        out.println(getRemoteScriptCommands(dei));
        out.println("</script>");

        if (errorMessage != null) {
            // Cleared after output, so each stored message is alerted only once.
            errorMessage = null;
        }
    }

    /**
     * Gets the javascript commands to be sent to a client's
     * DataExplorationPropertyPanel object.
     *
     * @param selector Data exploration whose properties are sent.
     * @return String containing the javascript statements.
     */
    
    public String getRemoteScriptCommands(DataExplorationInterface selector) {
        StringBuffer remoteScriptCommands = new StringBuffer();

        // A null selector produces an empty string.
        if (selector != null) {
            // The name is escaped but, unlike the description and keywords, its newlines are not
            // converted.
            String name = BaseUtil.escapeSpecialCharacters(noNull(selector.getName()));
            // Example for panel id "p1" and name "Sales": parent.p1.setName("Sales");
            remoteScriptCommands.append(new StringBuffer().append("parent.").append(getId()).append(".setName(\"").append(name).append("\");").toString());

            String s = noNull(selector.getDescription());
            s = BaseUtil.escapeSpecialCharacters(s);
            s = Strings.replace(s, 0, -1, "\n", "\\n");
            remoteScriptCommands.append(new StringBuffer().append("parent.").append(getId()).append(".setDescription(\"").append(s).append("\");").toString());

            s = noNull(selector.getKeywords());
            s = BaseUtil.escapeSpecialCharacters(s);
            s = Strings.replace(s, 0, -1, "\n", "\\n");
            remoteScriptCommands.append(new StringBuffer().append("parent.").append(getId()).append(".setKeywords(\"").append(s).append("\");").toString());
            
            // If an IllegalStateException occurs, the remaining setters are skipped, but commands
            // already appended, including name, description and keywords, are still returned.
            try {
                Collection c = selector.getBookmarks();

                StringBuffer tmp = new StringBuffer();
                // getBookmarks appends to the buffer it receives and returns that same buffer.
                tmp = getBookmarks(tmp, c);
                remoteScriptCommands.append(noNull(tmp.toString()));

                BookmarkInterface bi = selector.getDefaultBookmark();

                // setDefaultBookmark is emitted only when a default bookmark exists, and it sends
                // the bookmark's id.
                if (bi != null) {
                    remoteScriptCommands.append(new StringBuffer().append("parent.").append(getId()).append(".setDefaultBookmark(\"").append(BaseUtil.escapeSpecialCharacters(noNull(bi.getId()))).append("\");").toString());
                }

                remoteScriptCommands.append(new StringBuffer().append("parent.").append(getId()).append(".setInformationMapName(\"").append(BaseUtil.escapeSpecialCharacters(noNull(selector.getInformationMapName()))).append("\");").toString());

                remoteScriptCommands.append(new StringBuffer().append("parent.").append(getId()).append(".setLocation(\"").append(BaseUtil.escapeSpecialCharacters(noNull(selector.getLocation()))).append("\");").toString());

                remoteScriptCommands.append(new StringBuffer().append("parent.").append(getId()).append(".setCreated(\"").append(BaseUtil.escapeSpecialCharacters(noNull(selector.getDateCreated()))).append("\");").toString());

                remoteScriptCommands.append(new StringBuffer().append("parent.").append(getId()).append(".setModified(\"").append(BaseUtil.escapeSpecialCharacters(noNull(selector.getDateModified()))).append("\");").toString());

            
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        return remoteScriptCommands.toString();
    }
    
    /**
     * Turns null into an empty string so escaping and appending never see null.
     */
    private String noNull(String str) {
        return str == null ? "" : str;
    }

    protected StringBuffer getBookmarks(StringBuffer sb, Collection c) {

        String tab = "   ";
        String parent = new StringBuffer().append(tab).append("parent.").append(getId()).toString();

        Iterator iter;

        // A null collection appends nothing and skips setBookmarks; an empty collection still
        // sends an empty array.
        if (c != null) {

            sb.append("  var bookmarks = new Array(); \n");
            iter = c.iterator();
            int i = 0;

            while (iter.hasNext()) {
                BookmarkInterface bi = (BookmarkInterface) iter.next();
                String text = Strings.replace(BaseUtil.escapeSpecialCharacters(noNull(bi.getName())), 0, -1, "\n", "\\n");
                String value = Strings.replace(BaseUtil.escapeSpecialCharacters(noNull(bi.getId())), 0, -1, "\n", "\\n");
                // Example: a bookmark named "Q1" with id "b7" at index 0 gives  bookmarks[0] =
                // {text:"Q1" , value:"b7"}; with indexes following iteration order.
                sb.append(new StringBuffer().append(" bookmarks[").append(i++).append("] = {text:\"").append(text).append("\" , value:\"").append(value).append("\"};\n").toString());
            }

            // The call is indented by the three-space tab and addresses the panel through
            // "parent.".
            sb.append(parent).append(".setBookmarks(bookmarks);\n");
        }

        return sb;
    }
   
    /**
     * Method for listening for property change events
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Adds no handling of its own; every event is passed to the superclass.
        super.propertyChange(evt);
    }
    
    
    
}
