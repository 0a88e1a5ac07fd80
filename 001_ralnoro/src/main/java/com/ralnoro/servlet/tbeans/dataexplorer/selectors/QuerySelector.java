/*
 * Renders a query-building panel in which data items are moved from an available tree into a
 * selected tree, grouped by role (row, column and slicer for OLAP input, a single column role
 * otherwise), and answers the browser's follow-up requests for it. setModel takes a BusinessQuery
 * and builds the role provider that holds the working role lists. write lazily builds the
 * DualTreeSelector through getDefaultDualTree, fills both trees from the role provider, and emits
 * a hidden form and iframe plus a script object named by the panel id, which every generated
 * onClick calls. The static servletInvocationMethod reads the fields that form carries, finds the
 * viewer in the session and hands its query panel to writeRemoteScriptCommands. That method either
 * edits the role lists (add, remove, move up or down) or, on COMMIT, copies them into the
 * BusinessQuery through commit, rolling the query back when the new items are rejected; each reply
 * is a script block that calls the parent window's viewer object.
 */
package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

import com.ralnoro.actionprovider.util.ActionUtil;
import com.ralnoro.dataexplorer.OLAPRoles;
import com.ralnoro.dataexplorer.RelationalRoles;
import com.ralnoro.dataselectors.dataitems.DataItemSelectorInterface;
import com.ralnoro.iquery.metadata.InvalidIDException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.StructureOfData;
import com.ralnoro.iquery.metadata.business.BusinessModelReferenceInfo;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.BusinessQueryActionType;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.servlet.tbeans.StyleInfo;
import com.ralnoro.servlet.tbeans.dataexplorer.html.DataViewer;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;
import com.ralnoro.servlet.tbeans.dualselector.html.DualTreeSelector;
import com.ralnoro.servlet.tbeans.form.html.Form;
import com.ralnoro.servlet.tbeans.form.html.Hidden;
import com.ralnoro.servlet.tbeans.form.html.Image;
import com.ralnoro.servlet.tbeans.html.Button;
import com.ralnoro.servlet.tbeans.html.HtmlUtil;
import com.ralnoro.servlet.tbeans.html.Label;
import com.ralnoro.servlet.tbeans.html.TreeView;
import com.ralnoro.servlet.tbeans.menubar.html.Menu;
import com.ralnoro.servlet.tbeans.menubar.html.MenuBar;
import com.ralnoro.servlet.tbeans.menubar.html.MenuItem;
import com.ralnoro.servlet.tbeans.olaptableview.html.GraphOLAPTableViewComposite;
import com.ralnoro.servlet.tbeans.olaptableview.html.OLAPTableView;
import com.ralnoro.servlet.tbeans.olaptableview.html.OLAPTableViewComposite;
import com.ralnoro.servlet.util.BaseUtil;
import com.ralnoro.servlet.util.JavaScriptIncludeHandler;
import com.ralnoro.util.RoleInterface;
import com.ralnoro.util.Util;
import com.ralnoro.util.transforms.StringArrayToVectorTransform;
import com.ralnoro.util.transforms.SwingNodeToTbeanNodeTransform;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The QuerySelector writes out an HTML panel for Query selection. A DualTreeSelector into which
 * cube elements can be added to form The Query
 */

