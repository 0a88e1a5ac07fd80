/*
 * Renders an HTML file open/save panel inside a selector container, with a file-type choice, a
 * file-name field and an embedded remote file browser. The constructor builds the labels and
 * inputs and reuses the container's OK and Cancel buttons. setSelectorModel takes two remote file
 * selectors from the model: a map selector and a cube selector. setActionProvider makes their
 * requests forward back through the selector servlet and makes choosing a file call the
 * client-side fileSelected script. setSelectorModel must run with a non-null model before
 * setActionProvider or write, because both dereference the selectors it assigns. write embeds the
 * cube selector only when the chosen type is "Cube", and writes hidden fields, the template and
 * the client script; contentsChanged stores messages that writeRemoteScriptCommands emits once as
 * an alert or confirm.
 */
package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

import com.ralnoro.actionprovider.ActionProviderEvent;
import com.ralnoro.actionprovider.Area;
import com.ralnoro.actionprovider.HttpAction;
import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.collection.ContentsChangedEvent;
import com.ralnoro.collection.ContentsChangedListener;
import com.ralnoro.servlet.tbeans.ImmutableStyleInfo;
import com.ralnoro.servlet.tbeans.TemplateSupport;
import com.ralnoro.servlet.tbeans.dataselectors.SelectorContainerKeysInterface;
import com.ralnoro.servlet.tbeans.dataselectors.html.AbstractSelectorContainer;
import com.ralnoro.servlet.tbeans.dataselectors.html.SelectorContainerStyleKeysInterface;
import com.ralnoro.servlet.tbeans.form.html.ChoiceBox;
import com.ralnoro.servlet.tbeans.form.html.Form;
import com.ralnoro.servlet.tbeans.form.html.TextEntry;
import com.ralnoro.servlet.tbeans.html.Button;
import com.ralnoro.servlet.tbeans.html.Label;
import com.ralnoro.servlet.tbeans.remotefileselector2.BaseRemoteFileToolBar;
import com.ralnoro.servlet.tbeans.remotefileselector2.html.RemoteFileSelector;
import com.ralnoro.servlet.tbeans.tableview.html.TableView;
import com.ralnoro.servlet.util.BaseUtil;
import com.ralnoro.servlet.util.JavaScriptIncludeHandler;
import com.ralnoro.swing.models.remotefileselector2.informationservices.InformationServicesNavigationModel;
import com.ralnoro.util.MapWithDefaults;
import com.ralnoro.util.SimpleTemplate;
import com.ralnoro.util.Strings;
import com.ralnoro.util.Util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.DefaultComboBoxModel;

/**
 * <p/>
 * A panel that displays a file selector for selecting files stored in the location specified by the model.
 *
 * @see com.ralnoro.servlet.tbeans.dataselectors.html.SelectorPanel
 */
public class FileSelectorPanel extends com.ralnoro.servlet.tbeans.dataselectors.html.SelectorPanel implements ContentsChangedListener, FileSelectorPanelStyleKeysInterface, FileSelectorPanelKeysInterface, SelectorContainerStyleKeysInterface, SelectorContainerKeysInterface {
    /**
     * The default name of the template file used when rendering this panel.
     */
    public static final String DEFAULT_TEMPLATE_FILE_NAME = "FileSelectorPanel.html";

    /**
     * The name of the template file used when rendering the RemoteFileSelector. This template is used for map files only.
     */
    private static final String DEFAULT_RFS_TEMPLATE = "FileSelectorRemoteFileSelector.html";

    /**
     * The form used by this panel to display its contents.
     */
    private Form                fileForm;

    /**
     * Selector from the remotefileselector2 package, embedded for every file type except "Cube";
     * its model's location also fills the hidden path fields written by writeSelectorForm.
     */
    protected RemoteFileSelector                        mapRemoteFileSelector;

    /**
     * Selector from the older remotefileselector package, embedded by write only when the choice
     * box's selected item equals "Cube".
     */
    protected com.ralnoro.servlet.tbeans.remotefileselector.html.RemoteFileSelector cubeRemoteFileSelector;

    /**
     * Rebuilt from a snapshot of the model's file types each time setSelectorModel receives a
     * non-null model.
     */
    protected DefaultComboBoxModel fileTypeModel;

    protected Label       fileNameLabel;
    protected Label       fileTypeLabel;
    protected ChoiceBox   fileTypeChoiceBox;
    protected TextEntry   fileNameText;
    /**
     * These two are the parent container's own button objects, not copies, so the id, width and
     * enabled state set here also change the container's buttons.
     */
    protected Button      selectButton;
    protected Button      cancelButton;

