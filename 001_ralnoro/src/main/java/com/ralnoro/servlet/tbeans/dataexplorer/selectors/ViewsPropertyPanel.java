package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

import com.ralnoro.actionprovider.ActionProviderEvent;
import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.collection.ContentsChangedEvent;
import com.ralnoro.dataexplorer.views.BookmarkInterface;
import com.ralnoro.servlet.tbeans.BaseLabel;
import com.ralnoro.servlet.tbeans.ImmutableStyleInfo;
import com.ralnoro.servlet.tbeans.StyleInfo;
import com.ralnoro.servlet.tbeans.TransformationInterface;
import com.ralnoro.servlet.tbeans.form.BaseCheckBox;
import com.ralnoro.servlet.tbeans.form.BaseFormElement;
import com.ralnoro.servlet.tbeans.form.BaseTextArea;
import com.ralnoro.servlet.tbeans.form.BaseTextEntry;
import com.ralnoro.servlet.tbeans.form.html.CheckBox;
import com.ralnoro.servlet.tbeans.form.html.Form;
import com.ralnoro.servlet.tbeans.form.html.TextArea;
import com.ralnoro.servlet.tbeans.form.html.TextEntry;
import com.ralnoro.servlet.tbeans.html.Label;
import com.ralnoro.servlet.util.BaseUtil;
import com.ralnoro.servlet.util.JavaScriptIncludeHandler;
import com.ralnoro.util.MapWithDefaults;
import com.ralnoro.util.Strings;
import com.ralnoro.util.Util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

/**
 * Properties panel for the VisualDataExplorer ManageViews selector.
 * 
 * <p>
 * Specified <code>templateStyleMap</code> key values are:
 * <table cellpadding="2" cellspacing="2">
 * <colgroup><col valign="top" align="left"></col><col></col></colgroup>
 * 
 * <tr valign="top"><td>VIEWPROPERTYSELECTOR_LABEL</td><td> <code>ImmutableStyleInfo("selectorLabel")</code></td></tr>
 * 
 * <tr valign="top"><td>VIEWPROPERTYSELECTOR_TEXT_AREA</td><td> <code>ImmutableStyleInfo("selectorTextArea fullWidth")</code></td></tr>
 * 
 * <tr valign="top"><td>VIEWPROPERTYSELECTOR_TEXT_ENTRY</td><td> <code>ImmutableStyleInfo("selectorTextEntry fullWidth")</code></td></tr>
 * 
 * <tr valign="top"><td>VIEWPROPERTYSELECTOR_CHECKBOX</td><td> <code>ImmutableStyleInfo("selectorCheckBox selectorCheckBoxLabel fullWidth")</code></td></tr>
 * 
 * </table>
 */


public class ViewsPropertyPanel extends com.ralnoro.servlet.tbeans.dataselectors.html.SelectorPanel implements ViewsPropertySelectorKeysInterface, ViewsPropertySelectorStyleKeysInterface, PropertyChangeListener {

    // DEBUGGING CONTROL:
    // To enable debug messages this can be set to true here
    // and a new build done.
    private static final boolean DEBUG = false;

    /** Prefix of the resource bundle entry to use for this class. */
    public static final String RB_KEY = "ViewsPropertyPanel.";
    
    /** The default ID of the ManageViewsSelector. */
    public static final String DEFAULT_MANAGE_VIEWS_SELECTOR_NAME = "_mvs_panel";

    /** The default layout template file. */
    public static final String DEFAULT_TEMPLATE_FILE_NAME = "VisualDataExplorerViewsPropertySelectorPanel.html";
    
    /** The default URL used by the remote script form. */
    public static final String DEFAULT_REMOTE_SCRIPT_URL   = "SelectorServlet";

    /** Hidden form that will be used to invoke remote script. */
    protected Form remoteScriptForm;

    /** URL for the hidden frame. */
    protected String remoteScriptURL;

    /** The browser type. */
    protected int browserType;

    /**
     * The bookmark model that holds the name, description and default status
     * written back to the client.
     */
    private BookmarkInterface bookmark;
    
    static
    {
    	// Registers the script file for this class. write() emits includes for this class before
    	// the constructor script, so the sas_VisualDataExplorerViewsPropertyPanel constructor is
    	// defined when that script runs.
    	JavaScriptIncludeHandler.addMapping(ViewsPropertyPanel.class, "sas_VisualDataExplorerViewsPropertyPanel.js");
    }