public class QuerySelector
extends SelectorPanel
{
    // RB key string for the specific selector
    public static final String RB_KEY = "QuerySelector.";
    // RB key for VisualDataExplorer
    public static final String RB_KEY2 = "VisualDataExplorer.";

    // Model for the specific selector
    private Object model;
    // Remote script form
    protected Form _remoteScriptForm = null;

    /** The default page to post to */
    public static final String DEFAULT_REMOTE_SCRIPT_URL =
    "/MethodInvocationServlet";

    // DataItem SelectorInterface, used to do initialization of roles
    private DataItemSelectorInterface roleProvider;
    // Source Business Query
    private BusinessQuery businessQuery;

    // Constants used for processing the commit and cancel query requests.
    private static final String QUERY_COMMAND = "QUERY_COMMAND";
    /**
     * This must stay the class's fully qualified name. It is sent in a hidden field of the remote
     * form.
     */
    private static final String CLASS_NAME = "com.ralnoro.servlet.tbeans.dataexplorer.selectors.QuerySelector";
    /**
     * Name of the hidden field in which writeRemoteScript posts CLASS_NAME.
     */
    private static final String CLASS_PARAMETER = "CLASS_PARAMETER";

    // The Ids for the HTML components.
    private static final String QUERY_CANCEL_BUTTON = "QUERY_CANCEL_BUTTON";
    /**
     * Component keys under which the Apply and Restore buttons are stored in the dual tree; the
     * matching _apply and _restore suffixes below form their element ids.
     */
    private static final String QUERY_OK_BUTTON = "QUERY_OK_BUTTON";
    /**
     * Id suffixes appended to getId(); for a panel id of qrSel1 the Add menu id is qrSel1_qmAdd.
     */
    private static final String QUERY_MENU_ADD_ID = "_qmAdd";
    private static final String QUERY_MENU_ID = "_qm";
    private static final String QUERY_APPLY_ID = "_apply";
    private static final String QUERY_RESTORE_ID = "_restore";
    private static final String QUERY_MENU_REMOVE_ID = "_qmRemove";
    /**
     * The menu bar built by updateQueryButtons is stored in the dual tree under this key.
     */
    private static final String QUERY_CENTER_MENU = "QUERY_CENTER_MENU"; //component in dual selector
    /**
     * Template dictionary key whose value is the script call that updates the query button state
     * from the two trees.
     */
    private static final String QUERY_BUTTON_STATE = "QUERY_BUTTON_STATE";
    /**
     * Suffix of the source tree id used in every client call; the rendered source tree has its
     * double-click handler cleared under this name in write.
     */
    private static final String QUERY_SOURCE_TREE_ID = "_QueryDualTree_source";
    /**
     * Suffix that becomes the dual tree's own id and is passed to the client as the target tree
     * id, e.g. qrSel1_QueryDualTree.
     */
    private static final String QUERY_TARGET_TREE_ID = "_QueryDualTree";
    /**
     * Used both as the hidden form field name and as the request parameter read in
     * writeRemoteScriptCommands to pick a move direction.
     */
    private static final String ACTION_TYPE = "actionType";
    /**
     * Values of the actionType parameter; UP moves the chosen role item by -1 and DOWN by +1.
     */
    private static final String UP = "up";
    private static final String DOWN = "down";

    /**
     * Every script reply and the setup script in write are wrapped between these two strings.
     */
    private static final String SCRIPT_BEGIN = "<script>\n";
    private static final String SCRIPT_END = "</script>\n";

    // Query commands.
    private static final String PROCESS = "PROCESS";
    /**
     * Values of the mode parameter; the client also receives them as the first argument of
     * querySubmit from the Apply and Restore buttons.
     */
    private static final String COMMIT = "COMMIT";
    private static final String CANCEL = "CANCEL";

    // The ID of the DataViewer component.
    private static final String VISUALDATAEXPLORER_DATAVIEWER = "VISUALDATAEXPLORER_DATAVIEWER";
    
    /**
     * Template file given to the dual tree; this differs from getDefaultTemplate, which returns
     * null.
     */
    private static final String DEFAULT_TEMPLATE = "VisualDataExplorerQuery.html";

    /**
     * Appended to the panel id to form both the name and the id of the remote script form.
     */
    private static final String RSFORM_NAME = "_RSForm";
    /**
     * Hidden field carrying the viewer id; servletInvocationMethod uses its value as the session
     * attribute name of the viewer.
     */
    private static final String VIEWER_NAME = "sas_viewer_name";
    /**
     * Base name passed to Util.getName to form the panel id in the constructor.
     */
    private static final String DEFAULT_NAME = "qrSel";
    /**
     * The disabled images are set on the up and down buttons at build time; all four names are
     * handed to the client script in write.
     */
    private static final String MOVE_UP_IMAGE ="arrow-up-default.gif";
    private static final String MOVE_DOWN_IMAGE = "arrow-down-default.gif";
    private static final String MOVE_UP_DISABLED_IMAGE = "arrow-up-inactive.gif";
    private static final String MOVE_DOWN_DISABLED_IMAGE = "arrow-down-inactive.gif";
    /**
     * Built on first call to getDefaultDualTree and reused afterwards.
     */
    private DualTreeSelector dualTree;



    /**
     * Registers the script file that write() includes for this class.
     */
    static
    {
        // write passes QuerySelector.class to writeIncludes, which looks up this mapping to emit
        // the script include.
        com.ralnoro.servlet.util.JavaScriptIncludeHandler
        .addMapping(QuerySelector.class, "sas_VisualDataExplorerQueryPanel.js");
    }

	/**
     * Public constructor
     */
    public QuerySelector()
    {
        // One form per panel; writeRemoteScript sets its name, target and action on every write.
        _remoteScriptForm = new Form();
        setId(Util.getName(DEFAULT_NAME));
    }


    /**
     * This creates the DualTree if required to do so
     */
    public DualTreeSelector getDefaultDualTree()
    {
        // The selector is built once; later calls skip this block and only refresh the request on
        // the cached selector.
        if (dualTree == null)
        {
        VisualDataExplorer viewer = getVisualDataExplorer();
        // The panel id also names the client-side script object declared in write, so every
        // onClick string built here calls methods on it.
        String id = this.getId(); //used for writing out javascript function calls
        HttpServletRequest request = getRequest();

            dualTree = new DualTreeSelector();
            // New items dropped into the target go under the column node by default.
            dualTree.setTargetNode("column");

        // get the text and images to use as labels above the tree
        Label queryLabel = new Label();
        Image queryImage = new Image();
        // The heading image is drawn as a plain image, not as a form input.
        queryImage.setUseAsFormElement(false);
        queryLabel.setText(RB.getStringResource(RB_KEY, "query.txt",getLocale()));
        queryImage.setImage(getVisualDataExplorer().getImageLocation()+ "CubeView.gif");
        
        // set the query specific instances of the headings
        dualTree.setComponent("QUERY_LABEL", queryLabel);
        // Query-specific heading label and image placed into the selector's component map.
        dualTree.setComponent("QUERY_IMAGE", queryImage);

            //trigger to be placed after a button click to clear the query source tree
            dualTree.setPostTargetTrigger(id + ".clearQueryTree('" + this.getId() + QUERY_SOURCE_TREE_ID + "')");

        // Both tree containers take the same tree style from the viewer's style map.
        Map styleMap = viewer.getStyleMap();
        dualTree.getStyleMap().put("DUALSELECTOR_TARGET_CONTAINER",(StyleInfo)styleMap.get("VISUALDATAEXPLORER_TREE_STYLE"));
        dualTree.getStyleMap().put("DUALSELECTOR_SOURCE_CONTAINER",(StyleInfo)styleMap.get("VISUALDATAEXPLORER_TREE_STYLE"));

        //turn off the root node for the target
            TreeView treeView = (TreeView)dualTree.getComponent("DUALSELECTOR_TARGET");
            // The target tree hides its root, so only the role nodes show.
            treeView.setRootNodeVisible(false);

            dualTree.setStaticSourceAllowed(true);
            // set multiple select on, and use the Visual Data Explorer query template
            dualTree.setMultipleSelections(true);
            // Multiple selection lets several items be added or removed in one request; the query
            // template lays out the extra buttons and menu.
            dualTree.setTemplateFileName(DEFAULT_TEMPLATE);

        //place text used at the heading of the Target and Source trees
        Label targetHeadingLabel = (Label)dualTree.getComponent("DUALSELECTOR_TARGET_LABEL");
            // Headings above the selected and available trees, localized through RB with the
            // panel's locale.
            targetHeadingLabel.setText(RB.getStringResource(RB_KEY, "selectedItems.txt",getLocale()));
        targetHeadingLabel.setStyleInfo((StyleInfo)styleMap.get("VISUALDATAEXPLORER_TITLE_STYLE"));
        Label sourceHeadingLabel = (Label)dualTree.getComponent("DUALSELECTOR_SOURCE_LABEL");
            sourceHeadingLabel.setText( RB.getStringResource(RB_KEY,"availableItems.txt",getLocale()));
        sourceHeadingLabel.setStyleInfo((StyleInfo)styleMap.get("VISUALDATAEXPLORER_TITLE_STYLE"));

        //modify buttons to display text instead of images
            Button addButton = (Button)dualTree.getComponent("DUALSELECTOR_RIGHT_BUTTON");
        // Type 4 with no image, together with the label below, turns the add button into a text
        // button.
        addButton.setButtonType(4);
        addButton.setImage(null);
            addButton.setLabel(RB.getStringResource(RB_KEY,"addTo.txt",getLocale()));
            // Each button gets the current request before it is rendered.
            addButton.setRequest(request);

            Button removeButton = (Button)dualTree.getComponent("DUALSELECTOR_LEFT_BUTTON");
            removeButton.setRequest(request);
        removeButton.setButtonType(4);
        removeButton.setImage(null);
            removeButton.setLabel(RB.getStringResource(RB_KEY,"remove.txt",getLocale()));

            //set up the apply button
            Button applyButton = new Button();
            applyButton.setId(this.getId() + QUERY_APPLY_ID);
            applyButton.setLabel(RB.getStringResource(RB_KEY,"apply.txt",getLocale()));
            applyButton.setRequest(request);
            // For panel id qrSel1 this yields qrSel1.querySubmit('COMMIT','qrSel1_QueryDualTree');
            // which asks the client to commit the selected tree.
            applyButton.setOnClick(id + ".querySubmit('" + COMMIT + "','" + this.getId() + QUERY_TARGET_TREE_ID + "');");
            dualTree.setComponent(QUERY_OK_BUTTON,applyButton);

            //set up the restore button
            Button restoreButton = new Button();
            restoreButton.setId(this.getId() + QUERY_RESTORE_ID);
            restoreButton.setRequest(request);
            restoreButton.setLabel(RB.getStringResource(RB_KEY,"restore.txt",getLocale()));
            // Same call as Apply but with CANCEL, which on the server only refreshes the viewer
            // without changing the query.
            restoreButton.setOnClick(id + ".querySubmit('" + CANCEL + "','" + this.getId() + QUERY_TARGET_TREE_ID + "');");
            dualTree.setComponent(QUERY_CANCEL_BUTTON,restoreButton);

            // The selector id equals the target tree id passed in all client calls above.
            dualTree.setId (this.getId() + QUERY_TARGET_TREE_ID);

        // Relational queries may list the same item more than once; OLAP queries keep duplicates
        // out of the target.
        if (!isOLAP())
            {
                dualTree.setTargetDuplicateAllowed(true);
            }
            // The up and down buttons are fetched and rewired only after this call, so the onClick
            // they hold at that point is the one wrapped below.
            dualTree.initializeSelector();
        //get the up and down buttons and overwrite their onClick to call the Javascript method for moving
        //a child up the tree based on the roles.
        Button upButton = (Button)dualTree.getComponent("DUALSELECTOR_UP_BUTTON");
            // The selector's own move handler runs only when queryMove returns true, and the
            // trailing return false stops the button's default action. For id qrSel1 the guard is
            // qrSel1.queryMove('up','qrSel1_QueryDualTree_source','qrSel1_QueryDualTree').
            upButton.setOnClick ("if (" + id + ".queryMove('" + UP + "','" + this.getId() + QUERY_SOURCE_TREE_ID + "','" + this.getId() + QUERY_TARGET_TREE_ID + "')) {" + upButton.getOnClick() + "};return false;");
        // Starts with the inactive arrow; the client receives the active image names in write and
        // can swap them.
        upButton.setImage(viewer.getImageLocation() + MOVE_UP_DISABLED_IMAGE);
        upButton.setButtonType(4);
        // The modified button is stored back under its original key.
        dualTree.setComponent("DUALSELECTOR_UP_BUTTON",upButton);
        Button downButton = (Button)dualTree.getComponent("DUALSELECTOR_DOWN_BUTTON");
            downButton.setOnClick("if " + "(" + id + ".queryMove('" + DOWN + "','" + this.getId() + QUERY_SOURCE_TREE_ID + "','" + this.getId() + QUERY_TARGET_TREE_ID + "')) {" + downButton.getOnClick() + "};return false;");
        downButton.setImage(viewer.getImageLocation() + MOVE_DOWN_DISABLED_IMAGE);
        downButton.setButtonType(4);
        dualTree.setComponent("DUALSELECTOR_DOWN_BUTTON",downButton);

            // Must run after the selector is initialized, since it reads the selector's add and
            // remove buttons to borrow their onClick handlers.
            this.updateQueryButtons();

        //set template dictionary so that the query button can be enabled and disabled when
        //the state of the source and target change.
        HashMap queryDictionary = new HashMap();
        // If the panel label style is missing, getClassid is called on null, the exception is
        // printed and the key is simply left out of the dictionary.
        try
        {
                    queryDictionary.put("VISUALDATAEXPLORER_PANEL_LABEL_STYLE",((StyleInfo)getStyleMap().get("VISUALDATAEXPLORER_PANEL_LABEL_STYLE")).getClassid());
        }
        catch(Exception e)
        {
                   e.printStackTrace();
        }


            // The template uses this call to enable or disable the query buttons as the source and
            // target trees change.
            queryDictionary.put(QUERY_BUTTON_STATE,id + ".queryButtonState('" + this.getId() + QUERY_SOURCE_TREE_ID + "','" + this.getId() + QUERY_TARGET_TREE_ID + "');");
            // Id of the panel's outer container in the template, formed as the panel id plus
            // _container.
            queryDictionary.put("QUERY_SELECTOR_ID",id + "_container");


            // Hands all template substitutions to the selector in one map.
            dualTree.setTemplateDictionary(queryDictionary);
        //Set the path for the images
            dualTree.setImageLocation(viewer.getImageLocation());
        }

        //Set the request for the each of the components.
        dualTree.setRequest(this.getRequest());

        // Callers get the same selector instance on every call, with its request refreshed.
        return dualTree;
    }

    /**
     * Builds the Add and Remove menus of the center menu bar, each guarding the selector's own
     * move handler with a client check; it is called from getDefaultDualTree and again from write
     * when the map type has changed.
     */
    public void updateQueryButtons()
    {
        VisualDataExplorer viewer = getVisualDataExplorer();
        String id = getId();

        // Looks up an existing menu bar; when none is found a new one is styled and stored in the
        // dual tree.
        MenuBar menuBar = (MenuBar)this.getComponent(QUERY_CENTER_MENU);
        if (menuBar == null)
        {
            menuBar = new MenuBar();
            menuBar.getStyleMap().put("MENU_DIVIDER",(StyleInfo)viewer.getStyleMap().get("VISUALDATAEXPLORER_HORIZONTAL_SPACER_STYLE"));
            menuBar.setBorderWidth(0);
            menuBar.setCellSpacing(1);
            menuBar.setCellPadding(0);
            menuBar.setSeparator("&nbsp;");
            // Menu type 5, no border and tight spacing lay the menus out as a compact horizontal
            // bar; disabled button styling is the starting look.
            menuBar.setMenuType(5);
            menuBar.setId(this.getId() + QUERY_MENU_ID);
            menuBar.getStyleMap().put("MENU",(StyleInfo)viewer.getStyleMap().get("VISUALDATAEXPLORER_DISABLED_BUTTON_STYLE"));
            dualTree.setComponent(QUERY_CENTER_MENU,menuBar);
        }

        // The request is refreshed on every call, whether or not the bar was just created.
        menuBar.setRequest(getRequest());

        Menu addMenu = new Menu(RB.getStringResource(RB_KEY, "add.txt",getLocale()));
        addMenu.setId(this.getId() + QUERY_MENU_ADD_ID);

        // The selector's right button carries the onClick that moves selected source nodes into
        // the target; the menu reuses it after its own check.
        Button topAddButton = (Button)dualTree.getComponent("DUALSELECTOR_RIGHT_BUTTON");
        String addOnClick = topAddButton.getOnClick();
        // For OLAP the Add menu opens a drop-down with one item per role; the role name is the
        // first argument of queryAdd.
        if (isOLAP())
        {
            addMenu.setImage(viewer.getImageLocation() + "MenuDownArrow.gif");

            MenuItem toColumns = new MenuItem(RB.getStringResource(RB_KEY, "toColumns.txt",getLocale()),null);
            // For id qrSel1 this is if
            // (qrSel1.queryAdd('column','qrSel1_QueryDualTree_source','qrSel1_QueryDualTree'))
            // {addOnClick}, so the move runs only when the client accepts the add.
            toColumns.setOnClick ("if (" + id + ".queryAdd('column" + "','" + this.getId() + QUERY_SOURCE_TREE_ID + "','" + this.getId() + QUERY_TARGET_TREE_ID + "')) {" + addOnClick + "}");

            MenuItem toRows = new MenuItem(RB.getStringResource(RB_KEY, "toRows.txt",getLocale()),null);
            toRows.setOnClick ("if (" + id + ".queryAdd('row" + "','" + this.getId() + QUERY_SOURCE_TREE_ID + "','" + this.getId() + QUERY_TARGET_TREE_ID + "')) {" + addOnClick + "}");

            MenuItem toSlicer = new MenuItem(RB.getStringResource(RB_KEY, "toSlicer.txt",getLocale()),null);
            toSlicer.setOnClick ("if (" + id + ".queryAdd('slicer" + "','" + this.getId() + QUERY_SOURCE_TREE_ID + "','" + this.getId() + QUERY_TARGET_TREE_ID + "')) {" + addOnClick + "}");
            addMenu.setId(this.getId() + QUERY_MENU_ADD_ID);
            // The drop-down lists rows, then columns, then slicer.
            addMenu.add(toRows);
            addMenu.add(toColumns);
            addMenu.add(toSlicer);

        }
        else
        {
            // Relational queries have only the column role, so the Add menu acts directly on click
            // with no drop-down.
            addMenu.setOnClick ("if (" + id + ".queryAdd('column" + "','" + this.getId() + QUERY_SOURCE_TREE_ID + "','" + this.getId() + QUERY_TARGET_TREE_ID + "') ) {" + addOnClick + "}");
        }

        Button bottomAddButton = (Button)dualTree.getComponent("DUALSELECTOR_LEFT_BUTTON");
        // The left button's handler moves nodes out of the target; Remove runs it only when
        // queryRemove returns true.
        String removeOnClick = bottomAddButton.getOnClick();
        Menu removeMenu = new Menu(RB.getStringResource(RB_KEY, "remove.txt",getLocale()));
        removeMenu.setId(this.getId() + QUERY_MENU_REMOVE_ID);
        removeMenu.setOnClick("if (" + id + ".queryRemove('" + this.getId() + QUERY_SOURCE_TREE_ID + "','" + this.getId() + QUERY_TARGET_TREE_ID + "'))" + removeOnClick);

            // Both menus are added to the bar on each call.
            menuBar.add(addMenu);
        menuBar.add(removeMenu);
    }

    /**
     * This sets the Remote script Action
     */

    public String getRemoteScriptAction()
    {
        // The assignment inside the condition keeps the context path; for a context path of /app
        // the action is /app/MethodInvocationServlet.
        String queryServlet = null;
        if ((getRequest() != null) && ((queryServlet = getRequest().getContextPath()) != null))
        {
            return queryServlet + DEFAULT_REMOTE_SCRIPT_URL;
        }
    // With no request or no context path, the bare servlet path is used.
    return DEFAULT_REMOTE_SCRIPT_URL;
    }

 /**
     * This method handles the writing of the remote script
     */
    protected void writeRemoteScript(PrintWriter out) throws IOException
    {
        String qsId = getId();
    // Responses to the form load into this hidden iframe instead of the page, which is why reply
    // scripts reach the viewer through parent.
    String frameName = qsId + "_RSIFrame";
        HtmlUtil.writeHiddenIFrame(out,frameName,getRequest());
        _remoteScriptForm.setName(qsId + RSFORM_NAME);
        _remoteScriptForm.setTarget(frameName);
        _remoteScriptForm.setId(qsId + RSFORM_NAME);
        // The form posts to the method invocation servlet under the current context path.
        _remoteScriptForm.setAction(getRemoteScriptAction());
        _remoteScriptForm.writeHeader(out);
    Hidden classNameField = new Hidden();
    classNameField.setName(CLASS_PARAMETER);
    // Posts this class's fully qualified name, the value the CLASS_NAME comment requires.
    classNameField.setText(CLASS_NAME);
    classNameField.write(out);
        Hidden commandField = new Hidden();
        commandField.setName(QUERY_COMMAND);
        // The command and actionType fields are written without values here.
        commandField.write(out);
        Hidden actionTypeField = new Hidden();
        actionTypeField.setName(ACTION_TYPE);
        actionTypeField.write(out);
        //write out the id of the viewer corresponding to this query
        Hidden vdeIdField = new Hidden();
        vdeIdField.setName(VIEWER_NAME);
        // Identifies the viewer whose session attribute holds this panel; servletInvocationMethod
        // reads it back.
        vdeIdField.setText(getVisualDataExplorer().getId());
        vdeIdField.write(out);

        _remoteScriptForm.writeFooter(out);
    }

 /**
     * This method handles the main writing of the query panel
     */
    public void write(PrintWriter out) throws IOException
    {
    // A hidden panel writes nothing but still releases its resources, as a full write does at the
    // end.
    if (!isVisible())
    {
        cleanUpResources();
            return;
    }

        // The include for the script registered in the static block is emitted before the panel
        // markup that calls into it.
        JavaScriptIncludeHandler.writeIncludes(out, QuerySelector.class, getRequest());
    super.write(out);

        // Write html form and iframe needed for calls to servlet
        writeRemoteScript(out);

        VisualDataExplorer visual = getVisualDataExplorer();
        SwingNodeToTbeanNodeTransform transform = new SwingNodeToTbeanNodeTransform();
        // Both tree models are always requested for the column role.
        String role = "column";
        DefaultTreeModel myModel = null;
        DualTreeSelector imageLoopTabsSelector = getDefaultDualTree();
        TreeView treeView = (TreeView)imageLoopTabsSelector.getComponent("DUALSELECTOR_SOURCE");

        // With no data model the source tree gets an empty hidden root; otherwise the available
        // items come from the role provider.
        if (visual.getDataModel() != null)
        {
            String dataUri = "";
            BusinessModelReferenceInfo refInfo = getVisualDataExplorer().getReferenceInfo();
            // The data URI is the name part of the reference's persistent location; without one it
            // stays empty.
            if ((refInfo != null) &&
                (refInfo.getPersistentLocation() != null))
            {
                PathUrl pathUrl = new PathUrl(refInfo.getPersistentLocation());
                dataUri = pathUrl.getName();
            }


             // The provider is cast to its concrete class to reach getAvailableTreeModel; with no
             // provider myModel stays null.
             if (roleProvider instanceof OLAPRoles)
            myModel = (DefaultTreeModel)(((OLAPRoles)roleProvider).getAvailableTreeModel(transform,role,dataUri));
        else if (roleProvider != null)
            myModel = (DefaultTreeModel)(((RelationalRoles)roleProvider).getAvailableTreeModel(transform,role,dataUri));

            treeView.setRootNodeVisible(true);
        }
        else
        {
            myModel = new DefaultTreeModel(new DefaultMutableTreeNode(""));
            treeView.setRootNodeVisible(false);
        }

        DefaultTreeModel selectedModel = null;

        // Failures building the selected tree are reported to the viewer instead of thrown,
        // leaving selectedModel null.
        if (roleProvider != null)
        {
            try
            {
                selectedModel =(DefaultTreeModel)roleProvider.getSelectedTreeModel(transform,role);
            }
            catch(Exception e)
            {
                visual.setError(e);
            }
        }

        // The menus depend on isOLAP, so they are rebuilt when the map type has changed.
        if (isMapTypeChanged())
        {
            updateQueryButtons();
        }
                // Source and target models are set just before the selector writes itself.
                imageLoopTabsSelector.setModel(myModel);
                imageLoopTabsSelector.setTargetModel(selectedModel);
        imageLoopTabsSelector.write(out);

        // Clears the double-click handlers of both trees, named by the panel id plus the tree
        // suffixes, e.g. qrSel1_QueryDualTree_source.ondblclick = null.
        out.println(SCRIPT_BEGIN);
        out.print(getId());
        out.print(QUERY_SOURCE_TREE_ID); //from source
        out.println(".ondblclick = null;");
        out.print(this.getId());
        out.print(QUERY_TARGET_TREE_ID); //from target
        out.println(".ondblclick = null;");

        // Declares the script object that all the onClick strings built in getDefaultDualTree and
        // updateQueryButtons call; it is tied to the viewer id.
        out.println("var " + getId() + " = new sas_vde_QuerySelector('" + getId() + "','" + visual.getId() + "');");
        // The menu style class comes from the viewer's query button style.
        String menuStyle = ((StyleInfo)visual.getStyleMap().get("VISUALDATAEXPLORER_QUERY_BUTTON_STYLE")).getClassid();
        out.println(getId() + ".queryMenuStyle = \"" + menuStyle + "\";");
        out.println(getId() + ".imageLocation = \"" + visual.getImageLocation() + "\";");
        // The image names let the client switch the arrows between active and inactive.
        out.println(getId() + ".moveUpImage = \"" + MOVE_UP_IMAGE + "\";");
        out.println(getId() + ".moveDownImage = \"" + MOVE_DOWN_IMAGE + "\";");
        out.println(getId() + ".moveUpDisabledImage = \"" + MOVE_UP_DISABLED_IMAGE + "\";");
        out.println(getId() + ".moveDownDisabledImage = \"" + MOVE_DOWN_DISABLED_IMAGE + "\";");
        // The query error text is escaped so it can sit inside a double-quoted script string.
        out.println(getId() + ".queryError = \"" + BaseUtil.escapeSpecialCharacters(com.ralnoro.servlet.tbeans.dataexplorer.html.RB.getStringResource(RB_KEY2,"queryError.txt",getLocale())) + "\";");

        out.println(SCRIPT_END);
        // Resources are released after a full write as well as after a hidden one.
        cleanUpResources();
    }
    /**
     *
     * This method will control what type of javascript output.
     * COMMIT commits the query and refreshes the viewer.
     * CANCEL refreshes the viewer.
     * Otherwise the role items are updated from the request.
     */

    public void writeRemoteScriptCommands(PrintWriter out) throws IOException
    {
        HttpServletRequest request =  this.getRequest();
        // The mode parameter picks the action; anything other than COMMIT falls to the role
        // editing branch.
        String commandType = this.getRequest().getParameter("mode");
    String[] selectedItems = null;
    String[] unselectedItems = null;
    String[] selectedIndexes = null;
        String roleName = null;
        String actionType = null;
        // COMMIT writes the role lists into the query, shows any message in an alert and refreshes
        // the viewer.
        if (commandType != null && commandType.equals(COMMIT))
        {
            String msg = commit(request);
            out.println (SCRIPT_BEGIN);
            if ( msg != null && msg.length() > 0)
            {
                // The message is escaped so quotes in it cannot end the alert string.
                out.println("alert(\"" + BaseUtil.escapeSpecialCharacters(msg) + "\")");
            }
            String viewer = "parent." + getVisualDataExplorer().getId();
            // The reply runs in the hidden iframe, so the viewer object is reached through parent.
            out.println(viewer + ".refreshViewer()");
            out.println(SCRIPT_END);

        }
        else
        {
                // Role edits read the role name, item names for add, index:role pairs for remove
                // and indexes for moves.
                roleName = request.getParameter("role");
            selectedItems = request.getParameterValues("selectedItems");
            unselectedItems = request.getParameterValues("unselectedItems");
            selectedIndexes = request.getParameterValues("selectedIndexes");
        actionType = request.getParameter(ACTION_TYPE);


        // Roles are touched only when there is something to add or remove, or indexes together
        // with a role to move them in.
        if (selectedItems != null ||
                unselectedItems != null ||
                (selectedIndexes != null && roleName != null))
            {

                // When no role matches, nothing changes but the enabled node states are still
                // sent.
                RoleInterface ri = this.getRoleInterface(roleName);
                int length = 0;
                if (ri != null)
                {
                    Map itemMap = roleProvider.getDataItemMap();
                    Vector v = null;
                    Vector sVector = null;
                    String[] rowVector = null;
                    String[] columnVector = null;
                    String[] slicerVector = null;
                    if (selectedItems != null )
                    {
                        // Selected item names become the list passed to addRoleItems below.
                        sVector = (Vector) new StringArrayToVectorTransform().transform(selectedItems);
                    }
                    else if (unselectedItems != null)
                    {
                        length = unselectedItems.length;
                        for (int i = 0; i < length; i++)
                        {
                            // Entries look like index:role; for unselectedItems of 2:row, 0:column
                            // and 3 the arrays become rowVector [2, null, null] and columnVector
                            // [null, 0, 3]. An entry without a colon, or one starting with it,
                            // goes to columns.
                            if (unselectedItems[i].indexOf(":") > 0)
                            {
                                String roleValue = unselectedItems[i].substring(unselectedItems[i].indexOf(":") + 1,unselectedItems[i].length());
                                if (roleValue != null && roleValue.equalsIgnoreCase("row"))
                                {
                                    if (rowVector == null)
                                    {
                                        // Each array is as long as unselectedItems and keeps the
                                        // entry's position; unused slots stay null and are skipped
                                        // by createMoveItemsList.
                                        rowVector = new String[unselectedItems.length];
                                    }
                                    rowVector[i] = unselectedItems[i].substring(0,unselectedItems[i].indexOf(":"));
                                }
                                if (roleValue.equalsIgnoreCase("column"))
                                {
                                    if (columnVector == null)
                                    {
                                        columnVector = new String[unselectedItems.length];
                                    }
                                    columnVector[i] = unselectedItems[i].substring(0,unselectedItems[i].indexOf(":"));
                                }

                                if (roleValue.equalsIgnoreCase("slicer"))
                                {
                                    if (slicerVector == null)
                                    {
                                        slicerVector = new String[unselectedItems.length];
                                    }
                                    slicerVector[i] = unselectedItems[i].substring(0,unselectedItems[i].indexOf(":"));
                                }
                            }
                            else
                            {
                                if (columnVector == null)
                                {
                                    columnVector = new String[unselectedItems.length];
                                }
                                columnVector[i] = unselectedItems[i];
                            }
                        }


                    }

                    // Removal happens only when neither selectedItems nor selectedIndexes was
                    // sent, which leaves unselectedItems as the input.
                    if (selectedItems == null && selectedIndexes == null)//only run in the case of remove
                    {
                        if (rowVector != null)
                        {
                            RoleInterface myRole = this.getRoleInterface("row");
                            // All indexes of a role are resolved to items before any is removed,
                            // so each index still refers to the list as it was before this
                            // request.
                            List<DataItem> itemList = createMoveItemsList(myRole,rowVector);
                            length = itemList.size();
                            for (int j = 0; j < length; j++)
                            {
                                myRole.removeRoleItem(itemList.get(j));
                            }
                        }
                        if (columnVector != null)
                        {
                            RoleInterface myRole = this.getRoleInterface("column");
                            List<DataItem> itemList = createMoveItemsList(myRole,columnVector);
                            length = itemList.size();
                            for (int j = 0; j < length; j++)
                            {
                                myRole.removeRoleItem(itemList.get(j));
                            }
                        }
                        if (slicerVector != null)
                        {
                            RoleInterface myRole = this.getRoleInterface("slicer");
                            List<DataItem> itemList = createMoveItemsList(myRole,slicerVector);
                            length = itemList.size();
                            for (int j = 0; j < length; j++)
                            {
                                myRole.removeRoleItem(itemList.get(j));
                            }
                        }
                    }
                    else if (actionType.equals(UP))
                    {
                        // Only the first selected index moves, one place toward the top.
                        if (selectedIndexes != null && ri != null)
                        {
                            ri.moveRoleItem(createMoveItemsList(ri,selectedIndexes).get(0),-1);
                        }
                    }
                    else if (actionType.equals(DOWN))
                    {
                        if (selectedIndexes != null && ri != null)
                        {
                            // Same as the up case but one place toward the bottom.
                            ri.moveRoleItem(createMoveItemsList(ri,selectedIndexes).get(0),1);
                        }
                    }
                    else
                    {
                        // Names are resolved against the provider's data item map and added to
                        // role ri.
                        if ((sVector != null))
                        {
                            v = sVector;
                        }
                        ri.addRoleItems(createAddItemsList(v, itemMap));
                    }
                }
                // After any edit the client gets the fresh enabled state of each available node
                // for this role.
                writeJavascriptAvailableEnabledNodeIds(out,roleName);
            }
        // Within this branch mode is never COMMIT, so only CANCEL reaches this refresh.
        if (commandType != null && (commandType.equals(COMMIT) || commandType.equals(CANCEL)))
        {
            out.println (SCRIPT_BEGIN);
            String viewer = "parent." + getVisualDataExplorer().getId();
            out.println(viewer + ".refreshViewer()");
            out.println(SCRIPT_END);
        }
        }
    }

    /**
     * Writes the javascript that marks each available tree node as enabled or disabled
     * for the given role.
     * @param out PrintWriter on which to write out the node states.
     * @param role the role whose enabled nodes are written
     * @throws IOException
     */

    public void writeJavascriptAvailableEnabledNodeIds(PrintWriter out, String role) throws IOException
    {
        // Builds Enabledids with one [nodeId, flag] pair per available node, in the order of
        // getAllAvailableNodeIds, then passes it to the viewer with the source tree id. The array
        // size and each index are written through ActionUtil.getStringFromIndex.
        StringBuffer b = new StringBuffer();
        out.println(SCRIPT_BEGIN);
        List enabledNodeIds = roleProvider.getAvailableEnabledNodeIds(role);
        List allAvailableNodeIds = roleProvider.getAllAvailableNodeIds(true);
        int size = allAvailableNodeIds.size();
        b.append("var Enabledids=new Array(");
        b.append(ActionUtil.getStringFromIndex(size));
        b.append(");\n");

        String nodeId = null;
        for (int i = 0; i < size; i++)
        {
            nodeId = (String) allAvailableNodeIds.get(i);
            // With available nodes a and b and only b enabled, entry 0 gets a with false and entry
            // 1 gets b with true.
            if (enabledNodeIds.contains(nodeId))
            {
                b.append("Enabledids[");
                b.append(ActionUtil.getStringFromIndex(i));
                b.append("]=new Array(");
                b.append("\"");
                b.append(nodeId);
                b.append("\",");
                b.append("true"); //for enabled
                b.append(");\n");
            }
            else
            {
                b.append("Enabledids[");
                b.append(ActionUtil.getStringFromIndex(i));
                b.append("]=new Array(");
                b.append("\"");
                b.append(nodeId);
                b.append("\",");
                b.append("false"); //for disabled
                b.append(");\n");
            }
        }

        // The call goes to the parent window because this reply runs in the hidden iframe.
        b.append("parent.");
        b.append(getVisualDataExplorer().getId());
        b.append(".setAvailableTreeNodesEnabled(Enabledids,'");
        b.append(getId() + QUERY_SOURCE_TREE_ID);
        b.append("');\n");

        out.print(b.toString());
        out.println(SCRIPT_END);
    }


    /**
     *  This creates an ArrayList of items for moving
     * @param ri
     * @param vector
     * @return List
     */
    private List createMoveItemsList(RoleInterface ri, String[] vector)
    {
        // Resolves each index string to the role's current item, in the given order. Null and
        // empty entries are skipped; a non-numeric entry raises NumberFormatException and an index
        // past the list end an index exception from get.
        List type = ri.getRoleItems();
        List newItems = new ArrayList();

        int size = vector.length;
        for (int i = 0; i < size; i++)
        {
            if (vector[i] != null && vector[i].length() > 0)
            {
                int index = Integer.parseInt(vector[i]);
                newItems.add(type.get(index));
            }
        }
    return newItems;
    }
    /** This creates an Arraylist of items for addition to the role
     *
     * @param vector
     * @param dataItems
     * @return the vector of items to add to the role
     */
    private List createAddItemsList(Vector vector, Map dataItems)
    {
        // For each name one leading underscore is stripped, e.g. _Sales becomes Sales, and the
        // item is looked up by key. When that fails the values are scanned for a DataItemReference
        // whose base item ID equals the name; the last match wins, and with no match null is
        // added. An empty name makes substring(0,1) throw.
        Collection collection = dataItems.values();
        ArrayList newItems = new ArrayList();
        String name = null;
        int size = vector.size();
        for (int i = 0; i < size; i++)
        {
            name = (String) vector.get(i);
        if (name.substring(0,1).equalsIgnoreCase("_"))  //strip a leading underscore
        {
            name = name.substring(1);
        }
            DataItem item = null;
            DataItem tempItem = (DataItem)dataItems.get(name);
            if (tempItem == null)
        {
            Iterator itr = collection.iterator();
            while (itr.hasNext())
            {
                tempItem = (DataItem) itr.next();
                if (tempItem instanceof DataItemReference)
                {
                try
                {
                        DataItem refItem = ((DataItemReference)tempItem).getBaseDataItem();
                        if (name.equals(refItem.getID()))
                        {
                            item = tempItem;
                        }
                }
                catch(InvalidIDException e)
                {
                    // A reference whose base item cannot be read is skipped and the scan goes on.
                    e.printStackTrace();
                }
                }
            }
        }
        else
        {
            item = tempItem;
            }
            newItems.add(item);
        }
    return newItems;
    }

    /**
     * Saves the BusinessQuery object to be used to constuct the Selector
     */
    private void setBusinessQuery(BusinessQuery query)
    {
        // Kept alongside model as the typed query that commit edits.
        this.businessQuery = query;
    }
    /**
     * Returns the BusinessQuery object to be used to constuct the Selector
     */
    private BusinessQuery getBusinessQuery()
    {
        return businessQuery;
    }
    /**
     *
     * sets the model. This class is for constructing the QuerySelector.
     * @param model generic Object to set as model
     */
    public void setModel(Object model)
    {
        // A null model clears model but keeps the previous query and role provider; any other
        // value must be a BusinessQuery or the cast throws.
        if (model != null)
        {
            BusinessQuery bQuery = (BusinessQuery)model;
            setBusinessQuery(bQuery);
            try
            {
                // createRoleProvider catches its own exceptions, so it may return null or a
                // provider with only some roles filled; that result replaces the previous
                // provider.
                roleProvider = createRoleProvider(bQuery,getLocale());
            }
            catch(Exception e)
            {

            }
        }
        this.model = model;
    }

    /**
     *  this gets the model from the TBean
     */

    public Object getModel()
    {
        return model;
    }
    /**
     *
     * No default template is provided; this returns null.
     */

    public String getDefaultTemplate()
    {
        // Returns null; the selector's layout template is set separately in getDefaultDualTree.
        return null;
    }
    /**
     * Builds the working role lists from the query: OLAP input gets row, column and slicer roles
     * in that order, other input one column role with query type group. Each role is then seeded
     * with the query's current result items, column from COLUMN, row from ROW and slicer from
     * BACKGROUND. Any exception is swallowed, so the result may be null or partly filled.
     */
    public static DataItemSelectorInterface createRoleProvider(BusinessQuery businessQuery, Locale locale) throws MetadataException
    {
        DataItemSelectorInterface roleProvider = null;
        try
        {
            StructureOfData sod = businessQuery.getInputStructure();
            // Role display labels come from the resource bundle in the given locale.
            String columns = RB.getStringResource(RB_KEY, "columnLabel.txt", locale);
            String rows = RB.getStringResource(RB_KEY, "rowLabel.txt", locale);
            String slicer = RB.getStringResource(RB_KEY, "slicerLabel.txt", locale);
            if (sod.isOLAP())
            {
                roleProvider = new OLAPRoles(businessQuery);
                ((OLAPRoles)roleProvider).addRole("row", rows, rows, 1, 0);

                ((OLAPRoles)roleProvider).addRole("column", columns, columns, 1, 0);

                ((OLAPRoles)roleProvider).addRole("slicer", slicer, slicer, 1, 0);
            }
            else
            {
                roleProvider = new RelationalRoles(businessQuery);
                // Relational queries are grouped; commit uses this type to set each item's usage.
                roleProvider.setQueryType("group");
                ((RelationalRoles)roleProvider).addRole("column", columns, columns, 1, 0);
            }
            RoleInterface[] roles = roleProvider.getRoles();
            List itemList = null;
            int length = roles.length;
            for (int j = 0; j < length; j++)
            {
                if (roles[j].getRoleName().equalsIgnoreCase("column"))
                {
                    itemList = businessQuery.getResultItems(Role.COLUMN);
                }
                else if (roles[j].getRoleName().equalsIgnoreCase("row"))
                {
                    itemList = businessQuery.getResultItems(Role.ROW);
                }
                else if (roles[j].getRoleName().equalsIgnoreCase("slicer"))
                {
                    itemList = businessQuery.getResultItems(Role.BACKGROUND);
                }
                if (itemList != null)
                {
                    // Items from the query are added to the role's working list.
                    roles[j].addRoleItems(itemList);
                }
            }
            return roleProvider;
        }
        catch(Exception e)
        {

        }
        return roleProvider;
    }

    /**
     * This updates the business query when the query is committed.
     * @param the current HTTP request.
     * @return a message string. The message is written out to the javascript if not <code>null</code>
     */
    protected String commit(HttpServletRequest request) throws IOException
    {
        // With no model nothing is changed and null is returned.
        Object model = getModel();
        String errorMsg = null;
        HashMap oldItemsMap = new HashMap();
        boolean itemsAccepted = false;

        if(model == null)
            return errorMsg;

        BusinessQuery usQuery = null;
        try
        {
            usQuery = getBusinessQuery();
            RoleInterface[] roles = this.roleProvider.getRoles();
            List itemList = null;
            Role role = null;


            String queryType = roleProvider.getQueryType();
            if (queryType == null)
            {
                queryType = roleProvider.getQueryType();
            }
            //clear existing result items
            deleteResultItemsFromQuery(roles,usQuery,oldItemsMap);

            int length = roles.length;
            for (int i = 0; i < length; i++)
            {
                // Maps the role name to the query Role that the role's items are added under.
                if (roles[i].getRoleName().equalsIgnoreCase("column"))
                {
                    role = Role.COLUMN;
                    itemList = usQuery.getResultItems(role);
                }
                else if (roles[i].getRoleName().equalsIgnoreCase("row"))
                {
                    role = Role.ROW;
                    itemList = usQuery.getResultItems(role);
                }
                else if (roles[i].getRoleName().equalsIgnoreCase("slicer"))
                {
                    role = Role.BACKGROUND;
                    itemList = usQuery.getResultItems(role);
                }

                // The items added are the role's working list.
                itemList = roles[i].getRoleItems();

                if (itemList != null)
                {
                    if (queryType != null)
                    {
                        // Usage is set before the items are added, so a group item with neither
                        // category nor aggregate usage throws here and the catch rolls the query
                        // back.
                        setUsageOnResultItems(itemList,queryType);
                    }
                    usQuery.addResultItems(itemList,role);
                }

            }

            // An invalid query is rejected only when it has result items; the first reason, in the
            // viewer's locale, becomes the message, the new items are removed and the saved ones
            // restored.
            if (!usQuery.isValid() && usQuery.getResultItems().size() > 0)
            {
                List reasons = usQuery.getReasonsNotValid();
                if (reasons.size() > 0)
                {
                    Reason reason = (Reason)reasons.get(0);
                    errorMsg = reason.getReasonString(getVisualDataExplorer().getLocale());
                }
                deleteResultItemsFromQuery(roles,usQuery,null);

                rollBackBusinessQuery(usQuery,oldItemsMap);
                return errorMsg;
            }
            // From here on the new items stay in the query, even if a later step throws.
            itemsAccepted = true;

            // If the business query supports sorting, reset sort information
            if (usQuery.isActionSupported(BusinessQueryActionType.SORT_CRITERIA))
            {
                // Sorting from the previous layout is cleared for rows and columns when the query
                // supports it.
                usQuery.setSortCriteria(new ArrayList(), Role.ROW);
                usQuery.setSortCriteria(new ArrayList(), Role.COLUMN);
            }

            // If the business query supports sorting, reset sort direction information
            if (usQuery.isActionSupported(BusinessQueryActionType.SORT_NONE))
            {
                usQuery.setSortDirection(BusinessQueryActionType.SORT_NONE, Role.ROW);
                usQuery.setSortDirection(BusinessQueryActionType.SORT_NONE, Role.COLUMN);
            }

            VisualDataExplorer viewer = getVisualDataExplorer();
            // The data viewer is reinitialized and marked for a model refresh so it rebuilds from
            // the changed query.
            DataViewer dataViewer = (DataViewer) viewer.getComponent(VISUALDATAEXPLORER_DATAVIEWER);

            // Reinitialize the data viewer
            dataViewer.reinitialize(true);
            //reset the DataViewer model
            com.ralnoro.dataexplorer.Util.configureModel(usQuery);
            dataViewer.setDataModelNeedsRefreshed();

            dataViewer.setRequest(request);
            // For OLAP, each shown table visual has its row and column numbering reset; the
            // color-mapped table also recomputes its spectrum values.
            if (isOLAP())
            {
                if (viewer.getVisuals().contains("TABLE"))
                {
                    OLAPTableViewComposite olapTable = (OLAPTableViewComposite)dataViewer.getTable();
                    if (olapTable != null)
                    {
                        OLAPTableView tableData = (OLAPTableView)olapTable.getComponent("OLAPTABLEVIEW_TABLEDATA");
                        tableData.initializeRowNumbers();
                        tableData.initializeColumnNumbers();
                    }

                }
                if (viewer.getVisuals().contains("COLOR_MAPPED_TABLE"))
                {
                    GraphOLAPTableViewComposite graphTable = (GraphOLAPTableViewComposite)dataViewer.getColorMappedTable();
                    if (graphTable != null)
                    {
                        OLAPTableView tableData = (OLAPTableView)graphTable.getComponent("GRAPHOLAPTABLEVIEW_TABLEDATA");
                        graphTable.getSpectrumValues(graphTable.getModel(),null);
                        tableData.initializeRowNumbers();
                        tableData.initializeColumnNumbers();
                    }
                }
            }
        }
        catch(Exception e)
        {
            // Rollback happens only when the failure came before the items were accepted and old
            // items were saved; the generic query error text is then returned.
            e.printStackTrace();
            // Items already removed from the query are put back when the new items were not
            // accepted.
            if (!itemsAccepted && usQuery != null && !oldItemsMap.isEmpty())
            {
                deleteResultItemsFromQuery(this.roleProvider.getRoles(),usQuery,null);
                rollBackBusinessQuery(usQuery,oldItemsMap);
                errorMsg = com.ralnoro.servlet.tbeans.dataexplorer.html.RB.getStringResource(RB_KEY2,"queryError.txt",getLocale());
            }
        }
        return errorMsg;
    }


    /**
     * go through each role and delete placed items in query
     */
    private void deleteResultItemsFromQuery(RoleInterface[] roles,BusinessQuery query,Map oldItems)
    {

        List itemList = null;
        Role role = null;
        try
        {
            // Each role name is mapped to a query Role: column to COLUMN, row to ROW and slicer to
            // BACKGROUND. When oldItems is not null, the removed list is saved under that Role so
            // it can be restored later. A MetadataException stops the loop; it is passed on
            // unchecked when oldItems is not null, so the caller can put the saved items back.
            int length = roles.length;
            for (int i = 0; i < length; i++)
            {
                if (roles[i].getRoleName().equalsIgnoreCase("column"))
                {
                    role = Role.COLUMN;
                    itemList = query.getResultItems(role);

                }
                else if (roles[i].getRoleName().equalsIgnoreCase("row"))
                {
                    role = Role.ROW;
                    itemList = query.getResultItems(role);

                }
                else if (roles[i].getRoleName().equalsIgnoreCase("slicer"))
                {
                    role = Role.BACKGROUND;
                    itemList = query.getResultItems(role);
                }

                if (itemList != null)
                {
                    if (oldItems != null)
                    {
                        oldItems.put(role,itemList);
                    }
                    // The saved list and the removal use the same itemList reference.
                    query.removeResultItems(itemList);
                }
            }
        }
        catch (MetadataException e)
        {
            if (oldItems != null)
                throw new RuntimeException(e);
        }
    }
    /**
     *  This updates the usage type of the result items.
     * @param itemList one of the roles from the list box
     * @param queryType the query type from the role provider
     */
    protected void setUsageOnResultItems(List itemList, String queryType)
    {
        // detail sets USAGE_DETAIL where supported and otherwise leaves the item alone. group
        // copies a reference's base usage, else prefers category over aggregate; neither throws
        // IllegalArgumentException, which this method does not catch. Other query types change
        // nothing.
        int limit = itemList.size();
        for (int i = 0; i < limit; i++)
        {
            DataItem dataItem = (DataItem)itemList.get(i);
            try
            {
                if (queryType.equalsIgnoreCase("detail"))
                {
                    if (dataItem.isActionSupported(DataItemActionType.USAGE_DETAIL))
                    {
                        dataItem.setUsage(DataItemActionType.USAGE_DETAIL);
                    }
                }
                else if (queryType.equalsIgnoreCase("group"))
                {
                    if (dataItem instanceof DataItemReference)
                    {
                        dataItem.setUsage(((DataItemReference)dataItem).getBaseDataItem().getUsage());
                    }
                    else if (dataItem.isActionSupported(DataItemActionType.USAGE_CATEGORY))
                    {
                        dataItem.setUsage(DataItemActionType.USAGE_CATEGORY);
                    }
                    else if (dataItem.isActionSupported(DataItemActionType.USAGE_AGGREGATE))
                    {
                        dataItem.setUsage(DataItemActionType.USAGE_AGGREGATE);
                    }
                    else
                    {
                        // The message is a resource key.
                        throw new IllegalArgumentException("DataItemSelector.invalidUsage.txt");
                    }
                }

            }
            catch(MetadataException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rollback the BusinessQuery if the query cannot be executed correctly.
     * Added to undo the transaction.
     */
    private void rollBackBusinessQuery(BusinessQuery query,Map oldItems)
    {
        // Each saved list is added back under its Role key; a failure on one role is ignored so
        // the remaining roles are still restored.
        Set roleSet = oldItems.keySet();
        Iterator itr = roleSet.iterator();
        Role role = null;
        while (itr.hasNext())
        {
            role = (Role) itr.next();
            if (role != null)
            {
                List itemList = (List)oldItems.get(role);
                if (itemList != null)
                {
                    try
                    {
                        query.addResultItems(itemList,role);
                    }
                    catch(MetadataException e)
                    {
                        //ignore this exception
                    }
                }
            }
        }
    }

    /**
     * This method is building off a passed in String role 'ri'.
     * It will return back the correct model for the role depending on which
     * tree is selected.
     */
    private RoleInterface getRoleInterface(String ri)
    {
        // Names other than row, column and slicer, matched case-insensitively, return the first
        // role. A known name returns the matching role, or null when the provider lacks it, e.g.
        // row for a relational provider, which has only column. A null name throws
        // NullPointerException.
        RoleInterface[] interfaces = roleProvider.getRoles();
        int length = interfaces.length;
        if (!ri.equalsIgnoreCase("row")
                && !ri.equalsIgnoreCase("column")
                && !ri.equalsIgnoreCase("slicer")
                )
        {
            return interfaces[0];
        }
        for (int i = 0; i < length; i++)
        {
            if (interfaces[i].getRoleName().equalsIgnoreCase(ri))
            {
                return interfaces[i];
            }
        }
        return null;
    }


    /**
     * Entry point for the posted remote form: it finds the viewer stored in the session under the
     * viewer id, points the viewer and its query panel at this request and response, and runs
     * writeRemoteScriptCommands when the command is absent or PROCESS.
     */
    public static void servletInvocationMethod(HttpServletRequest request,
                                               HttpServletResponse response) throws ServletException, IOException
    {

        // getSession creates a session when none exists, in which case the viewer lookup finds
        // nothing.
        HttpSession session = request.getSession();

        String command = request.getParameter(QUERY_COMMAND);
        PrintWriter out =response.getWriter();
        VisualDataExplorer viewer = null;
        String viewerId = request.getParameter(VIEWER_NAME);
        // The viewer id is written into script, so progress calls are emitted only when it is a
        // valid identifier.
        boolean writeProgress = isScriptIdentifier(viewerId);
        if (writeProgress)
        {
            out.println(SCRIPT_BEGIN);
            out.println("parent." + viewerId  + ".setQueryProgress(true);");
            out.println(SCRIPT_END);
        }

        if (viewerId != null)
        {
            // The viewer object is stored as a session attribute named by its id.
            viewer = (VisualDataExplorer)session.getAttribute(viewerId);
            if (viewer != null)
            {
                viewer.setRequest(request);
                viewer.setResponse(response);
            }
        }

        if (viewer != null)
        {

            // The query panel is the viewer component stored under VISUALDATAEXPLORER_QUERY.
            QuerySelector queryPanel = (QuerySelector)viewer.getComponent("VISUALDATAEXPLORER_QUERY");
            queryPanel.setRequest(request);
            queryPanel.setResponse(response);
            if (command != null)
             {
                // Commands other than PROCESS write nothing.
                if (command.equals(PROCESS))
                {
                queryPanel.writeRemoteScriptCommands(out);
            }
            }
            else
            {
                queryPanel.writeRemoteScriptCommands(out);
            }
        }
        // Progress is turned off after the commands have been written, matching the true call
        // above.
        if (writeProgress)
        {
            out.println(SCRIPT_BEGIN);
            out.println("parent." + viewerId  + ".setQueryProgress(false);");
            out.println(SCRIPT_END);
        }

    }

    private static boolean isScriptIdentifier(String s)
    {
        // Applies Java identifier rules: vde1 passes, while 1vde, a.b, empty strings and null
        // fail.
        if (s == null || s.length() == 0 || !Character.isJavaIdentifierStart(s.charAt(0)))
        {
            return false;
        }
        for (int i = 1; i < s.length(); i++)
        {
            if (!Character.isJavaIdentifierPart(s.charAt(i)))
            {
                return false;
            }
        }
        return true;
    }


}