    /**
     *  The default styles for the FileSelectorPanel.
     */
    private static final HashMap           defaultStyleMap               = new HashMap();
    /**
     * Shared by every instance; labelStyle is applied to both labels and buttonStyle to both
     * buttons.
     */
    private static final ImmutableStyleInfo containerStyle               = new ImmutableStyleInfo("dataSelectorPanelContainer");
    private static final ImmutableStyleInfo    labelStyle                = new ImmutableStyleInfo("selectorLabel");
    private static final ImmutableStyleInfo    valueTextEntryStyle       = new ImmutableStyleInfo("selectorTextEntry fileSelectorInput");
    private static final ImmutableStyleInfo fileTypeChoiceBoxStyle = new ImmutableStyleInfo("selectorChoice fileSelectorChoice");
    private static final ImmutableStyleInfo    buttonStyle               = new ImmutableStyleInfo("selectorButton");

    /**
     * The model for this component.
     */
    protected FileSelectorInterface model;

    /**
     * Holds the latest "invalidItem" message from contentsChanged until writeRemoteScriptCommands
     * shows it as an alert and clears it.
     */
    private Object serverError;

    /**
     * Holds the latest "fileExists" message until writeRemoteScriptCommands turns it into an
     * overwrite confirmation and clears it.
     */
    private Object fileExists;

    /**
     * Prefix for every resource lookup here, combined with keys such as "fileName.txt" or
     * "save.txt".
     */
    public static final String RB_KEY = "FileSelectorPanel.";

    /*
    * Initializes defaultStyleMap if it is empty by adding all of the FileSelector related styles.
    */
    private static synchronized void setupDefaultStyleMap() {
        // The size check inside a synchronized static method fills the shared map once, however
        // many panels are constructed.
        if (defaultStyleMap.size() == 0) {
            // These keys name style slots; the map is installed as the default layer of each
            // panel's style map, so a panel only has to store overrides.
            defaultStyleMap.put("FILE_PANEL_CONTAINER", containerStyle);
            defaultStyleMap.put("FILE_FILE_NAME_LABEL", labelStyle);
            defaultStyleMap.put("FILE_FILE_NAME_TEXTENTRY", valueTextEntryStyle);
            defaultStyleMap.put("FILE_FILE_TYPE_LABEL", labelStyle);
            defaultStyleMap.put("FILE_FILE_TYPE_CHOICEBOX", fileTypeChoiceBoxStyle);
            defaultStyleMap.put("SELECTOR_CONTAINER_OK_BUTTON", buttonStyle);
            defaultStyleMap.put("SELECTOR_CONTAINER_CANCEL_BUTTON", buttonStyle);
        }
    }

    /**
     * Constructs a FileSelectorPanel with the specified parent in a SelectorContainer.
     *
     * @param parent the parent component.
     */
    public FileSelectorPanel(AbstractSelectorContainer parent) {
        // Must run before the button lookups below, which read the OK and Cancel components from
        // getSelector().
        setSelector(parent);
        setupDefaultStyleMap();
        ((MapWithDefaults) getStyleMap()).setDefaultMap(defaultStyleMap);
        setTemplateFileName(DEFAULT_TEMPLATE_FILE_NAME);

        // The id is the prefix for every child id and the name of the global JavaScript object
        // that write creates, so the client script finds its elements through it.
        setId("FileSelectorPanel"+Util.getNumber());

        fileNameLabel = new Label();
        fileNameLabel.setId(getId()+"_fileNameLabel");
        fileNameLabel.setStyleInfo(labelStyle);
        setComponent("FILE_NAME_LABEL", fileNameLabel);

        fileTypeLabel = new Label();
        fileTypeLabel.setId(getId()+"_fileTypeLabel");
        fileTypeLabel.setStyleInfo(labelStyle);
        setComponent("FILE_TYPE_LABEL", fileTypeLabel);

        fileTypeChoiceBox = new ChoiceBox();
        // Name and id share the same value, so the submitted field and the element the script
        // looks up by id use one identifier.
        fileTypeChoiceBox.setName(getId()+"_fileTypeChoice");
        fileTypeChoiceBox.setId(getId()+"_fileTypeChoice");
        fileTypeChoiceBox.setStyleInfo(fileTypeChoiceBoxStyle);
        setComponent("FILE_TYPE_CHOICEBOX", fileTypeChoiceBox);
        


        // No name is set here; processRequestParameters names this field after the action provider
        // on each render.
        fileNameText = new TextEntry();
        fileNameText.setId(getId()+"_fileName");
        fileNameText.setStyleInfo(valueTextEntryStyle);
        fileNameText.setEnabled(true);
        setComponent("FILE_NAME_TEXTENTRY", fileNameText);

        // Registers the container's buttons under the same keys in this panel's component map, so
        // the template can place them inside the panel.
        setComponent("SELECTORCONTAINER_OK_BUTTON", getSelector().getComponent("SELECTORCONTAINER_OK_BUTTON"));
        setComponent("SELECTORCONTAINER_CANCEL_BUTTON", getSelector().getComponent("SELECTORCONTAINER_CANCEL_BUTTON"));
        selectButton = (Button) getComponent("SELECTORCONTAINER_OK_BUTTON");
        selectButton.setWidthPercentage(100);
        selectButton.setId(getId()+"_selectButton");
        // Starts disabled; write enables it only when the file name has text and saving is
        // allowed.
        selectButton.setEnabled(false);

        cancelButton = (Button) getComponent("SELECTORCONTAINER_CANCEL_BUTTON");
        cancelButton.setWidthPercentage(100);

        // Calls the superclass and the private helper directly, instead of the overridable
        // setLocaleDependentProperties, so a subclass override does not run before this
        // constructor finishes.
        super.setLocaleDependentProperties(getLocale());
        _setLocaleDependentProperties(getLocale());
    }