    /**
     * The mapping between 'view' names for form elements and
     * the names actually used in the form.
     * 
     * <p>
     * Key is the name of the 'view', value is actual form element name.
     */
    private static final Map formNameMap;

    // the map used to set the component form names.
	static
	{
        // Keys must match the component keys used in getDefaultComponentMap, and values must match
        // the names set there. setComponentValues relies on this map to rename each form element
        // with the action provider prefix and to give it an id.
        formNameMap = new HashMap();
        
        formNameMap.put( "VIEW_PROPERTY_NAME_ENTRY", "bookmarkNameValue" );
        formNameMap.put( "VIEW_PROPERTY_DESCRIPTION_ENTRY", "bookmarkDescriptionValue" );
        formNameMap.put( "VIEW_PROPERTY_DEFAULT_VIEW_CHECKBOX", "bookmarkDefaultViewValue" );
	}	
	
    /**
     * Constructor.
     */
    public ViewsPropertyPanel()
    {
        this(Util.getName(DEFAULT_MANAGE_VIEWS_SELECTOR_NAME));
    }

    /**
     * Constructor.
     * 
     * @param id   the string id of the selector.
     */
    public ViewsPropertyPanel(String id)
    {
        super();

        setId(id);

        initSelector();

    }

    /**
     * Perform init functions for the selector.
     */
    private void initSelector()
    {
        setTemplateFileName(DEFAULT_TEMPLATE_FILE_NAME);

        setVisible(true);

        remoteScriptURL = null;
        browserType = 4;

        // initRemoteScriptForm reads getRemoteScriptURL, which caches its first result. Resetting
        // the field to null afterwards leaves the default to be computed once a request is attached.
        initRemoteScriptForm();
        remoteScriptURL = null;

        ((MapWithDefaults) getStyleMap()).setDefaultMap(getDefaultStyleMap());
        // The style defaults must be in place before the components are built, because
        // getDefaultComponentMap reads its StyleInfo values from getStyleMap(). The components in
        // turn must exist before setLocaleDependentProperties sets their text.
        addComponentMap(getDefaultComponentMap());

        // create the dependent properties.
        setLocaleDependentProperties(getLocale());

    }

    /**
     * Initializes the remote script form.
     * 
     */
    private void initRemoteScriptForm()
    {
        remoteScriptForm = new Form();
        remoteScriptForm.setAction(getRemoteScriptURL());
    }

    /**
     * Gets the remote scripting URL
     * 
     * @return String
     */
    public String getRemoteScriptURL()
    {
        // Computed once and kept. Later calls return the cached value even if a request is
        // attached afterwards. With a context path, the result is that path, a slash and the
        // servlet name.
        if (remoteScriptURL == null)
        {
            remoteScriptURL = DEFAULT_REMOTE_SCRIPT_URL;

            if (getRequest() != null)
            {
                String contextPath = getRequest().getContextPath();

                if (contextPath != null)
                {
                    remoteScriptURL = contextPath + "/" + DEFAULT_REMOTE_SCRIPT_URL;
                }
            }
        }

        return remoteScriptURL;
    }

    /**
     * Sets the remote scripting URL
     *
     * @param remoteScriptURL to set
     */
    public void setRemoteScriptURL(String remoteScriptURL)
    {
        if (remoteScriptURL != this.remoteScriptURL)
        {
            final String oldRemoteScriptURL = this.remoteScriptURL;

            this.remoteScriptURL = remoteScriptURL;

            firePropertyChange("remoteScriptURL", oldRemoteScriptURL, remoteScriptURL);
        }
    }

