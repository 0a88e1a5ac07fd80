/*
 * Renders an HTML panel where the user edits the row and column page sizes of a table view. The
 * constructor builds two labels and two numeric text entries, registers them under the key
 * constants and sets their localized text. write reads the current page sizes from the selector
 * model's table component and puts them into the text entries. It then adds the entries to the
 * form and writes the header, hidden fields, template output and footer. Last, it writes a script
 * that creates the client-side object and hands it localized error messages. The static style map
 * is shared by all panels and filled on first construction.
 */
package com.ralnoro.servlet.tbeans.tableview.html;

import com.ralnoro.actionprovider.ActionProviderEvent;
import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.collection.ContentsChangedEvent;
import com.ralnoro.collection.ContentsChangedListener;
import com.ralnoro.servlet.tbeans.BaseCompositeTransformation;
import com.ralnoro.servlet.tbeans.ImmutableStyleInfo;
import com.ralnoro.servlet.tbeans.TemplateSupport;
import com.ralnoro.servlet.tbeans.TransformationInterface;
import com.ralnoro.servlet.tbeans.dataselectors.SelectorContainerKeysInterface;
import com.ralnoro.servlet.tbeans.dataselectors.html.AbstractSelectorContainer;
import com.ralnoro.servlet.tbeans.dataselectors.html.SelectorContainerStyleKeysInterface;
import com.ralnoro.servlet.tbeans.dataselectors.html.SelectorPanel;
import com.ralnoro.servlet.tbeans.form.html.Form;
import com.ralnoro.servlet.tbeans.form.html.TextEntry;
import com.ralnoro.servlet.tbeans.html.Label;
import com.ralnoro.servlet.tbeans.olaptableview.html.GraphOLAPTableViewComposite;
import com.ralnoro.servlet.tbeans.olaptableview.html.OLAPTableViewComposite;
import com.ralnoro.servlet.tbeans.tableview.AbstractBaseTableView;
import com.ralnoro.servlet.tbeans.util.validators.NumericInputValidator;
import com.ralnoro.servlet.util.BaseUtil;
import com.ralnoro.servlet.util.JavaScriptIncludeHandler;
import com.ralnoro.util.MapWithDefaults;
import com.ralnoro.util.Util;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TableViewCompositeCustomizerPanel
    extends SelectorPanel
    implements ContentsChangedListener, TableViewCompositeCustomizerPanelStyleKeysInterface, TableViewCompositeCustomizerPanelKeysInterface, SelectorContainerStyleKeysInterface, SelectorContainerKeysInterface
{   
    /**
     * Template that TemplateSupport.applyTemplate renders during write.
     */
    public static final String DEFAULT_TEMPLATE_FILE_NAME = "TableViewCompositeCustomizerPanel.html";
    /**
     * Replaced by getFormObject() on every visible write, so a value set through setFileForm lasts
     * only until the next render.
     */
    private Form fileForm;
    protected Label rowsLabel;
    protected Label columnsLabel;
    protected TextEntry rowsText;
    protected TextEntry columnsText;
    /**
     * Static and shared by every panel; empty after class loading and filled by
     * setupDefaultStyleMap.
     */
    private static final HashMap defaultStyleMap;
    /**
     * The three style objects are shared: labelStyle serves both labels and valueTextEntryStyle
     * both text entries, in the default map and on the components themselves.
     */
    private static final ImmutableStyleInfo containerStyle = new ImmutableStyleInfo("dataSelectorPanelContainer");
    private static final ImmutableStyleInfo labelStyle = new ImmutableStyleInfo("selectorLabel");
    private static final ImmutableStyleInfo valueTextEntryStyle = new ImmutableStyleInfo("selectorTextEntry");
    /**
     * Prefix for this panel's resource bundle keys, combined with suffixes such as "rows.txt" or
     * "invalidRowValue.txt".
     */
    public static final String RB_KEY = "TableViewCompositeCustomizerPanel.";


    static
    {
        defaultStyleMap = new HashMap();

        // Registers the client script that JavaScriptIncludeHandler.writeIncludes emits for this
        // class in write.
        JavaScriptIncludeHandler.addMapping(TableViewCompositeCustomizerPanel.class, "sas_TableViewCompositeCustomizerPanel.js");
    }

    private static synchronized void setupDefaultStyleMap()
    {
        // The map is filled only while empty, and the method is synchronized, so panels
        // constructed at the same moment do not both fill it.
        if(defaultStyleMap.size() == 0)
        {
            defaultStyleMap.put(TABLEVIEWCOMPOSITE_PANEL_CONTAINER, containerStyle);
            defaultStyleMap.put(TABLEVIEWCOMPOSITE_ROWS_LABEL, labelStyle);
            defaultStyleMap.put(TABLEVIEWCOMPOSITE_COLUMNS_LABEL, labelStyle);
            defaultStyleMap.put(TABLEVIEWCOMPOSITE_ROWS_TEXT, valueTextEntryStyle);
            defaultStyleMap.put(TABLEVIEWCOMPOSITE_COLUMNS_TEXT, valueTextEntryStyle);
            
        }
    }

    public TableViewCompositeCustomizerPanel(AbstractSelectorContainer selector)
    {
        super();
        setSelector(selector);
        setupDefaultStyleMap();
        // The cast requires getStyleMap() to return a MapWithDefaults; the shared static map is
        // attached as its defaults.
        MapWithDefaults styleMap = (MapWithDefaults)getStyleMap();
        styleMap.setDefaultMap(defaultStyleMap);
        setTemplateFileName(DEFAULT_TEMPLATE_FILE_NAME);
        // The id must be set before the child components are created, because their ids are built
        // from it and write later uses it as the client-side variable name.
        setId("TableViewCompositeCustomizerPanel" + Util.getNumber());
       
        
                 
         // add label for rows
         rowsLabel = new Label();
         rowsLabel.setId(getId() + "_rowsLabel");
         rowsLabel.setStyleInfo(labelStyle);
         // The label is stored by key so that _setLocaleDependentProperties and the template can
         // find it again through getComponent.
         setComponent(ROWS_LABEL, rowsLabel);
        
         // add label for columns
         columnsLabel = new Label();
         columnsLabel.setId(getId() + "_columnsLabel");
         columnsLabel.setStyleInfo(labelStyle);
         setComponent(COLUMNS_LABEL, columnsLabel);
        
 
         // add text entry for rows
         rowsText = new TextEntry();
         rowsText.setId(getId() + "_rowsText");
         // Each text entry gets its own numeric validator; write turns on form validation so the
         // validators are applied.
         rowsText.setValidator(new NumericInputValidator());
         rowsText.setStyleInfo(valueTextEntryStyle);
         setComponent(ROWS_TEXT, rowsText);
        
         // add text entry for columns
         columnsText = new TextEntry();
         columnsText.setId(getId() + "_columnsText");
         columnsText.setValidator(new NumericInputValidator());
         columnsText.setStyleInfo(valueTextEntryStyle);
         setComponent(COLUMNS_TEXT, columnsText);
        
         // Everybody needs a default locale, even before he/she is rendered for the first time.
         super.setLocaleDependentProperties(getLocale());
        
         // Init locale dependent things
         this._setLocaleDependentProperties(getLocale());
    }

    public TableViewCompositeCustomizerPanel()
    {
        this( null );
    }

    /**
     * Runs the superclass's locale handling and then relabels the rows and columns labels, the
     * same two steps the constructor performs.
     */
    protected void setLocaleDependentProperties(Locale locale)
    {
        super.setLocaleDependentProperties(locale);
        this._setLocaleDependentProperties(locale);
    }

    /**
     * Labels are fetched by key rather than through the fields, so a label swapped in through
     * setComponent also gets its text; the fields are then updated to point at it.
     */
    private void _setLocaleDependentProperties(Locale locale)
    {
         rowsLabel = (Label)getComponent(ROWS_LABEL);
         rowsLabel.setText(RB.getStringResource(RB_KEY, "rows.txt", locale));
 
         columnsLabel = (Label)getComponent(COLUMNS_LABEL);
         columnsLabel.setText(RB.getStringResource(RB_KEY, "columns.txt", locale));
    }

    /**
     * Only ActionProviderEvent instances are examined; any other event leaves the panel unchanged.
     */
    public void contentsChanged(ContentsChangedEvent ev)
    {
        if(ev instanceof ActionProviderEvent)
        {
            ActionProviderEvent evt = (ActionProviderEvent)ev;
            // The event info map carries the servlet response under "response" and, when present,
            // the name of the failing item under "invalidItem".
            Map m = evt.getEventInfo();

            HttpServletResponse response = (HttpServletResponse)m.get("response");
            
             // Without a response there is nothing to do.
             if(response == null)
             {
                 return;
             }
            
             String invalidItem = null;
            
             if(m.containsKey("invalidItem"))
             {
                 invalidItem = (String) m.get("invalidItem");
             }
         }
     }

    /**
     * Names the text entries after the action provider, so a provider named "ap1" yields fields
     * "ap1_rowsText" and "ap1_columnsText"; an action provider must be present.
     */
    private void processRequestParameters(HttpServletRequest rq) throws IOException
    {
        HttpActionProvider ap = this.getActionProvider();
        
        rowsText.setName(ap.getName() + "_rowsText");
        columnsText.setName(ap.getName() + "_columnsText");
    }
 

    public void write(PrintWriter writer) throws IOException
    {
         // A hidden panel writes nothing but still releases its per-request resources.
         if(!isVisible())
         {
             cleanUpResources();
             return;
         }
        
         try
         {
             processRequestParameters(getRequest());
         }
         catch (IOException ex)
         {
             // A failure while naming the fields is printed, and rendering goes on.
             ex.printStackTrace();
         }
        
         getSelectorModel();
         AbstractBaseTableView tableView = null;
         // The selector model must be a BaseCompositeTransformation, which holds the table as a
         // named component.
         BaseCompositeTransformation table = (BaseCompositeTransformation)getSelectorModel();
        
         // Each composite kind stores its table under a different key; for any other kind
         // tableView stays null and the text entries keep their previous text.
         if (table instanceof TableViewComposite)
           tableView = (AbstractBaseTableView)table.getComponent("TABLEVIEW_TABLEDATA");
         else if (table instanceof OLAPTableViewComposite)
           tableView =  (AbstractBaseTableView)table.getComponent("OLAPTABLEVIEW_TABLEDATA");
         else if (table instanceof GraphOLAPTableViewComposite)
           tableView =  (AbstractBaseTableView)table.getComponent("GRAPHOLAPTABLEVIEW_TABLEDATA");
       
        
         if(tableView != null)
         {
           // Page sizes become text through string concatenation, so a row page size of 25 is
           // shown as "25".
           rowsText.setText(tableView.getRowPageSize() + "");
           columnsText.setText(tableView.getColumnPageSize() + "");
           
         }
        
         JavaScriptIncludeHandler.writeIncludes(writer, TableViewCompositeCustomizerPanel.class, getRequest());
         StringBuffer rvl = new StringBuffer();
        
         // The form is reconfigured on every render with the current request, response, locale and
         // iframe target.
         fileForm = getFormObject();
         fileForm.setRequest(getRequest());
         fileForm.setResponse(getResponse());
         fileForm.setName(getId() + "_FORM");
         fileForm.setId(getId() + "_FORM");
         fileForm.setLocale(getLocale());
         fileForm.setTarget(getIframeName());
         fileForm.setValidationEnabled(true);
 
         // Now split out the form parts and render things by hand
         writeSelectorPanelHeader(writer);
        
         // Add components
         TransformationInterface label = getComponent(ROWS_TEXT);
         // The contains checks keep the text entries from being added to the form again when write
         // runs a second time on the same panel.
         if(!fileForm.getComponents().contains(label))
         {
             fileForm.addComponent(label);
         }
        
         label = getComponent(COLUMNS_TEXT);
         if(!fileForm.getComponents().contains(label))
         {
             fileForm.addComponent(label);
         }
 
         // Writes only the hidden input fields; the visible controls come from the template below.
         writeSelectorForm(writer, fileForm);
        
         String className = "";
         String title = "";
         if(getActionProvider() != null)
         {
             className = getActionProvider().getName();
             title =  getActionProvider().getParameterPrefix();
         }
        
         // Now render the template in HTML
         String renderedElements = TemplateSupport.applyTemplate(this);
        
         // Template output is written between the panel header and footer.
         writer.println(renderedElements);
        
         // Finish up the front end
         writeSelectorPanelFooter(writer);
        
         writer.println("<script>");
         // Creates a client-side global named after the panel id, passing the id and the action
         // provider's parameter prefix.
         writer.println(getId() + " = " + "new sas_TableViewCompositeCustomizerPanel('" + getId() + "', '" + getActionProvider().getParameterPrefix() + "');");
 
         // Initialize the client-side object
         writer.println(getId() + ".initialize();");
 
        String str = RB.getStringResource(RB_KEY, "invalidRowValue.txt", getLocale());
        // Each message is escaped before it is placed inside a double-quoted script string.
        writer.println(getId() + ".invalidRowValue = \"" + BaseUtil.escapeSpecialCharacters(str) + "\";\n");        
        
        str = RB.getStringResource(RB_KEY, "invalidColumnValue.txt", getLocale());
        writer.println(getId() + ".invalidColumnValue = \"" + BaseUtil.escapeSpecialCharacters(str) + "\";\n");        
        
        str = RB.getStringResource(RB_KEY, "rowOutOfBounds.txt", getLocale());
        writer.println(getId() + ".rowOutOfBounds = \"" + BaseUtil.escapeSpecialCharacters(str) + "\";\n");        
        
        str = RB.getStringResource(RB_KEY, "columnOutOfBounds.txt", getLocale());
        writer.println(getId() + ".columnOutOfBounds = \"" + BaseUtil.escapeSpecialCharacters(str) + "\";\n");        
        

        writer.println("</script>");
        
        // Resources are released after a full render as well as in the hidden case.
        cleanUpResources();
    }

    /**
     * Writes no remote script commands for this panel.
     */
    public void writeRemoteScriptCommands(PrintWriter writer) throws IOException
    {
    }

    protected void writeSelectorForm(PrintWriter writer, Form selectorForm) throws IOException
    {
        String actionProviderName = "";
        String paramPrefix = "";

        String cmdId = getCommandId();
        // A missing command id is written as an empty value rather than the text "null".
        if (cmdId == null)
        {
            cmdId = "";
        }

        StringBuffer buffer = new StringBuffer(200);
        HttpActionProvider ap = this.getActionProvider();
        String t;

        // The two action provider fields are written only when a provider exists; CMDID,
        // METHOD_PARAMETER and the character encoding are always written.
        if (ap != null)
        {
            actionProviderName = ap.getName();
            paramPrefix = ap.getParameterPrefix();

            t = "<input type=hidden name=\"" + "ACTIONPROVIDERNAME" + "\" value=\"" + actionProviderName + "\">\n";
            buffer.append(t);
            t = "<input type=hidden name=\"" + "APNAME" + "\" value=\"" + actionProviderName + "\">\n";
            buffer.append(t);
        }
        t = "<input type=hidden name=\"" + "CMDID" + "\" value=\"" + cmdId + "\">\n";
        buffer.append(t);
        t = "<input type=hidden name=\"" + "METHOD_PARAMETER" + "\" value=\"\">\n";
        buffer.append(t);
        // The encoding is taken from the current request through
        // BaseUtil.getOutputCharacterEncoding.
        t = "<input type=hidden name=\"" + "sas_charEncoding" + "\" value=\"" + BaseUtil.getOutputCharacterEncoding(getRequest()) + "\">\n";
        buffer.append(t);

        writer.println(buffer.toString());
    }
    protected Form getFileForm()
    {
        return fileForm;
    }
    protected void setFileForm(Form fileForm)
    {
        this.fileForm = fileForm;
    }
   
}