    /**
     * Creates a new instance of FileSelectorPanel.
     */
    public FileSelectorPanel() {
        // Passes a null parent; the button lookups in the chained constructor then depend on what
        // getSelector() returns for null.
        this(null);
    }

    /**
     * A hook for the subclass to initialize locale dependent properties.
     *
     * @param locale the locale to use when updating locale dependent properties.
     */
    protected void setLocaleDependentProperties(Locale locale) {
        // Refreshes the superclass texts first, then the labels and button captions of this panel.
        super.setLocaleDependentProperties(locale);
        _setLocaleDependentProperties(locale);
    }

    /**
     * Reads the labels back from the component map so that a component swapped in under the same
     * key also gets its text.
     */
    private void _setLocaleDependentProperties(Locale locale) {
        fileNameLabel = (Label) getComponent("FILE_NAME_LABEL");
        fileNameLabel.setText(RB.getStringResource(RB_KEY, "fileName.txt", locale));

        fileTypeLabel = (Label) getComponent("FILE_TYPE_LABEL");
        // Any mode other than exactly "Open", including a null mode, gets the save captions; for
        // example, mode "Save" gives save.txt and saveAsType.txt. With no model, the open captions
        // are used.
        if (getSelectorModel() != null && !"Open".equals(((FileSelectorInterface) getSelectorModel()).getMode())) {
            selectButton.setLabel(RB.getStringResource(RB_KEY, "save.txt", locale));
            fileTypeLabel.setText(RB.getStringResource(RB_KEY, "saveAsType.txt", locale));

        } else {
            selectButton.setLabel(RB.getStringResource(RB_KEY, "open.txt", locale));
            fileTypeLabel.setText(RB.getStringResource(RB_KEY, "fileOfType.txt", locale));
        }
        cancelButton.setLabel(RB.getStringResource(RB_KEY, "cancel.txt", locale));
    }