    /**
     * Default component map.
     * 
     * @return the default component map.
     */
    public Map getDefaultComponentMap()
    {
        Map map = new HashMap();

        map.put("VIEW_PROPERTY_NAME_LABEL", newLabel((StyleInfo) getStyleMap().get("VIEWPROPERTYSELECTOR_LABEL")));

        map.put("VIEW_PROPERTY_DESCRIPTION_LABEL", newLabel((StyleInfo) getStyleMap().get("VIEWPROPERTYSELECTOR_LABEL")));

        map.put("VIEW_PROPERTY_DEFAULT_VIEW_LABEL", newLabel((StyleInfo) getStyleMap().get("VIEWPROPERTYSELECTOR_LABEL")));

        BaseTextEntry textEntry = new TextEntry();
        // This name is replaced at write time by setComponentValues with the prefix plus the same
        // value from formNameMap, so both places must use the same string.
        textEntry.setName("bookmarkNameValue");
        textEntry.setStyleInfo((StyleInfo)getStyleMap().get("VIEWPROPERTYSELECTOR_TEXT_ENTRY"));
        map.put("VIEW_PROPERTY_NAME_ENTRY", textEntry);

        BaseTextArea textArea = new TextArea();
        textArea.setName("bookmarkDescriptionValue");
        textArea.setRows(3);
        textArea.setStyleInfo((StyleInfo)getStyleMap().get("VIEWPROPERTYSELECTOR_TEXT_AREA"));
        map.put("VIEW_PROPERTY_DESCRIPTION_ENTRY", textArea);

        CheckBox checkBox = new CheckBox();
        checkBox.setName("bookmarkDefaultViewValue");
        // Checked submits "1". With submitUncheckedValue set, unchecked submits "0", so the
        // parameter is always present in the request.
        checkBox.setValue("1");
        checkBox.setUncheckedValue("0");
        checkBox.setSubmitUncheckedValue(true);
        Map componentStyleMap = checkBox.getStyleMap();
        // The checkbox label style is only applied when the checkbox exposes a style map.
        if ( null != componentStyleMap )
        {
            componentStyleMap.put( "CHECKBOX_LABEL", (StyleInfo)getStyleMap().get("VIEWPROPERTYSELECTOR_CHECKBOX") );
        }
        map.put("VIEW_PROPERTY_DEFAULT_VIEW_CHECKBOX", checkBox);

        return map;
    }

    private Label newLabel(final StyleInfo styleName)
    {
        Label label = new Label();
        label.setStyleInfo(styleName);

        return label;
    }

    /**
     * Set the component properties that are locale dependent.
     * 
     * @param locale The <code>Locale</code> that will be used.
     * 
     */
    protected void setLocaleDependentProperties(Locale locale)
    {
        super.setLocaleDependentProperties(locale);

        // set the selector specific locale dependant properties.
        setLabelText("VIEW_PROPERTY_NAME_LABEL", "nameLabel.txt", locale);
        setLabelText("VIEW_PROPERTY_DESCRIPTION_LABEL", "descriptionLabel.txt", locale);
        setLabelText("VIEW_PROPERTY_DEFAULT_VIEW_LABEL", "defaultViewLabel.txt", locale);
        ((BaseCheckBox) getComponent("VIEW_PROPERTY_DEFAULT_VIEW_CHECKBOX")).setText(RB.getStringResource(RB_KEY, "defaultViewCheckBoxLabel.txt", locale));
        
        setSelectorModelLocaleDependantProperties(locale);
    }

    /**
     * Set the selector model locale dependent properties.
     * @param locale The <code>Locale</code> that will be used.
     * 
     */
    private void setSelectorModelLocaleDependantProperties(Locale locale)
    {
        // nothing to do yet.
    }

    /**
     * Set the label for the given key to the text obtained from the given resource.
     * 
     * @param key The string key used to specify the label as well as the string stored in the
     *            componentMap.
     * @param resourceName The string key used to obtain the label's text.
     * @param locale The <code>Locale</code> to obtain the resource for.
     * @return true if the text was set, false otherwise.
     */
    protected boolean setLabelText(String key, String resourceName, Locale locale)
    {
        boolean wasSet = false;
        TransformationInterface trans = getComponent(key);

        // A missing component, or one that is not a BaseLabel, is skipped silently and reported as
        // false.
        if ( trans instanceof BaseLabel )
        {
            ((BaseLabel) trans).setText( RB.getStringResource(RB_KEY, resourceName, locale) );
            wasSet = true;
        }

        return wasSet;
    }

    /**
     * Add the supplied component map to the existing one.
     * 
     * @param newComponentMap the new componemt map.
     */
    private void addComponentMap(final Map newComponentMap)
    {
        if (newComponentMap != null)
        {
            for (final Iterator iterator = newComponentMap.entrySet().iterator(); iterator.hasNext();)
            {
                final Map.Entry entry = (Map.Entry) iterator.next();
                final Object key = entry.getKey();
                final Object value = entry.getValue();

                // Entries with a non-String key or a value that is not a TransformationInterface
                // are ignored without error.
                if (key instanceof String && value instanceof TransformationInterface)
                {
                    setComponent((String) key, (TransformationInterface) value);
                }
            }
        }
    }

