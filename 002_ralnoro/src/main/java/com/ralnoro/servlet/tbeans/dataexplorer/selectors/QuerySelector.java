/*
 * Renders a selector that moves data items of a business query between an available tree and role
 * trees, and handles the follow-up posts that arrive through a hidden iframe. write emits that
 * iframe and a form aimed at the method-invocation servlet, then builds a DualTreeSelector from
 * the role provider's tree models and adds a menu bar whose entries call client script before
 * reusing the arrow buttons' handlers. servletInvocationMethod finds the VisualDataExplorer in the
 * session by the posted viewer name, takes this selector from it and calls
 * writeRemoteScriptCommands, which adds or removes role items or commits them to the query. commit
 * replaces the query's result items with the role items, restores the old ones when the query
 * turns invalid, and reinitializes the data viewer. roleProvider and businessQuery are set only by
 * setModel, and the VisualDataExplorer only by setVisualDataExplorer; most methods dereference
 * them without a null check.
 */
package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

import com.ralnoro.dataexplorer.DataExplorerModelInterface;
import com.ralnoro.dataexplorer.OLAPRoles;
import com.ralnoro.dataexplorer.RelationalRoles;
import com.ralnoro.dataexplorer.Util;
import com.ralnoro.dataselectors.dataitems.DataItemSelectorInterface;
import com.ralnoro.iquery.metadata.InvalidIDException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.StructureOfData;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.BusinessQueryActionType;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.servlet.tbeans.BaseCompositeTransformation;
import com.ralnoro.servlet.tbeans.StyleInfo;
import com.ralnoro.servlet.tbeans.dataexplorer.html.DataViewer;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;
import com.ralnoro.servlet.tbeans.dualselector.html.DualTreeSelector;
import com.ralnoro.servlet.tbeans.form.html.Form;
import com.ralnoro.servlet.tbeans.form.html.Hidden;
import com.ralnoro.servlet.tbeans.html.Button;
import com.ralnoro.servlet.tbeans.html.Label;
import com.ralnoro.servlet.tbeans.html.TreeView;
import com.ralnoro.servlet.tbeans.menubar.html.Menu;
import com.ralnoro.servlet.tbeans.menubar.html.MenuBar;
import com.ralnoro.servlet.tbeans.menubar.html.MenuItem;
import com.ralnoro.servlet.tbeans.olaptableview.html.GraphOLAPTableViewComposite;
import com.ralnoro.servlet.tbeans.olaptableview.html.OLAPTableView;
import com.ralnoro.servlet.tbeans.olaptableview.html.OLAPTableViewComposite;
import com.ralnoro.servlet.util.BaseUtil;
import com.ralnoro.util.RoleInterface;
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
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.swing.tree.DefaultTreeModel;

/**
 * This component lets users add data items of a business query to the
 * column, row and slicer roles using a dual tree selector and a menu bar.
 *
 * /MethodInvocationServlet is used for processing the remote script requests
 * that add, remove or commit the selected items.
 */