    /**
     * Sets the model for this panel.
     *
     * @param selectorModel the model for this panel.
     * @see FileSelectorInterface
     */
    public void setSelectorModel(Object selectorModel) {
        // The superclass stores the model first; it is read back through getSelectorModel so the
        // cast applies to the stored value.
        super.setSelectorModel(selectorModel);
        FileSelectorInterface model = (FileSelectorInterface) getSelectorModel();
        if (model != null) {
            // toArray copies the current file types, so types the model adds later appear only
            // after setSelectorModel is called again.
            fileTypeModel = new DefaultComboBoxModel(model.getFileTypes().toArray());
            fileTypeChoiceBox.setModel(fileTypeModel);

            try {
                // A failure to select the model's type is only printed; the choice box keeps its
                // previous or default selection.
                fileTypeChoiceBox.setSelectedItem(model.getFileType());
            } catch (IOException e) {
                e.printStackTrace();
            }

            Locale locale = getLocale();
            // Repeats the caption choice made at construction, because the model, and so its mode,
            // may not have existed then.
            if (getSelectorModel() != null && !"Open".equals(((FileSelectorInterface) getSelectorModel()).getMode())) {
                    selectButton.setLabel(RB.getStringResource(RB_KEY, "save.txt", locale));
                    fileTypeLabel.setText(RB.getStringResource(RB_KEY, "saveAsType.txt", locale));

            } else {
                selectButton.setLabel(RB.getStringResource(RB_KEY, "open.txt", locale));
                fileTypeLabel.setText(RB.getStringResource(RB_KEY, "fileOfType.txt", locale));
            }
            // The cast requires the model to supply the remotefileselector2 HTML selector; any
            // other type throws ClassCastException here.
            mapRemoteFileSelector = (RemoteFileSelector)model.getMapRemoteFileSelector();
            // Both selectors receive the same id, getId()+"_RFS"; write places only one of them in
            // the component map per render.
            mapRemoteFileSelector.setId(getId()+"_RFS");
            mapRemoteFileSelector.setActionProvider(getActionProvider());
            mapRemoteFileSelector.setLocale(locale);
            if (model.getPath() != null) {
                // The selector keeps its own starting location unless the model supplies a path.
                mapRemoteFileSelector.getModel().setLocation(model.getPath());
            }
            /* Force a navigation the next time the selector is rendered */
            mapRemoteFileSelector.getModel().setRefreshNeeded(true);
            // The search component is removed here, and the custom template set next is laid out
            // without it.
            mapRemoteFileSelector.removeComponent("RFS_SEARCH");
            mapRemoteFileSelector.setTemplateFileName(DEFAULT_RFS_TEMPLATE); // Use customized template
            /* Hide the details view */
            ((TableView)mapRemoteFileSelector.getComponent("RFS_FILE_DETAILVIEW")).getFormObject().setVisible(false);

            // The cube selector hides search through a setter instead of removing a component, and
            // its details view is reached through getDetailsComponent.
            cubeRemoteFileSelector = (com.ralnoro.servlet.tbeans.remotefileselector.html.RemoteFileSelector)model.getCubeRemoteFileSelector();
            cubeRemoteFileSelector.setId(getId()+"_RFS");
            cubeRemoteFileSelector.setActionProvider(getActionProvider());
            cubeRemoteFileSelector.setLocale(locale);
            cubeRemoteFileSelector.setSearchVisible(false);
            ((TableView)(Object)cubeRemoteFileSelector.getDetailsComponent()).getFormObject().setVisible(false);
        }
    }