    /**
     * Get the default style map.
     * 
     * @return the default style map.
     */
    public Map getDefaultStyleMap()
    {
        Map map = new HashMap();

        map.put("VIEWPROPERTYSELECTOR_LABEL", new ImmutableStyleInfo("selectorLabel"));
        map.put("VIEWPROPERTYSELECTOR_TEXT_ENTRY", new ImmutableStyleInfo("selectorTextEntry fullWidth"));
        map.put("VIEWPROPERTYSELECTOR_TEXT_AREA", new ImmutableStyleInfo("selectorTextArea fullWidth"));
        map.put("VIEWPROPERTYSELECTOR_CHECKBOX", new ImmutableStyleInfo("selectorCheckBox selectorCheckBoxLabel fullWidth"));

        return map;
    }

    /**
     * Returns the default templateDictionary which can be used by subclasses.
     * 
     * @return the default template dictionary.
     */
    public HashMap getDefaultTemplateDictionary()
    {
        // Values derive from the id. For an id of "p1" this gives MANAGEVIEWS_SELECTOR_NAME "p1"
        // and MANAGEVIEWS_FILTER_AREA_ID "p1_filterArea".
        String templateDictionaryName = getId();
        HashMap dictionary = new HashMap();
        dictionary.put("MANAGEVIEWS_SELECTOR_NAME", templateDictionaryName);
        dictionary.put("MANAGEVIEWS_FILTER_AREA_ID", templateDictionaryName + "_filterArea");
        return dictionary;
    }

    /**
     * Set the names and ids for the form elements based on the
     * selector id and the actionProvider.
     */
    protected void setComponentValues()
    {
        HttpActionProvider actionProvider = getActionProvider();
        String selectorId = getId();
        TransformationInterface component;
        String parameter;
        // Without an action provider the names get no prefix.
        String parameterPrefix = "";
        
        if ( null != actionProvider )
        {
            parameterPrefix = actionProvider.getParameterPrefix();
        }

        for (Iterator iterator = formNameMap.entrySet().iterator(); iterator.hasNext();)
        {
            Map.Entry entry = (Map.Entry) iterator.next();
            component = getComponent((String) entry.getKey());

            if (component != null )
            {
                parameter = (String)entry.getValue();
                if ( component instanceof BaseFormElement )
                {
                    // Only form elements are renamed, but every mapped component gets an id. With
                    // id "p1" and prefix "ap_", the name entry becomes name "ap_bookmarkNameValue"
                    // and id "p1_bookmarkNameValue".
                    component.setName(parameterPrefix + parameter);
                } // end if

                component.setId(selectorId + "_" + parameter);

            } // end if

        } // end for
    }

    /**
     * Outputs the complete HTML output for this control using the supplied PrintWriter.
     * 
     * @param writer The PrintWriter to write the output to.
     * @exception IOException if an input or output exception occurred.
     */
    public void write(PrintWriter writer) throws java.io.IOException
    {
        if (isVisible())
        {

            // Order matters here. Includes come first so the constructor is defined, and component
            // names are set before applyTemplate renders them.
            JavaScriptIncludeHandler.writeIncludes(writer, ViewsPropertyPanel.class, getRequest());
            // set componentNames and ids
            setComponentValues();

            // get the dictionary being, first the default then and add on the provided dictionary elements.
            HashMap dictionary = getDefaultTemplateDictionary();
            HashMap optionalDictionary = getTemplateDictionary();
            if (optionalDictionary != null)
            {
                // Entries from the supplied dictionary replace default entries with the same key.
                dictionary.putAll(optionalDictionary);
            }

            setTemplateDictionary(dictionary);

            // get the selector form
            Form form = getFormObject();
            form.setName(getId() + "_FORM");
            form.setId(getId() + "_FORM");
            // The selector form posts to the current remote script URL.
            form.setAction(getRemoteScriptURL());
            form.setTarget( getIframeName() ); // set the target frame as the hidden frame.

            // write header and footer only if form tag is enabled
            if (isFormEnabled() && form.isVisible())
            {
                // Header and footer are guarded by the same condition so the form tags stay
                // balanced.
                writeSelectorForm(writer, form);
            }

            // write components tag
            writer.println(applyTemplate(this));

            // write form ending tag
            if (isFormEnabled() && form.isVisible())
            {
                form.writeFooter(writer);
            }

            // output the JavaScript constructor etc.
            writer.println(getConstructionJavaScript());

            // clean up used resources
            cleanUpResources();
        } // end if

        else
        {
            // clean up used resources
            cleanUpResources();
        }

    } // end write