public class QuerySelector
	extends BaseCompositeTransformation
{
	/**
	 * Prefix passed as the first argument to each resource-string lookup in this class except the
	 * query error message in rollBackAfterFailure.
	 */
	protected static final String RB_KEY = "QuerySelector.";

	/**
	 * Whatever setModel received; commit later casts it to DataExplorerModelInterface when handing
	 * it to the data viewer.
	 */
	private Object model;
	/**
	 * Container whose name prefixes every generated client call and is the session attribute key
	 * that servletInvocationMethod uses to find this selector again.
	 */
	private VisualDataExplorer vde;
	/**
	 * Its header and footer are written around the hidden fields, and its target is the hidden
	 * iframe, so submissions load in the iframe.
	 */
	protected Form _remoteScriptForm = new Form();
	public static final String DEFAULT_REMOTE_SCRIPT_URL = "/MethodInvocationServlet";
	/**
	 * Built by createRoleProvider in setModel; holds the row, column and slicer roles, the data
	 * item map and the tree models for both trees.
	 */
	private DataItemSelectorInterface roleProvider = null;
	/**
	 * The query whose result items commit replaces and rollback restores.
	 */
	private BusinessQuery businessQuery;

	/**
	 * Name and id of the hidden field that servletInvocationMethod reads as its mode, expecting
	 * COLLAPSE, PROCESS or no value.
	 */
	private static final String QUERY_COMMAND = "QUERY_COMMAND";
	private static final String CLASS_NAME =
		"com.ralnoro.servlet.tbeans.dataexplorer.selectors.QuerySelector";
	/**
	 * Name of the hidden field that posts CLASS_NAME along with each remote script request.
	 */
	private static final String CLASS_PARAMETER = "CLASS_PARAMETER";
	private static final String QUERY_CANCEL_BUTTON = "QUERY_CANCEL_BUTTON";
	private static final String QUERY_OK_BUTTON = "QUERY_OK_BUTTON";
	private static final String QUERY_MENU_ADD = "QUERY_MENU_ADD";
	private static final String QUERY_MENU = "QUERY_MENU";
	private static final String QUERY_MENU_REMOVE = "QUERY_MENU_REMOVE";
	private static final String QUERY_CENTER_MENU = "QUERY_CENTER_MENU";
	/**
	 * Template dictionary key whose value is the client call to queryButtonState.
	 */
	private static final String QUERY_BUTTON_STATE = "QUERY_BUTTON_STATE";
	private static final String SCRIPT_BEGIN = "<script>\n";
	private static final String SCRIPT_END = "</script>\n";
	/**
	 * Zero-sized, borderless and out of the tab order; the id attribute is left open so the name
	 * and an optional src can follow before IFRAME_END closes the tag.
	 */
	private static final String IFRAME_BEGIN =
		"<iframe style=\"width:0px; height:0px; border: 0px;\" tabindex=\"-1\" id=\"";
	private static final String IFRAME_END = "></iframe>";
	/**
	 * COLLAPSE and PROCESS are compared with the QUERY_COMMAND parameter, while COMMIT and CANCEL
	 * are compared with the separate "mode" parameter in writeRemoteScriptCommands.
	 */
	private static final String COLLAPSE = "COLLAPSE";
	private static final String PROCESS = "PROCESS";
	private static final String COMMIT = "COMMIT";
	private static final String CANCEL = "CANCEL";
	private static final String VISUALDATAEXPLORER_DATAVIEWER = "VISUALDATAEXPLORER_DATAVIEWER";
	/**
	 * Appended to the viewer name to form the session attribute that holds "true" or "false".
	 */
	private static final String EXPANDED = "_EXPANDED";
	private static final String DEFAULT_TEMPLATE = "VisualDataExplorerQuery.html";
	private static final String RSFORM = "_RSForm";
	/**
	 * Parameter carrying the VisualDataExplorer's name, which is also its session attribute key.
	 */
	private static final String VIEWER_NAME = "sas_viewer_name";
	private static final String DEFAULT_NAME = "QuerySelector";

	/**
	 * The name set here prefixes the iframe and form ids, e.g. "QuerySelector_RSIFrame" and
	 * "QuerySelector_RSForm".
	 */
	public QuerySelector()
	{
		super();
		setName(DEFAULT_NAME);
	}

	/**
	 * Prepends the request's context path when one is available, e.g. "/app" gives
	 * "/app/MethodInvocationServlet"; with no request the bare servlet path is returned.
	 */
	public String getRemoteScriptAction()
	{
		if (getRequest() != null)
		{
			String contextPath = getRequest().getContextPath();
			if (contextPath != null)
			{
				return contextPath + DEFAULT_REMOTE_SCRIPT_URL;
			}
		}

		return DEFAULT_REMOTE_SCRIPT_URL;
	}

	/**
	 * The iframe must be written before the form, since the form's target names it; the
	 * VisualDataExplorer must already be set because its name is read without a null check.
	 */
	protected void writeRemoteScript(PrintWriter out) throws IOException
	{
		String name = getName();
		out.println(
			IFRAME_BEGIN
				+ name
				+ "_RSIFrame\" name=\""
				+ name
				+ "_RSIFrame\"");

		// Only secure requests give the iframe an initial src with NOOP=true; plain requests leave
		// it with none.
		if (getRequest() != null && getRequest().isSecure())
		{
			out.println("  src=\"StreamContentServlet?NOOP=true\"");
		}

		out.println(IFRAME_END);

		_remoteScriptForm.setName(name + RSFORM);
		_remoteScriptForm.setTarget(name + "_RSIFrame");
		_remoteScriptForm.setId(name + RSFORM);
		_remoteScriptForm.setAction(getRemoteScriptAction());
		_remoteScriptForm.writeHeader(out);

		// set up the hidden parameters
		Hidden hidden = new Hidden();
		hidden.setName(CLASS_PARAMETER);
		hidden.setText(CLASS_NAME);
		hidden.write(out);
		
		// Written with no value and, unlike the other two fields, with an id as well as a name.
		hidden = new Hidden();
		hidden.setName(QUERY_COMMAND);
		hidden.setId(QUERY_COMMAND);
		hidden.write(out);

		// servletInvocationMethod uses this value as the session key to locate the
		// VisualDataExplorer.
		hidden = new Hidden();
		hidden.setName(VIEWER_NAME);
		VisualDataExplorer vde = getVisualDataExplorer();
		hidden.setText(vde.getName());
		hidden.write(out);

		_remoteScriptForm.writeFooter(out);
	}

	/**
	 * An invisible component writes nothing and only releases resources; otherwise the order is
	 * hidden iframe and form, dual tree selector, then the double-click script, and resources are
	 * released on both paths.
	 */
	public void write(PrintWriter out) throws IOException
	{

		//find out if the component is visible
		if (!isVisible())
		{
			cleanUpResources();
			return;
		}

		//write the remote script iframe and form
		writeRemoteScript(out);

		//Write the responding HTML content
		VisualDataExplorer vde = getVisualDataExplorer();
		// Used as the client object prefix in every handler built below, e.g. a viewer named
		// "vde1" yields "vde1.querySubmit('COMMIT');".
		String idPrefixName = vde.getName();

		HttpServletRequest request = getRequest();

		SwingNodeToTbeanNodeTransform swingNodeTransformer = new SwingNodeToTbeanNodeTransform();

		DefaultTreeModel availableModel = null;

		// Both tree models are built for the "column" role, and the same name is later passed to
		// setTargetNode.
		String tbeanRoleName = "column";

		PathUrl pathUrl = new PathUrl(vde.getModel().getPath());

		// Any non-null provider that is not OLAPRoles is cast to RelationalRoles; with no provider
		// the available model stays null.
		if (roleProvider instanceof OLAPRoles)
		{
			availableModel =
				(DefaultTreeModel) ((OLAPRoles) roleProvider)
					.getAvailableTreeModel(swingNodeTransformer, tbeanRoleName, pathUrl.getName());
		}
		else if (roleProvider != null)
		{
			availableModel =
				(DefaultTreeModel) ((RelationalRoles) roleProvider).getAvailableTreeModel(
					swingNodeTransformer,
					tbeanRoleName,
					pathUrl.getName());

		}

		DefaultTreeModel selectedModel = null;

		// With no provider the target model also stays null.
		if (roleProvider != null)
		{
			selectedModel = (DefaultTreeModel) roleProvider.getSelectedTreeModel(swingNodeTransformer, tbeanRoleName);
		}
		
		DualTreeSelector dualTreeSelector = new DualTreeSelector();

		// Client call made after the target tree changes.
		dualTreeSelector.setPostTargetTrigger(idPrefixName + ".clearQueryTree()");
		// Both tree containers reuse the VisualDataExplorer's tree style, and the title style is
		// applied to both labels below.
		Map vdeStyleMap = vde.getStyleMap();
		(dualTreeSelector.getStyleMap()).put("DUALSELECTOR_TARGET_CONTAINER",
			                                 (StyleInfo)vdeStyleMap.get("VISUALDATAEXPLORER_TREE_STYLE"));
		(dualTreeSelector.getStyleMap()).put("DUALSELECTOR_SOURCE_CONTAINER",
									         (StyleInfo)vdeStyleMap.get("VISUALDATAEXPLORER_TREE_STYLE"));
		((TreeView)dualTreeSelector.getComponent("DUALSELECTOR_TARGET")).setRootNodeVisible(false);

		dualTreeSelector.setStaticSourceAllowed(true);
		dualTreeSelector.setRequest(getRequest());
		dualTreeSelector.setMultipleSelections(true);
		dualTreeSelector.setModel(availableModel);
		dualTreeSelector.setTargetModel(selectedModel);
		dualTreeSelector.setTemplateFileName(DEFAULT_TEMPLATE);

		// set label
		Label targetLabel = (Label) dualTreeSelector.getComponent("DUALSELECTOR_TARGET_LABEL");
		targetLabel.setText(RB.getStringResource(RB_KEY, "selectedItems.txt", getLocale()));
		targetLabel.setStyleInfo((StyleInfo)vdeStyleMap.get("VISUALDATAEXPLORER_TITLE_STYLE")); 

		Label sourceLabel = (Label) dualTreeSelector.getComponent("DUALSELECTOR_SOURCE_LABEL");
		sourceLabel.setText(RB.getStringResource(RB_KEY, "availableItems.txt", getLocale()));
		sourceLabel.setStyleInfo((StyleInfo)vdeStyleMap.get("VISUALDATAEXPLORER_TITLE_STYLE"));

		// add to button
		Button addButton = (Button) dualTreeSelector.getComponent("DUALSELECTOR_RIGHT_BUTTON");
		// Both arrow buttons drop their image and get localized text labels.
		addButton.setButtonType(4);
		addButton.setImage(null);
		addButton.setLabel(
			RB.getStringResource(RB_KEY, "addTo.txt", getLocale()));
		addButton.setRequest(request);

		// remove button
		Button removeButton = (Button) dualTreeSelector.getComponent("DUALSELECTOR_LEFT_BUTTON");
		removeButton.setRequest(request);
		removeButton.setButtonType(4);
		removeButton.setImage(null);
		removeButton.setLabel(
			RB.getStringResource(RB_KEY, "remove.txt", getLocale()));

		// apply button
		Button b1 = new Button();
		b1.setLabel(RB.getStringResource(RB_KEY, "apply.txt", getLocale()));
		b1.setRequest(request);
		// The apply and restore buttons pass COMMIT and CANCEL, the values
		// writeRemoteScriptCommands compares its "mode" parameter with.
		b1.setOnClick(idPrefixName + ".querySubmit('" + COMMIT + "');");
		dualTreeSelector.setComponent(QUERY_OK_BUTTON, b1);

		// cancel button
		Button b2 = new Button();
		b2.setRequest(request);
		b2.setLabel(RB.getStringResource(RB_KEY, "restore.txt", getLocale()));
		b2.setOnClick(idPrefixName + ".querySubmit('" + CANCEL + "');");
		dualTreeSelector.setComponent(QUERY_CANCEL_BUTTON, b2);

		dualTreeSelector.setName("QueryDualTree");
		// Only relational models let the same item appear more than once in the target tree.
		if (!vde.getModel().isOLAP())
		{
			dualTreeSelector.setTargetDuplicateAllowed(true);
		}
		// Runs after every setter above; the arrow buttons' onClick values are read only after it.
		dualTreeSelector.initializeSelector();

		// the menus reuse the click handlers of the initialized arrow buttons
		String addOnClick = addButton.getOnClick();
		String removeOnClick = removeButton.getOnClick();

		// create menu bar
		MenuBar menuBar = new MenuBar();
		menuBar.setRequest(request);
		menuBar.setName(QUERY_MENU);
		menuBar.setMenuType(5);
		Menu addMenu = new Menu(RB.getStringResource(RB_KEY, "add.txt", getLocale()));

		// OLAP models get a drop-down with column, row and slicer items, each running the arrow
		// handler only when queryAdd returns true, e.g. "if (vde1.queryAdd('row')) {<add
		// handler>}"; relational models put a single column handler on the Add menu itself.
		if (vde.getModel().isOLAP())
		{
			addMenu.setImage(vde.getImageLocation() + "MenuDownArrow.gif");

			MenuItem columnsItem = new MenuItem(RB.getStringResource(RB_KEY, "toColumns.txt", getLocale()), null);
			columnsItem.setOnClick(
					"if ("
					+ idPrefixName
					+ ".queryAdd('column')) {"
					+ addOnClick
					+ "}");
			
			MenuItem rowsItem = new MenuItem(RB.getStringResource(RB_KEY, "toRows.txt", getLocale()), null);
			rowsItem.setOnClick(
					"if ("
					+ idPrefixName
					+ ".queryAdd('row')) {"
					+ addOnClick
					+ "}");
			
			MenuItem slicerItem = new MenuItem(RB.getStringResource(RB_KEY, "toSlicer.txt", getLocale()), null);
			slicerItem.setOnClick(
					"if ("
					+ idPrefixName
					+ ".queryAdd('slicer')) {"
					+ addOnClick
					+ "}");
			
			addMenu.setName(QUERY_MENU_ADD);
			addMenu.add(columnsItem);
			addMenu.add(rowsItem);
			addMenu.add(slicerItem);
		}
		else
		{
			addMenu.setOnClick(
				"if ("
					+ idPrefixName
					+ ".queryAdd('column') ) {"
					+ addOnClick
					+ "}");
		}

		// remove menu
		Menu removeMenu = new Menu(RB.getStringResource(RB_KEY, "remove.txt", getLocale()));
		removeMenu.setName(QUERY_MENU_REMOVE);
		// Runs the left-arrow handler after queryRemove returns true.
		removeMenu.setOnClick("if (" + idPrefixName + ".queryRemove())" + removeOnClick);

		// The menus use the VisualDataExplorer's disabled-button style.
		menuBar.getStyleMap().put("MENU",
			(StyleInfo)vdeStyleMap.get("VISUALDATAEXPLORER_DISABLED_BUTTON_STYLE")); 
		menuBar.add(addMenu);
		menuBar.add(removeMenu);
		menuBar.setCellSpacing(15);
		// Points the target tree at the column role, matching the role used to build the models.
		dualTreeSelector.setTargetNode(tbeanRoleName);

		dualTreeSelector.setComponent(QUERY_CENTER_MENU, menuBar);

		// Lets the template insert the client call to queryButtonState under QUERY_BUTTON_STATE.
		HashMap td = new HashMap();
		td.put(QUERY_BUTTON_STATE, idPrefixName + ".queryButtonState();");
		dualTreeSelector.setTemplateDictionary(td);
		dualTreeSelector.setImageLocation(vde.getImageLocation());
		dualTreeSelector.write(out);
		
		// to prevent adding dbl clicked items to query twice
		// base tree has its own handler for dbl click
		out.println(SCRIPT_BEGIN);
		out.println("QueryDualTree_source.ondblclick = null;");
		out.println("QueryDualTree.ondblclick = null;");
		out.println(SCRIPT_END);
	
		cleanUpResources();
	}

	/**
	 * A COMMIT mode commits, alerts any error, refreshes the viewer and returns; otherwise a role
	 * with selected or unselected names adds or removes items and resends the available tree's
	 * enabled state, and a CANCEL mode then refreshes the viewer.
	 */
	public void writeRemoteScriptCommands(PrintWriter out) throws IOException
	{
		HttpServletRequest request = getRequest();
	   	String mode = getRequest().getParameter("mode");
	   	if( mode != null && mode.equals(COMMIT) )
		{
			String errorMsg = commit(request);
			out.println(SCRIPT_BEGIN);
			if (errorMsg != null && errorMsg.length() > 0)
			{
				// The message is escaped before being placed inside a JavaScript string literal.
				out.println("alert(\"" + BaseUtil.escapeSpecialCharacters(errorMsg) + "\")");
			}
			// The script runs in the hidden iframe, so "parent." reaches the enclosing page's
			// viewer object.
			String viewerName = "parent." + getVisualDataExplorer().getName();
			out.println(viewerName + ".refreshViewer()");
			out.println(SCRIPT_END);
			return;
		}

		// get the selected or unselected node names and the role from the request
		String roleName = request.getParameter("role");
		String[] selectedNodeNames = request.getParameterValues("selectedItems");
		String[] unselectedNodeNames = request.getParameterValues("unselectedItems");	

		// Nothing is changed unless a role is posted together with at least one of the two name
		// lists.
		if ((selectedNodeNames != null || unselectedNodeNames != null) && roleName != null)
		{
			// get role interface for that role
			RoleInterface roleInterface = getRoleInterface(roleName);

			// add or remove the items on the server side roles
			if (roleInterface != null)
			{
				// Maps node ids to DataItems; createAddItemsList resolves each posted name through
				// it.
				Map dataItemMap = roleProvider.getDataItemMap();

				Vector selectedItems = null;
				Object dualTreeTargetItems = null;
				StringArrayToVectorTransform strArrayToVecTransform = new StringArrayToVectorTransform();
				
				// When both lists are posted only the selected names are used, so the request
				// becomes an addition.
				if (selectedNodeNames != null)
				{
					dualTreeTargetItems = strArrayToVecTransform.transform(selectedNodeNames);
				}
				else if (unselectedNodeNames != null)
				{
					// unselected names may carry their role after a colon
					String[] nodeNames = new String[unselectedNodeNames.length];
					for (int i = 0; i < unselectedNodeNames.length; i++)
					{
						// A colon counts only at position 2 or later: "ab:row" becomes "ab", while
						// "a:row" is kept whole because its colon sits at index 1.
						if( unselectedNodeNames[i].indexOf(":") > 1)
						{
							nodeNames[i] = unselectedNodeNames[i].substring(0, unselectedNodeNames[i].indexOf(":"));	
						}
						else
						{
					  		nodeNames[i] = unselectedNodeNames[i];
						}
					}	
					dualTreeTargetItems = strArrayToVecTransform.transform(nodeNames);
				}

				if (dualTreeTargetItems != null)
				{
					selectedItems = (Vector) dualTreeTargetItems;
				}

				if (selectedNodeNames == null)
				{
					// Removal depends on createAddItemsList returning exactly one entry per name
					// in the same order, so index i here matches unselectedNodeNames[i].
					List removeItemsList = createAddItemsList(selectedItems,dataItemMap);
					int size = removeItemsList.size();

					for (int i = 0; i < size; i++)
					{
					    String rnm = null;

					    // The role after the colon overrides the posted role, e.g. "ab:slicer"
					    // removes item "ab" from the slicer role.
					    if( unselectedNodeNames[i].indexOf(":") > 1)
						{
					   	   rnm = unselectedNodeNames[i].substring(unselectedNodeNames[i].indexOf(":")+1, unselectedNodeNames[i].length());

					   	   getRoleInterface(rnm).removeRoleItem(removeItemsList.get(i));
						}
						else
						{
					  	   roleInterface.removeRoleItem(removeItemsList.get(i));
						}
					}
				}
				else
				{
					// add items to the server side selectedItems treemodel
					roleInterface.addRoleItems(createAddItemsList(selectedItems,dataItemMap));
				}
			}

			// Send Back the javascript disableTreeNodes for the Available Tree
			writeJavascriptAvailableEnabledNodeIds(out, roleName);
		}

		// Only CANCEL reaches this refresh, because the COMMIT case returned earlier.
		if( mode != null && (mode.equals(COMMIT) || mode.equals(CANCEL)) )		
		{
			// refresh the viewer
			out.println(SCRIPT_BEGIN);
			String viewerName = "parent." + getVisualDataExplorer().getName();
			out.println(viewerName + ".refreshViewer()");
			out.println(SCRIPT_END);
		}
	}

	/**
	 * Builds one two-element array per available node id holding the id and whether it is enabled
	 * for the role; ids ["a","b"] with only "b" enabled give Enabledids[0]=new Array("a",false)
	 * and Enabledids[1]=new Array("b",true).
	 */
	public void writeJavascriptAvailableEnabledNodeIds(PrintWriter out,
												       String roleName)
		throws IOException
	{
		StringBuffer disableNodesData = new StringBuffer();

		out.println(SCRIPT_BEGIN);		

		// get the enabled nodes
		List enabledAvailableNodes = roleProvider.getAvailableEnabledNodeIds(roleName);

		// get all of the items in the tree
		List availableIds = roleProvider.getAllAvailableNodeIds(true);

		// create js array and set the state
		int cnt = availableIds.size();
		disableNodesData.append("var Enabledids=new Array(" + cnt + ");\n");

		String itemId = null;

		String endNodeFlag = ");\n";
		for (int x = 0; x < cnt; x++)
		{
			disableNodesData.append("Enabledids[" + x + "]=new Array(\"");
			itemId = (String) availableIds.get(x);
			disableNodesData.append(itemId);

			if (enabledAvailableNodes.contains(itemId))
			{
				disableNodesData.append("\",true" + endNodeFlag);
			}
			else
			{
				disableNodesData.append("\",false" + endNodeFlag);
			}
		}

		// The target id 'QueryDualTree_source' matches the source tree that write names through
		// the selector name "QueryDualTree".
		disableNodesData.append(
			"parent."
				+ getVisualDataExplorer().getName()
				+ ".setAvailableTreeNodesEnabled(Enabledids,"
				+ "'QueryDualTree_source');\n");

		out.print(disableNodesData.toString());

		out.println(SCRIPT_END);		
	}

	/**
	 * Returns exactly one entry per input name, in input order, and the entry is null when no item
	 * matches; the removal loop in writeRemoteScriptCommands relies on that alignment.
	 */
	private List createAddItemsList(Vector dualTreeTargetItems,
									Map       dataItemMap)
	{
		Collection vc = dataItemMap.values();
		List tempList = new ArrayList();
		int cnt = dualTreeTargetItems.size();
		for (int i = 0; i < cnt; i++)
		{
			String r = (String) dualTreeTargetItems.get(i);
			// A leading underscore is dropped before lookup, so "_X1" is looked up as "X1".
			if( r.substring(0,1).equalsIgnoreCase("_") ) // strip the leading underscore
			{
				r = r.substring(1);
			}

			DataItem dataItem = null; //finds the ref or normal items

			Object obj = dataItemMap.get(r);

			// When the id is not a key, every map value is scanned for a DataItemReference whose
			// base item has that id; the scan does not stop at a match, so the last matching
			// reference is used.
			if (obj == null)
			{
				// look for a reference whose base data item has this id
				Iterator itr = vc.iterator();
				while (itr.hasNext())
				{
					dataItem = (DataItem) itr.next();
					if (dataItem instanceof DataItemReference)
					{
						DataItemReference ref = (DataItemReference) dataItem;
						DataItem di = ref.getBaseDataItem();
						try
						{
							if (r.equals(di.getID()))
							{
								obj = dataItem;
							}
						} catch (InvalidIDException e)
						{
							// An unreadable base id is printed and the scan continues with the
							// next value.
							e.printStackTrace();
						}
					}
				}
			}

			tempList.add((DataItem) obj);
		}

		return tempList;
	}

	private void setBusinessQuery(BusinessQuery businessQuery)
	{
		this.businessQuery = businessQuery;
	}

	private BusinessQuery getBusinessQuery()
	{
		return businessQuery;
	}

	/**
	 * This method sets the model for this selector.
	 * It also sets the businessQuery member variable and creates the role provider.
	 *
	 *  @param model - This parameter must be of type DataExplorerModelInterface
	 */
	public void setModel(Object model)
	{
		// A null model clears the stored model but leaves the query and provider untouched; a null
		// from createRoleProvider replaces any earlier provider, while an exception thrown here
		// keeps the earlier one.
		if (model != null)
		{
			DataExplorerModelInterface dem = (DataExplorerModelInterface) model;

			// This cast runs outside the try, so a model whose inner object is not a BusinessQuery
			// fails before anything is changed.
			BusinessQuery query = (BusinessQuery) dem.getModel();
			setBusinessQuery(query);
			try
			{
				roleProvider =
					(DataItemSelectorInterface) createRoleProvider(query, getLocale());

			} catch (Exception me)
			{
			}
		}

		this.model = model;
	}

	/**
	* This method gets the model for this selector
	* @return model , this is a DataExplorerModelInterface
	*/
	public Object getModel()
	{
		return model;
	}

	/**
	 * The QuerySelector has no default template of its own.
	 * 
	 * @return null
	 */
	public String getDefaultTemplate()
	{
		return null;
	}

	/**
	 * OLAP queries get row, column and slicer roles. Relational queries get only a column role,
	 * with query type "group". Each role is seeded with the query's current result items, and
	 * slicer maps to Role.BACKGROUND. Any exception returns null, so the declared
	 * MetadataException never leaves this method.
	 */
	public static DataItemSelectorInterface createRoleProvider(
			BusinessQuery query,
			Locale locale)
		throws MetadataException
	{
		DataItemSelectorInterface dataItemSelectorInterface = null;

		try
		{
			StructureOfData sod = query.getInputStructure();
			
			// Each localized label is passed as both label arguments to addRole.
			String columnRoleLabel = RB.getStringResource(RB_KEY, "columnLabel.txt", locale); 
			String rowRoleLabel = RB.getStringResource(RB_KEY, "rowLabel.txt", locale);
			String slicerRoleLabel = RB.getStringResource(RB_KEY, "slicerLabel.txt", locale);

			if (sod.isOLAP())
			{
				// Roles are added in the order row, column, slicer for OLAP, and only a column
				// role for relational queries.
				dataItemSelectorInterface = new OLAPRoles(query);
				((OLAPRoles) dataItemSelectorInterface).addRole("row",
																rowRoleLabel,
																rowRoleLabel,
																1,
																0);
				((OLAPRoles) dataItemSelectorInterface).addRole("column",
																columnRoleLabel,
																columnRoleLabel,
																1,
																0);
				((OLAPRoles) dataItemSelectorInterface).addRole("slicer",
																slicerRoleLabel,
																slicerRoleLabel,
																1,
																0);
			}
			else
			{
				dataItemSelectorInterface = new RelationalRoles(query);

				((DataItemSelectorInterface) dataItemSelectorInterface).setQueryType("group");
				((RelationalRoles)dataItemSelectorInterface)
					.addRole("column",
							 columnRoleLabel,
							 columnRoleLabel,
							 1,
							 0);

			}
			
			// get the role interfaces
			RoleInterface[] rolesInterface = dataItemSelectorInterface.getRoles();
			List resultItems = null; // get the resultItems
			int cnt = rolesInterface.length;
			for (int i = 0; i < cnt; ++i)
			{
				// Each role added above has one of these three names, so each is seeded from its
				// matching query role.
				if (rolesInterface[i].getRoleName().equalsIgnoreCase("column"))
				{
					resultItems = query.getResultItems(Role.COLUMN);
				}
				else if (rolesInterface[i].getRoleName().equalsIgnoreCase("row"))
				{
					resultItems = query.getResultItems(Role.ROW);
				}
				else if (rolesInterface[i].getRoleName().equalsIgnoreCase("slicer"))
				{
					resultItems = query.getResultItems(Role.BACKGROUND);
				}

				if (resultItems != null)
				{
					rolesInterface[i].addRoleItems(resultItems);
				}
			}
			return dataItemSelectorInterface;
		} catch (Exception me)
		{
			return null;
		}

	}

	/**
	 * This method applies the role items to the business query and
	 * refreshes the data viewer.
	 * 
	 * @param request  this is really the request of the servlet
	 * @return the reason the query is not valid or the commit failed, or null
	 * @throws IOException
	 */
	protected String commit(HttpServletRequest request)
		throws IOException
	{
		// Current result items are removed and saved in undoMap per role, then each role's items
		// are added under its query role; an invalid query with any result items gets its first
		// reason as the message and is restored from undoMap, while an invalid query with no items
		// returns null as it is.
		model = getModel();
		Map undoMap = new HashMap();
		String errorMsg = null;
		boolean itemsAccepted = false;
		if (model != null)
		{
			try
			{
				BusinessQuery businessQuery = getBusinessQuery();

				// get the role interfaces
				RoleInterface[] roi = roleProvider.getRoles();
				int roiLength = roi.length;
				List resultItems = null; 
				Role roleType = null;
				String usageT = roleProvider.getQueryType();
				if (usageT == null)
				{
					usageT = roleProvider.getQueryType();
				}
				
				//remove all current result items, remembering them for the rollback
				deleteResultItemsFromQuery(roi, businessQuery, undoMap);
			    resultItems = null;
				
				for (int i = 0; i < roiLength; ++i)
				{
					// roleType keeps its previous value when a role name matches none of the three
					// cases.
					if (roi[i].getRoleName().equalsIgnoreCase("column"))
					{
						resultItems = businessQuery.getResultItems(Role.COLUMN);
						roleType = Role.COLUMN;
					}
					else if (roi[i].getRoleName().equalsIgnoreCase("row"))
					{
						resultItems = businessQuery.getResultItems(Role.ROW);
						roleType = Role.ROW;
					}
					else if (roi[i].getRoleName().equalsIgnoreCase("slicer"))
					{
						resultItems = businessQuery.getResultItems(Role.BACKGROUND);
						roleType = Role.BACKGROUND;
					}

					List resultItemsToAdd = roi[i].getRoleItems();

					if (resultItemsToAdd != null)
					{
						// Relational providers use query type "group", so their items get
						// category, aggregate or base-item usage before being added; a null query
						// type leaves usage as it is.
						if (usageT != null)
						{
							//Checks to see if it is valid dataitem.
							setUsageOnResultItems(resultItemsToAdd, usageT);
						}
						businessQuery.addResultItems(resultItemsToAdd, roleType);
					}
				}

				// if the query is not valid, report the first reason
				// and restore the previous result items
				if (!businessQuery.isValid())
				{
					if (businessQuery.getResultItems().size() > 0)
					{
						List reasons = businessQuery.getReasonsNotValid();
						if (reasons.size() > 0)
						{
							Reason reason = (Reason) reasons.get(0);
							errorMsg =
								reason.getReasonString(getVisualDataExplorer().getLocale());
						}

						deleteResultItemsFromQuery(roi, businessQuery, null);
						rollBackBusinessQuery(businessQuery, undoMap);
					}
					return errorMsg;
				}
				// From here on exceptions no longer roll back: a failure while resetting sorting
				// or the viewer keeps the new items and leaves errorMsg null.
				itemsAccepted = true;

				//clear the sorting so the items keep the order they were added in
				if (businessQuery
					.isActionSupported(BusinessQueryActionType.SORT_CRITERIA))
				{
					businessQuery.setSortCriteria(new ArrayList(), Role.ROW);
					businessQuery.setSortCriteria(new ArrayList(), Role.COLUMN);
				}

				// Sort direction is cleared for rows and columns only when the query supports
				// SORT_NONE.
				if (businessQuery.isActionSupported(BusinessQueryActionType.SORT_NONE))
				{
					businessQuery.setSortDirection(
						BusinessQueryActionType.SORT_NONE,
						Role.ROW);
					businessQuery.setSortDirection(
						BusinessQueryActionType.SORT_NONE,
						Role.COLUMN);
				}
				VisualDataExplorer vde = getVisualDataExplorer();

				if (errorMsg == null && businessQuery.isValid())
				{
					DataViewer dataViewer =
						(DataViewer) vde.getComponent(VISUALDATAEXPLORER_DATAVIEWER);

					// need to re-initialize the dataviewer
					dataViewer.reinitialize();

					// The query is configured before the viewer receives the model again.
					Util.configureModel(businessQuery);
					dataViewer.setModel((DataExplorerModelInterface) getModel());
					dataViewer.setRequest(request);

					//for OLAP Report...need to initialize data structures to 
					// support the table view
					
					if(vde.getModel().isOLAP())
					{
						// initialize the row and column numbers of the table view
						OLAPTableViewComposite olapComposite =
							(OLAPTableViewComposite) dataViewer.getTable();
						OLAPTableView olapTableView =
							(OLAPTableView) olapComposite
								.getComponent("OLAPTABLEVIEW_TABLEDATA");
	
						olapTableView.initializeRowNumbers();
						olapTableView.initializeColumnNumbers();
	
						//for graph support
						GraphOLAPTableViewComposite colorMappedTable =
							(GraphOLAPTableViewComposite) dataViewer.getColorMappedTable();
		
						OLAPTableView colorMappedOLAPTableView =
							(OLAPTableView) ((GraphOLAPTableViewComposite) colorMappedTable)
								.getComponent("GRAPHOLAPTABLEVIEW_TABLEDATA");
	
						// compute the spectrum values of the color mapped table
						colorMappedTable.getSpectrumValues(
							colorMappedTable.getModel(),
							null);
	
						colorMappedOLAPTableView.initializeRowNumbers();
						colorMappedOLAPTableView.initializeColumnNumbers();
					}
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				// A failure before acceptance, such as the unchecked exception from
				// deleteResultItemsFromQuery or setUsageOnResultItems, restores the saved items
				// and returns the localized query error.
				if (!itemsAccepted)
				{
					errorMsg = rollBackAfterFailure(undoMap);
				}
			}
		}
		return errorMsg;
	}

	/**
	 * Restores the result items saved in undoMap and returns the query error message.
	 */
	private String rollBackAfterFailure(Map undoMap)
	{
		// An empty undoMap means nothing was recorded, so the query is left unchanged, but the
		// error message is still returned.
		if (!undoMap.isEmpty())
		{
			deleteResultItemsFromQuery(roleProvider.getRoles(), getBusinessQuery(), null);
			rollBackBusinessQuery(getBusinessQuery(), undoMap);
		}
		return com.ralnoro.servlet.tbeans.dataexplorer.html.RB.getStringResource("VisualDataExplorer.", "queryError.txt", getLocale());
	}

	/**
	 * For each known role, removes its items, then records them in resultItemMap when that map
	 * is non-null. A MetadataException leaves that role unrecorded, the other roles are still
	 * processed, and the exception is then rethrown unchecked when resultItemMap is non-null.
	 */
	private void deleteResultItemsFromQuery(
		RoleInterface[] roi,
		BusinessQuery businessQuery,
		Map resultItemMap)
	{
		// resultItems and roleType carry over between iterations; with a null map nothing is
		// recorded and a failure is never rethrown, which is how the restore paths call it.
		List resultItems = null;
		Role roleType = null;
		MetadataException failure = null;

		int rlength = roi.length;
		for (int i = 0; i < rlength; ++i)
		{
			try
			{
				if (roi[i].getRoleName().equalsIgnoreCase("column"))
				{
					roleType = Role.COLUMN;
					resultItems = businessQuery.getResultItems(roleType);
				}
				else if (roi[i].getRoleName().equalsIgnoreCase("row"))
				{
					roleType = Role.ROW;
					resultItems = businessQuery.getResultItems(roleType);
				}
				else if (roi[i].getRoleName().equalsIgnoreCase("slicer"))
				{
					roleType = Role.BACKGROUND;
					resultItems = businessQuery.getResultItems(roleType);
				}

				if (resultItems != null)
				{
					businessQuery.removeResultItems(resultItems);
					if (resultItemMap != null)
					{
						resultItemMap.put(roleType, resultItems);
					}
				}
			} catch (MetadataException me)
			{
				failure = me;
			}
		}
		// Only commit's first call passes a map, so only that call can throw, and commit's catch
		// then rolls back.
		if (failure != null && resultItemMap != null)
		{
			throw new RuntimeException(failure);
		}
	}

	/**
	 * "detail" sets detail usage where supported; "group" copies the base item's usage onto
	 * references, otherwise prefers category then aggregate; any other usage string changes
	 * nothing.
	 */
	protected void setUsageOnResultItems(List availableResultItems, String usage)
	{
		DataItem dataItem = null;
		int cnt = availableResultItems.size();
		for (int i = 0; i < cnt; i++)
		{
			dataItem = (DataItem) availableResultItems.get(i);
			try
			{
				if (usage.equalsIgnoreCase("detail"))
				{
					if (dataItem.isActionSupported( DataItemActionType.USAGE_DETAIL)) {
							dataItem.setUsage(DataItemActionType.USAGE_DETAIL);						
					}
				}
				else if (usage.equalsIgnoreCase("group"))
				{
					if (dataItem instanceof DataItemReference)
					{
						DataItemReference dataItemRef = (DataItemReference) dataItem;
						dataItem.setUsage(dataItemRef.getBaseDataItem().getUsage());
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
				    	// This unchecked exception is not caught here and ends the whole loop; in
				    	// commit it reaches the outer catch, which rolls back.
				    	throw new IllegalArgumentException("DataItemSelector.invalidUsage.txt");
				    }				
				}
			} catch (MetadataException me)
			{
				// A MetadataException affects only the current item, and the loop continues.
				me.printStackTrace();
			}
		}
	}

	/**
	 * Re-adds each saved list under its Role key; null keys or lists are skipped, and a
	 * MetadataException for one role is ignored so the rest are still restored.
	 */
	private void rollBackBusinessQuery(BusinessQuery businessQuery, Map map)
	{
		Iterator itr = map.keySet().iterator();
		Role roleType = null;
		while (itr.hasNext())
		{
			roleType = (Role) itr.next();
			if (roleType != null)
			{
				List resultItems = (List) map.get(roleType);
				if (resultItems != null)
				{
					try
					{
						businessQuery.addResultItems(resultItems, roleType);
					} catch (MetadataException e)
					{
					}
				}
			}
		}
	}

	/**
	 * VisualDataExplorer that contains the dual tree viewer widget
	 *
	 * @param vde this is The VisualDataExplorer data container
	 */
	public void setVisualDataExplorer(VisualDataExplorer vde)
	{
		// Must be set before write or any remote request, since its name is read without a null
		// check.
		this.vde = vde;
	}

	/**
	 * This method returns the VisualDataExplorer object
	 * that contains the dual tree viewer widget.
	 *
	 * @return VisualDataExplorer object
	 */
	public VisualDataExplorer getVisualDataExplorer()
	{
		return this.vde;
	}

	/**
	 * Matches row, column and slicer case-insensitively and returns null when the provider lacks
	 * that role, e.g. "row" on a relational provider; any other name returns the first role.
	 */
	private RoleInterface getRoleInterface(String roleName)
	{
		RoleInterface[] roleInterfaces = roleProvider.getRoles();
		RoleInterface roleInterface = null;
		int cnt = roleInterfaces.length;

		if (roleName.equalsIgnoreCase("row"))
		{
			for (int i = 0; i < cnt; i++)
			{
				if (roleInterfaces[i].getRoleName().equalsIgnoreCase(roleName))
				{
					roleInterface = roleInterfaces[i];
					break;
				}
			}
		}
		else if (roleName.equalsIgnoreCase("column"))
		{
			for (int i = 0; i < cnt; i++)
			{
				if (roleInterfaces[i].getRoleName().equalsIgnoreCase(roleName))
				{
					roleInterface = roleInterfaces[i];
					break;
				}
			}
		}
		else if (roleName.equalsIgnoreCase("slicer"))
		{
			for (int i = 0; i < cnt; i++)
			{
				if (roleInterfaces[i].getRoleName().equalsIgnoreCase(roleName))
				{
					roleInterface = roleInterfaces[i];
					break;
				}
			}
		}
		else
		{
			// any other name falls back to the first role
			roleInterface = roleInterfaces[0];
		}
		return roleInterface;
	}

	/**
	 * This method acts like a servlet to process the remote script requests.
	 * It finds the VisualDataExplorer in the HttpSession to get the right 
	 * QuerySelector component.
	 *    
	 * @param req The HTTP servlet request
	 * @param resp The HTTP servlet response
	 * 
	 * @exception javax.servlet.ServletException
	 * @exception java.io.IOException
	 */
	static public void servletInvocationMethod(
		HttpServletRequest req,
		HttpServletResponse resp)
		throws ServletException, IOException
	{
		// getSession creates a new session when none exists; a new session has no viewer
		// attribute, so nothing is written.
		HttpSession session = req.getSession();

		PrintWriter out = null;
		String mode = req.getParameter(QUERY_COMMAND);

		out = resp.getWriter();

		String viewerName = req.getParameter(VIEWER_NAME);

		VisualDataExplorer vde = null;

		if (viewerName != null)
		{
			vde = (VisualDataExplorer) session.getAttribute(viewerName);
		}

		String cmdString = null;
		// Each handled request is bracketed by setQueryProgress(true) and setQueryProgress(false)
		// calls to the enclosing page.
		if (vde != null)
		{
			out.println(SCRIPT_BEGIN);
			cmdString = "parent." + viewerName + ".setQueryProgress(true);";
			out.println(cmdString);
			out.println(SCRIPT_END);
		}

		if (vde != null)
		{
			// The expanded flag is set to "true" first, and only a COLLAPSE mode turns it back to
			// "false".
			session.setAttribute(vde.getName() + EXPANDED, "true");
			QuerySelector querySelector =
				(QuerySelector) vde.getComponent("VISUALDATAEXPLORER_QUERY");
			// The selector is shared through the session, so it is given this request before any
			// parameter is read.
			querySelector.setRequest(req);

			// PROCESS or no mode runs the commands; any other mode value does nothing beyond the
			// expanded flag.
			if (mode != null)
			{
				if (mode.equals(COLLAPSE))
				{
					session.setAttribute(vde.getName() + EXPANDED, "false");
				}
				else if (mode.equals(PROCESS))
				{
					querySelector.writeRemoteScriptCommands(out);
				}
			}
			else
			{
				querySelector.writeRemoteScriptCommands(out);
			}
		}
		if (vde != null)
		{
			out.println(SCRIPT_BEGIN);
			cmdString = "parent." + viewerName + ".setQueryProgress(false);";
			out.println(cmdString);
			out.println(SCRIPT_END);
		}
	}

}