    /**
     * Sets the HttpActionProvider for this FileSelectorPanel and the selector container being used. Modifies the actions on this and the
     * container as needed to function in the FileSelectorPanel context.
     *
     * @param actionProvider the HttpActionProvider for this FileSelectorPanel.
     */
    public void setActionProvider(HttpActionProvider actionProvider) {
        // Both selectors must already exist, so call this only after setSelectorModel has been
        // given a non-null model.
        super.setActionProvider(actionProvider);
        // A null provider is passed to the superclass, and the selectors keep their previous
        // providers and actions.
        if (actionProvider != null) {
            mapRemoteFileSelector.setActionProvider(actionProvider);
            TableView fileDetailView = (TableView)mapRemoteFileSelector.getComponent("RFS_FILE_DETAILVIEW");
            BaseRemoteFileToolBar rfsToolBar = (BaseRemoteFileToolBar)mapRemoteFileSelector.getComponent("RFS_TOOLBAR");
            // Needs a current request: the "title" parameter wins, and a blank or missing one
            // falls back to the panel description.
            String newTitle = getRequest().getParameter("title");
            if (newTitle == null || newTitle.trim().length() == 0) {
                newTitle = getDescription();
            }
            // URL-encodes the title so it survives inside the forward URL; for example, "My Files"
            // becomes "My+Files".
            newTitle = encodeURLParameter(newTitle);
            /* Setup viewDetails callback */
            actionProvider.addExternalRequestParameter(fileDetailView, "CLASS_PARAMETER", "com.ralnoro.servlet.tbeans.dataexplorer.selectors.FileSelector");
            // Toolbar and detail-view requests carry a forward location to SelectorServlet with
            // this selector class, the provider name, selector=Y, the container id and the title,
            // so the response comes back to this file selector.
            actionProvider.addExternalRequestParameter(fileDetailView, "sas_forwardLocation", "/SelectorServlet?CLASS_PARAMETER=com.ralnoro.servlet.tbeans.dataexplorer.selectors.FileSelector&APNAME="+actionProvider.getName()+"&selector=Y"+"&selectorInstance="+getSelector().getId()+"&title="+newTitle);
            actionProvider.addExternalRequestParameter(rfsToolBar, "CLASS_PARAMETER", "com.ralnoro.servlet.tbeans.dataexplorer.selectors.FileSelector");
            actionProvider.addExternalRequestParameter(rfsToolBar, "sas_forwardLocation", "/SelectorServlet?CLASS_PARAMETER=com.ralnoro.servlet.tbeans.dataexplorer.selectors.FileSelector&APNAME="+actionProvider.getName()+"&selector=Y"+"&selectorInstance="+getSelector().getId()+"&title="+newTitle);

            // Takes the map selector's default select-file action and replaces its URL with a call
            // to this panel's client object; SimpleTemplate fills the %fullyQualifiedLocation
            // token for each cell.
            HttpAction mapSelectFileAction = (HttpAction)mapRemoteFileSelector.getActionProvider().getDefaultAction("REMOTE_FILE_SELECTOR2_COMPOSITE_SUPPORT","DATA_CELL_AREA", "SELECT_FILE_ACTION");
            mapSelectFileAction.setURLTemplate(new SimpleTemplate("javaScript:void("+getId()+".fileSelected('%fullyQualifiedLocation'))"));
            // The replaced action is registered only for the detail view's DATA_CELL_AREA.
            List components = new ArrayList();
            components.add(fileDetailView);
            mapRemoteFileSelector.getActionProvider().setAction(mapSelectFileAction, components, new Area("DATA_CELL_AREA"));



            // The cube selector is wired the same way, but its forward locations below carry no
            // title parameter.
            cubeRemoteFileSelector.setActionProvider(actionProvider);
            TableView cubeDetailsView =  (TableView)(Object)cubeRemoteFileSelector.getDetailsComponent();
            com.ralnoro.servlet.tbeans.remotefileselector.BaseRemoteFileToolBar cubeToolBar = cubeRemoteFileSelector.getToolBar();

            actionProvider.addExternalRequestParameter(cubeDetailsView, "CLASS_PARAMETER", "com.ralnoro.servlet.tbeans.dataexplorer.selectors.FileSelector");
            actionProvider.addExternalRequestParameter(cubeDetailsView, "sas_forwardLocation", "/SelectorServlet?CLASS_PARAMETER=com.ralnoro.servlet.tbeans.dataexplorer.selectors.FileSelector&APNAME="+actionProvider.getName()+"&selector=Y"+"&selectorInstance="+getSelector().getId());

            actionProvider.addExternalRequestParameter(cubeToolBar, "CLASS_PARAMETER", "com.ralnoro.servlet.tbeans.dataexplorer.selectors.FileSelector");
            actionProvider.addExternalRequestParameter(cubeToolBar, "sas_forwardLocation", "/SelectorServlet?CLASS_PARAMETER=com.ralnoro.servlet.tbeans.dataexplorer.selectors.FileSelector&APNAME="+actionProvider.getName()+"&selector=Y"+"&selectorInstance="+getSelector().getId());

            HttpAction cubeSelectFileAction = (HttpAction)cubeRemoteFileSelector.getActionProvider().getDefaultAction("REMOTE_FILE_SELECTOR_COMPOSITE_SUPPORT","DATA_CELL_AREA", "SELECT_FILE_ACTION");
            /*
             * Use the OLAP cube icon for the file selection action.
             */
            cubeSelectFileAction.putValue("SmallIconName", "OlapCube.gif");
            // The cube path passed to fileSelected is built from %path and %fileName joined by
            // '/'; for example, path "/a" and name "b" give "/a/b".
            cubeSelectFileAction.setURLTemplate(new SimpleTemplate("javaScript:void("+getId()+".fileSelected('%path' + '/' + '%fileName'))"));
            components = new ArrayList();
            components.add(cubeDetailsView);
            cubeRemoteFileSelector.getActionProvider().setAction(cubeSelectFileAction, components,new Area("DATA_CELL_AREA"));

        }
    }