    /**
     * Get the JavaScript that will be output to construct an instance of this object.
     * 
     * @return Thre JavaScript that will be output to construct an instance of this object.
     */
    protected String getConstructionJavaScript()
    {
        String selectorId = getId();
        StringBuffer script = new StringBuffer();

        script.append("<script><!--\n");
        
        // add the parameterPrefix for the AP
        HttpActionProvider actionProvider = getActionProvider();
        String parameterPrefix = ( actionProvider != null ) ? actionProvider.getParameterPrefix() : "";

        // The selector id is used as a global JavaScript variable name, so it must be a valid
        // identifier. getRemoteScriptCommands later addresses the same object as parent.<id>.
        script.append(selectorId).append(" = new sas_VisualDataExplorerViewsPropertyPanel('").append(selectorId)
                        .append("', '").append(parameterPrefix).append("');\n");

        script.append("\n--></script>\n");
    
        return script.toString();
    }

    /**
     * Write the remote script form for this object.
     * 
     * @param writer the output writer.
     * @throws IOException if an I/O error occurs.
     */
    private void writeRemoteScriptForm(PrintWriter writer) throws IOException
    {
        // ensure it's initialized.
        if (remoteScriptForm == null)
        {
            initRemoteScriptForm();
        }

        // The action is reapplied on every write, but getRemoteScriptURL returns its cached value.
        remoteScriptForm.setAction(getRemoteScriptURL());
        remoteScriptForm.setRequest(getRequest());
        remoteScriptForm.setResponse(getResponse());
        remoteScriptForm.setLocale(getLocale());
        remoteScriptForm.writeHeader(writer);

        // write the action provider formelements
        String actionProviderName = "";
        String parameterPrefix = "";

        if (getActionProvider() != null)
        {
            actionProviderName = getActionProvider().getName();
            parameterPrefix = getActionProvider().getParameterPrefix();
        }

        // Unlike writeSelectorForm, these provider fields are always written, with empty values
        // when there is no action provider.
        writer.println("<input type=hidden name=\"ACTIONPROVIDERNAME\" value=\"" + actionProviderName + "\">");
        writer.println("<input type=hidden name=\"APNAME\" value=\"" + actionProviderName + "\">");

        writer.print("<input type=hidden name=\"CMDID\" value=\"");
        if (getCommandId() != null)
        {
            writer.print(getCommandId());
        }
        writer.println("\">");
        
        writer.println("<input type=hidden name=\"data\" value=\"\">");
        writer.println("<input type=hidden name=\"omrId\" value=\"\">");
        // Only the mode field carries the action provider prefix; the other hidden field names are
        // fixed.
        writer.println("<input type=hidden name=\""+parameterPrefix+"mode\" value=\"process\">");
        // The id "<selectorId>_tempAction" gives client script a per-selector handle on this
        // field.
        writer.println("<input type=hidden id=\""+getId()+"_tempAction"+"\" name=\"temp\" value=\""+ "" +"\">");

        writer.println("<input type=hidden name=\"METHOD_PARAMETER\" value=\"\">");

        // write the character encoding parameter
        String charEncoding = BaseUtil.getOutputCharacterEncoding(getRequest());

        writer.println("<input type=hidden name=\"sas_charEncoding\" value=\"" + charEncoding
                        + "\">");

        remoteScriptForm.writeFooter(writer);
    }

    /**
     * Writes the selector form.
     * 
     * @param out template output writer.
     * @param form table <code>Form</code> object.
     * 
     * @exception IOException if an I/O error occurs.
     */
    protected void writeSelectorForm(PrintWriter out, Form form) throws IOException
    {
        String commandId = getCommandId();
        // A null command id is written as an empty CMDID value.
        if (commandId == null)
        {
            commandId = "";
        }

        form.setRequest(getRequest());
        form.setResponse(getResponse());
        form.setLocale(getRequestLocale());
        form.writeHeader(out);

        StringBuffer formString = new StringBuffer(200);
        HttpActionProvider actionProvider = getActionProvider();
        String parameterPrefix = "";

        // ACTIONPROVIDERNAME and APNAME are written only when an action provider exists. The mode,
        // clearCol and clearRow names get an empty prefix otherwise.
        if (null != actionProvider)
        {
            parameterPrefix = actionProvider.getParameterPrefix();
            formString.append("<input type=hidden name=\"ACTIONPROVIDERNAME\" value=\"" + actionProvider.getName() + "\">\n");
            formString.append("<input type=hidden name=\"APNAME\" value=\"" + actionProvider.getName() + "\">\n");
        }
        formString.append("<input type=hidden name=\"CMDID\" value=\"" + commandId + "\">\n");
        formString.append("<input type=hidden name=\"" + parameterPrefix + "mode\" value=\"process\">\n");
        formString.append("<input type=hidden name=\"METHOD_PARAMETER\" value=\"\">\n");
        formString.append("<input type=hidden name=\"omrId\" value=\"\">\n");
        formString.append("<input type=hidden name=\"sas_charEncoding\" value=\"" + BaseUtil.getOutputCharacterEncoding(getRequest()) + "\">\n");

        formString.append("<input type=hidden name=\"" + parameterPrefix + "clearCol\" value=\"\">\n");
        formString.append("<input type=hidden name=\"" + parameterPrefix + "clearRow\" value=\"\">\n");
        out.println(formString.toString());
    }