    /**
     * Null passes through unchanged. UTF-8 is a charset every Java platform must support, so the
     * catch branch is not expected to run.
     */
    private static String encodeURLParameter(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    /**
     * Records the invalid item error or the file exists message carried by an action provider event.
     *
     * @param event the event that occurred while setting the bean Error code or
     *            file exists.
     */
    public void contentsChanged(ContentsChangedEvent event) {
        // Only action provider events are handled; other contents-changed events are ignored.
        if ((Object) event instanceof ActionProviderEvent) {
            ActionProviderEvent ape = (ActionProviderEvent) (Object) event;
            Map eventInfo = ape.getEventInfo();
            HttpServletResponse response = (HttpServletResponse) eventInfo.get("response");
            // Events whose info map has no "response" entry leave both stored messages unchanged.
            if (response == null) {
                return;
            }
            // Each key overwrites only its own field, and the String cast throws
            // ClassCastException if the value is of another type.
            if (eventInfo.containsKey("invalidItem"))
                serverError = (String) eventInfo.get("invalidItem");
            if (eventInfo.containsKey("fileExists"))
                fileExists = (String) eventInfo.get("fileExists");
        }
    }

    /**
     * Initialize the properties of the model used by this class that have dependencies on the request. The request is passed to the
     * remote file selectors.
     *
     * @param request the request used to initialize request dependent properties
     * @throws IOException if the file type cannot be selected in the choice box
     */
    private void processRequestParameters(HttpServletRequest request) throws IOException {
        // Called from write on every visible render, before the embedded selector is chosen.
        FileSelectorInterface model = (FileSelectorInterface) getSelectorModel();
        HttpActionProvider ap = getActionProvider();

        // The field name depends on a non-null action provider; for example, provider "ap1" gives
        // "ap1_fileName".
        fileNameText.setName(ap.getName() + "_fileName");
        // Re-syncs the choice box with the model's current type on every render.
        fileTypeChoiceBox.setSelectedItem(model.getFileType());

        // Both selectors get the request, although write embeds only one of them.
        mapRemoteFileSelector.setRequest(request);
        cubeRemoteFileSelector.setRequest(request);

        /* Update the filter to match the selected file type */
        List prevFilterList = ((InformationServicesNavigationModel) mapRemoteFileSelector.getModel()).getFilterValues();
        // The filter is a one-element list holding the current type; for example, type "Map" gives
        // ["Map"]. The selector is only marked for refresh when this list differs from the
        // previous filter or no filter exists, so unchanged renders do not navigate again.
        List newFilterList = new ArrayList();
        newFilterList.add(model.getFileType());
        if (prevFilterList == null || !newFilterList.equals(prevFilterList)) {
            ((InformationServicesNavigationModel) mapRemoteFileSelector.getModel()).setFilterValues(newFilterList);
            mapRemoteFileSelector.getModel().setRefreshNeeded(true);
        }
        // Stores the container in the session under its id, the same id the forward URLs pass as
        // selectorInstance.
        if(request != null && request.getSession() != null) {
          request.getSession().setAttribute(getSelector().getId(), getSelector());
        }
    }

    /**
     * Writes the data in HTML to the output stream.
     *
     * @param writer the output stream to write the data
     * @throws IOException if an error occurs while writing the data.
     * @see com.ralnoro.servlet.tbeans.html.Component
     */
    public void write(PrintWriter writer) throws IOException {
        // A hidden panel writes nothing but still releases its resources.
        if (!isVisible()) {
            cleanUpResources();
            return;
        }

        try{
            // A failure while reading the request is only printed, and rendering goes on with the
            // current state.
            processRequestParameters(getRequest());
        }catch (IOException e){
            e.printStackTrace();
        }

        // Only an exact "Cube" selection embeds the cube selector; every other type embeds the map
        // selector.
        if(fileTypeChoiceBox.getSelectedItem().equals("Cube"))
            setComponent("FILE_REMOTE_FILE_SELECTOR", cubeRemoteFileSelector);
        else
            setComponent("FILE_REMOTE_FILE_SELECTOR", mapRemoteFileSelector);

        FileSelectorInterface model = (FileSelectorInterface) getSelectorModel();
        // These keys match the script mappings registered in the static block at the end of the
        // class.
        JavaScriptIncludeHandler.writeIncludes(writer, FileSelectorPanel.class, getRequest());
        JavaScriptIncludeHandler.writeIncludes(writer, "FastClickCustom", getRequest());
        JavaScriptIncludeHandler.writeIncludes(writer, "FastClick", getRequest());
        StringBuffer buffer = new StringBuffer();

        // The form object is cached in fileForm, so getFileForm returns the form of the latest
        // render.
        fileForm = getFormObject();
        
        fileForm.setRequest(getRequest());
        fileForm.setResponse(getResponse());
        fileForm.setLocale(getLocale());		
        // Form submissions go to the frame named by getIframeName() rather than replacing the
        // page.
        fileForm.setTarget(getIframeName());
        writeSelectorPanelHeader(writer);
        writeSelectorForm(writer, fileForm);
        String commandId = "";

        if (getActionProvider() != null) {
            commandId = getActionProvider().getName();
        }
        String actionProviderParameterPrefix = "";
        if (getActionProvider() != null) {
            actionProviderParameterPrefix = getActionProvider().getParameterPrefix();
        }

        // Uses the same title fallback as setActionProvider.
        String newTitle = getRequest().getParameter("title");
        if (newTitle == null || newTitle.trim().length() == 0) {
            newTitle = getDescription();
        }

        // The title is URL-encoded and then escaped so it can sit inside the single-quoted
        // JavaScript argument of the onchange handler.
        String parameters = "?CMDID="+
                getCommandId()+
                "&APNAME="+getActionProvider().getName()+
                "&selectorInstance="+getSelector().getId()+
                "&selector=Y"+"&title="+BaseUtil.escapeSpecialCharacters(encodeURLParameter(newTitle));

        // A type change posts mode=PROCESS, which differs from the mode=COMMIT used by the
        // overwrite confirmation.
        String fileTypeParameters = "&"+actionProviderParameterPrefix+"mode="+"PROCESS";	
        // The handler receives the form name, the query string and the parameter prefix, so the
        // client script can resubmit with the new type.
        fileTypeChoiceBox.setOnChange(getId()+".fileTypeChanged('"+getFormObject().getName()+"', '"+parameters+fileTypeParameters+"', '"+actionProviderParameterPrefix+"')");

        fileNameText.setOnKeyPress("return " + getId() + ".keyDown()");

        String fileName = fileNameText.getText();
        // Selection is blocked only in "Save" mode when the map selector's model restricts upward
        // navigation.
        boolean enabled = true;
        if ("Save".equals(model.getMode())) {
            if (mapRemoteFileSelector.getModel().isUpwardPathRestricted() == true)
                enabled = false;
        }

        // For example, a blank name disables the button; a non-blank name enables it unless saving
        // is blocked.
        if (fileName == null || fileName.trim().length() == 0) {
            selectButton.setEnabled(false);
        } else if (enabled) {
            selectButton.setEnabled(true);
        } else {
            selectButton.setEnabled(false);
        }

        // Passes the same enabled flag to the client, so the button follows the same rule while
        // the user types.
        fileNameText.setOnKeyUp(getId()+".fileNameChanged(event, this, " + enabled + ")");
        // The template is applied after all the component state above is set, so the output
        // reflects it.
        writer.println(TemplateSupport.applyTemplate(this));
        writeSelectorPanelFooter(writer);

        // write the JavaScript to create the instances
        writer.println("<script>");
        // Creates the global client object named by the panel id, which the handlers above and the
        // remote commands call.
        writer.println(getId()+" = new sas_FileSelectorPanel('"+getId()+"', '"+actionProviderParameterPrefix+"');");
        writer.println(getId()+".initialize();");
        writer.println(" if ( sas_FastClick_createFastClickManager != null && typeof sas_FastClick_createFastClickManager == 'function' )");
        writer.println(" { ");
        // Secure requests give the fast-click manager a servlet path; plain requests call it with
        // no argument.
        if ( getRequest().isSecure() ) writer.println(" sas_FastClick_createFastClickManager('\\StreamContentServlet?NOOP=true');");
        else  writer.println(" sas_FastClick_createFastClickManager();");
        writer.println(" } ");
        writer.println("</script>");

        // Resources are released after every write, whether the panel was visible or hidden.
        cleanUpResources();

    }

    /**
     * Generates the script which is used to display alerts or confirmation dialogs from the Java server to the user's browser.
     * <br>
     * <br>
     * Example:
     * <pre>
     * (The text that we enter would be displayed in the alert window.)
     * <br/><br/>
     * <pre class="example">
     * <p/>
     * &lt;script&gt;
     * alert("alert message");
     * parent.FileSelectorPanel1.confirm("confirm message", "form name", "confirmationQuery");
     * &lt;/script&gt;
     * </pre>
     * <p/>
     *
     * @param targetLink the PrintWriter used to output the script commands.
     * @throws IOException if an I/O error occurs while writing to the PrintWriter
     */
    public void writeRemoteScriptCommands(PrintWriter targetLink) throws IOException {
        targetLink.println("<script>");
        if (serverError != null) {
            // Escapes the message, then turns real newlines into the two characters \n so the
            // JavaScript string literal stays on one line.
            String errorMessage = Strings.replace(BaseUtil.escapeSpecialCharacters(serverError.toString()), 0, -1, "\n", "\\n");
            targetLink.println("alert(\"" + errorMessage + "\");");
            targetLink.println("if ( parent.fastClickManager != null) parent.fastClickManager.unprotectPage();");
        }

        if (fileExists != null) {
            // The confirmation query adds overwriteFile=Y, and the next line adds mode=COMMIT
            // under the provider prefix, so accepting resubmits the save with permission to
            // overwrite.
            String confirmationCommandId = "?CMDID="+getCommandId()+"&APNAME="+getActionProvider().getName()+"&selectorInstance="+getSelector().getId()+"&selector="+"Y"+"&overwriteFile=Y";
            String actionProviderParameterPrefix = "&"+getActionProvider().getParameterPrefix() + "mode="+"COMMIT";
            String confirmMessage = Strings.replace(BaseUtil.escapeSpecialCharacters(fileExists.toString()), 0, -1, "\n", "\\n");
            // Calls through parent, so this script expects to run in a child frame of the page
            // that holds the panel object.
            targetLink.println("parent."+getId()+".confirm(\"" + confirmMessage + "\", \"" + getFormObject().getName() + "\", \"" + confirmationCommandId + actionProviderParameterPrefix + "\");");
            targetLink.println("if ( parent.fastClickManager != null) parent.fastClickManager.unprotectPage();");
        }
        targetLink.println("</script>");
        // Each message is cleared after it is written, serverError first; a call that clears
        // serverError returns before clearing fileExists.
        if (serverError != null) {
            serverError = null;
            return;
        }

        if (fileExists != null) {
            fileExists = null;
            return;
        }

    }

    /**
     * Writes out the hidden parameters for the file selector form.
     *
     * @param writer the PrintWriter used to output the data.
     * @param formObject the form being written.
     * @throws IOException if the form object cannot be written
     */
    protected void writeSelectorForm(PrintWriter writer, Form formObject) throws IOException {
        // With no action provider, the prefix stays empty and the provider-name fields are
        // omitted.
        String actionProviderParameterPrefix = "";
        String commandId = getCommandId();
        // A null command id is written as an empty value rather than the text "null".
        if (commandId == null) {
            commandId = "";
        }
        FileSelectorInterface model = (FileSelectorInterface) getSelectorModel();
        StringBuffer formAttributes = new StringBuffer(200);
        HttpActionProvider actionProvider = getActionProvider();
        if (actionProvider != null) {
            actionProviderParameterPrefix = actionProvider.getParameterPrefix();
            formAttributes.append("<input type=hidden name=\"" + "ACTIONPROVIDERNAME" + "\" value=\"" + actionProvider.getName() + "\">\n");
            formAttributes.append("<input type=hidden name=\"" + "APNAME" + "\" value=\"" + actionProvider.getName() + "\">\n");
        }
        formAttributes.append("<input type=hidden name=\""+"CMDID"+"\" value=\""+commandId+"\">\n");
        formAttributes.append("<input type=hidden name=\""+"METHOD_PARAMETER"+"\" value=\""+""+"\">\n");
        formAttributes.append("<input type=hidden name=\""+"sas_charEncoding"+"\" value=\""+BaseUtil.getOutputCharacterEncoding(getRequest())+"\">\n");

        // The field names take the provider prefix, and the ids take the panel id, so the client
        // script can update them by id.
        formAttributes.append("<input type=hidden name=\""+actionProviderParameterPrefix+"fileType\" id=\""+getId()+"_fileType\" value=\""+model.getFileType()+"\">\n");
        // Both path and fullyQualifiedLocation start from the map selector's location, even when
        // the cube selector is embedded.
        formAttributes.append("<input type=hidden name=\""+actionProviderParameterPrefix+"path\" id=\""+getId()+"_path\" value=\""+mapRemoteFileSelector.getModel().getLocation()+"\">");
        formAttributes.append("<input type=hidden name=\""+actionProviderParameterPrefix+"fullyQualifiedLocation\" id=\""+getId()+"_fullyQualifiedLocation\" value=\""+mapRemoteFileSelector.getModel().getLocation()+"\">");
        writer.println(formAttributes.toString());
    }

    /**
     * Returns the File Section of the Form.
     *
     * @return the File section of the form object
     */
    protected Form getFileForm() {
        return fileForm;
    }

    /**
     * Sets the File Section of the Form.
     *
     * @param file the File section of the form object
     */
    protected void setFileForm(Form file) {
        fileForm = file;
    }



    static {
        // Runs once at class load and registers the script files that write includes through these
        // keys.
        JavaScriptIncludeHandler.addMapping(FileSelectorPanel.class, "sas_FileSelectorPanel.js");
        JavaScriptIncludeHandler.addMapping("FastClick", "sas_FastClickProtection.js");
        JavaScriptIncludeHandler.addMapping("FastClickCustom", "sas_FastClickProtection_CustomFunctions.js");
    }
}