    /**
     * Set the bookmark model used during update commands.
     * 
     * @param model the new model.
     */
    public void setSelectorModel(Object model)
    {
        // A model that is not a BookmarkInterface still goes to the superclass, but the previously
        // stored bookmark is kept and used by writeRemoteScriptCommands.
        if (model instanceof BookmarkInterface) {
            this.bookmark = (BookmarkInterface)model;
        } // end if

        super.setSelectorModel(model);
    }
    
    /**
     * Handles a contents changed event; an action provider event without a
     * response returns immediately.
     * 
     * @param event the contents changed event.
     */
    public void contentsChanged(ContentsChangedEvent event)
    {
        // Only action provider events are examined. An event without a response returns early, and
        // nothing else happens in either case.
        if ((Object) event instanceof ActionProviderEvent)
        {
            Map eventInfo = ((ActionProviderEvent) (Object) event).getEventInfo();
            HttpServletResponse response = (HttpServletResponse) eventInfo.get("response");

            if (null == response)
            {
                return;
            }
        }// end if
    }   // end contentsChanged()

    /**
     * Writes the commands to perform the remote scripting on the client.
     * 
     * @param writer the PrintWriter to write output to.
     */
    public void writeRemoteScriptCommands(PrintWriter writer) throws IOException
    {
        writer.println("<script>");

        // Uses the bookmark stored by setSelectorModel. With no bookmark, the script block is
        // written empty.
        writer.println( getRemoteScriptCommands(bookmark) );

        writer.println("</script>");
    }

    
    /**
     * Gets the commands that pass the bookmark's name, description and
     * default status back to the client selector.
     *
     * @param bookmark to process.
     * @return  String of remote scripting commands.
     */
    public String getRemoteScriptCommands(final BookmarkInterface bookmark)
    {	
        final StringBuffer scriptLines = new StringBuffer();
        
        if ( null != bookmark )
        {
            // Commands target parent.<id> because this response runs in the hidden frame, while
            // the panel object was created as a global in the parent page.
            scriptLines.append("parent.").append(getId())
            .append(".setName(\"")
            .append(BaseUtil.escapeSpecialCharacters(noNull(bookmark.getName())))
            .append("\");");

            // Escaping runs before the newline replacement. A raw line break inside the quoted
            // JavaScript string would end the literal. A description "a", line break, "b" is
            // emitted as a\nb.
            String description = BaseUtil.escapeSpecialCharacters(noNull(bookmark.getDescription()));

            // have to replace EOL with "\n" for JavaScript eval to work
            description = Strings.replace( description, 0, -1, "\n", "\\n");

            scriptLines.append("parent.").append(getId())
            .append(".setDescription(\"")
            .append(description)
            .append("\");");

            // The boolean is appended inside quotes, so the client receives the string "true" or
            // "false", not a boolean.
            scriptLines.append("parent.").append(getId())
            .append(".setIsDefault(\"")
            .append(bookmark.isDefault())
            .append("\");");
        }	
                
        return scriptLines.toString();  
    }  // end getRemoteScriptCommands method
    
    
    /**
     * Convenience method to get a non null version of value provided.
     * 
     * @return String that is the value or the non null version.
     */
    private String noNull(final String value)
    {
        // Null becomes the empty string so escaping and appending never see null.
        return (null != value ? value : "");
    }

    
    /**
     * Method called as propertyChange callback.
     *
     * @param event the PropertyChangeEvent that triggered the call.
     */   
    public void propertyChange(PropertyChangeEvent event)
    {
        // Only delegates; this class adds no handling of its own.
        super.propertyChange( event );
    }
}
