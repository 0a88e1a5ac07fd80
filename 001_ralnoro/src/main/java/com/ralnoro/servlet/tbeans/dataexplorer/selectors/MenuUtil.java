/*
 * Builds the HTML menus a visual data explorer shows: a menu of visual types that adds, removes or
 * replaces views, and a menu bar for each view with view, data and properties menus.
 * getViewMenuBar reads the explorer's id, locale, image location, style map and visual list. It
 * nests the menu from getVisualsMenu as its change-to submenu. It also stores commands with the
 * explorer's action provider and puts the returned command IDs into selector URLs. Menu actions
 * are javascript: URLs that call performAction on the client object named by the explorer id.
 * invokeMethodOnObject is a reflection helper that reaches the model behind a chart view model.
 */
package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

import com.ralnoro.commands.dataselectors.exceptionhighlighting.ExceptionHighlightingChartCommand;
import com.ralnoro.commands.dataselectors.exceptionhighlighting.ExceptionHighlightingCommand;
import com.ralnoro.dataexplorer.commands.BaseCustomizerCommand;
import com.ralnoro.dataexplorer.commands.TableViewCompositeCustomizerCommand;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.servlet.tbeans.BaseCompositeTransformation;
import com.ralnoro.servlet.tbeans.BaseTransformation;
import com.ralnoro.servlet.tbeans.StyleInfo;
import com.ralnoro.servlet.tbeans.dataexplorer.html.DataViewer;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorerKeysInterface;
import com.ralnoro.servlet.tbeans.dataselectors.BaseDataSelector;
import com.ralnoro.servlet.tbeans.menubar.BaseMenu;
import com.ralnoro.servlet.tbeans.menubar.BaseMenuBar;
import com.ralnoro.servlet.tbeans.menubar.html.Menu;
import com.ralnoro.servlet.tbeans.menubar.html.MenuBar;
import com.ralnoro.servlet.tbeans.menubar.html.MenuItem;
import com.ralnoro.servlet.tbeans.menubar.html.SelectorMenuItem;
import com.ralnoro.servlet.util.BaseUtil;
import com.ralnoro.text.Message;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the menus used by the visual data explorer views.
 */
public class MenuUtil extends BaseTransformation implements
	VisualDataExplorerKeysInterface
{

    /**
     * Get the visuals menu with the options to add, remove or change the
     * visuals.
     *
     * @param visual the visual the menu is built for, or
     * VISUALDATAEXPLORER_VIEW for the data viewer menu
     * @param father the visual data explorer that will be used to format this
     * menu
     */
    public static BaseMenu getVisualsMenu(String visual,
	    VisualDataExplorer father)
    {
	// All inputs come from father and nothing is kept between calls, so each call builds a new
	// Menu tree.
	String imageLocation = father.getImageLocation();
	boolean isOlap = father.isOLAP();
	// The visual list is only checked with contains below, in both branches, so it must be
	// non-null here.
	List visuals = father.getVisuals();
	String id = father.getId();
	Locale locale = father.getLocale();

	Menu mainMenu = new Menu();
	Map styleMap = mainMenu.getStyleMap();
	// The explorer's menu item style becomes this menu's item container style.
	styleMap.put("MENU_ITEM_CONTAINER",
		father.getStyleMap().get(
			"VISUALDATAEXPLORER_MENU_ITEM_STYLE"));
	// "VISUALDATAEXPLORER_VIEW" selects the data viewer menu, which toggles visuals on and off.
	// Any other value is the name of one view, and the menu then replaces that view.
	if (visual.equals("VISUALDATAEXPLORER_VIEW"))
	{
	    // The data viewer menu gets a fixed label and a blank image. A menu for one view is
	    // labelled by filling the "changeTo.fmt.txt" pattern with that view's label.
	    mainMenu.setLabel(RB.getStringResource(MenuUtil.RB_KEY,
		    "dataViewer.txt", locale));
	    mainMenu.setImage(new StringBuffer().append(imageLocation)
		    .append(blankImage).toString());
	    mainMenu.setImagePosition(512);
	}
	else
	{
	    // getLabel returns null for a name it does not list, and that null is then the argument
	    // Message.format receives.
	    String menuLabel = Message.format(RB.getStringResource(
		    MenuUtil.RB_KEY, "changeTo.fmt.txt", locale),
		    getLabel(visual, locale));
	    mainMenu.setLabel(menuLabel);
	}

	// Create menu items
	MenuItem colorTable = new MenuItem(RB.getStringResource("colorMappedTable.txt", locale),
		new StringBuffer().append(imageLocation).append(colorTableImage)
			.toString());
	// Each item has an enabled and a disabled image, both prefixed with the explorer's image
	// location. For example, an image location of "/images/" gives the table item
	// "/images/GenericTable.gif" and "/images/GenericTableDisabled.gif".
	colorTable.setDisabledImage(new StringBuffer().append(imageLocation).append(
		colorTableDisabledImage).toString());
	MenuItem table = new MenuItem(RB.getStringResource("table.txt", locale),
		new StringBuffer().append(imageLocation).append(tableViewerImage)
			.toString());
	table.setDisabledImage(new StringBuffer().append(imageLocation).append(
		tableViewerDisabledImage).toString());
	MenuItem bar = new MenuItem(RB.getStringResource("barChart.txt", locale),
		new StringBuffer().append(imageLocation).append(barChartImage)
			.toString());
	bar.setDisabledImage(new StringBuffer().append(imageLocation).append(
		barChartDisabledImage).toString());
	MenuItem pie = new MenuItem(RB.getStringResource("pieChart.txt", locale),
		new StringBuffer().append(imageLocation).append(pieChartImage)
			.toString());
	pie.setDisabledImage(new StringBuffer().append(imageLocation).append(
		pieChartDisabledImage).toString());
	MenuItem scatter = new MenuItem(RB.getStringResource("scatterPlot.txt", locale),
		new StringBuffer().append(imageLocation).append(scatterPlotImage)
			.toString());
	scatter.setDisabledImage(new StringBuffer().append(imageLocation).append(
		scatterPlotDisabledImage).toString());
	MenuItem linePlot = new MenuItem(RB.getStringResource("linePlot.txt", locale),
		new StringBuffer().append(imageLocation).append(linePlotImage)
			.toString());
	linePlot.setDisabledImage(new StringBuffer().append(imageLocation).append(
		linePlotDisabledImage).toString());
	MenuItem line = new MenuItem(RB.getStringResource("lineChart.txt", locale),
		new StringBuffer().append(imageLocation).append(lineChartImage)
			.toString());
	line.setDisabledImage(new StringBuffer().append(imageLocation).append(
		lineChartDisabledImage).toString());
	MenuItem barLine = new MenuItem(RB.getStringResource("barLineChart.txt", locale),
		new StringBuffer().append(imageLocation).append(barLineImage).toString());
	barLine.setDisabledImage(new StringBuffer().append(imageLocation).append(
		barLineDisabledImage).toString());
	MenuItem tile = new MenuItem(RB.getStringResource("tileChart.txt", locale),
		new StringBuffer().append(imageLocation).append(tileChartImage)
			.toString());
	tile.setDisabledImage(new StringBuffer().append(imageLocation).append(
		tileChartDisabledImage).toString());
	MenuItem map = new MenuItem(RB.getStringResource("map.txt", locale),
		new StringBuffer().append(imageLocation).append(mapChartImage).toString());
	map.setDisabledImage(new StringBuffer().append(imageLocation).append(
		mapChartDisabledImage).toString());

	// All ten items get the same image position value, 512, which the data viewer menu also uses.
	colorTable.setImagePosition(512);
	table.setImagePosition(512);
	bar.setImagePosition(512);
	pie.setImagePosition(512);
	scatter.setImagePosition(512);
	linePlot.setImagePosition(512);
	line.setImagePosition(512);
	barLine.setImagePosition(512);
	tile.setImagePosition(512);
	map.setImagePosition(512);

	if (visual.equals("VISUALDATAEXPLORER_VIEW"))
	{
	    // The selected style is applied only to items whose visual is already in the list, which
	    // sets them apart from items that would add a visual.
	    StyleInfo style = (StyleInfo) father.getStyleMap().get(
		    "VISUALDATAEXPLORER_SELECTED_MENU_ITEM_STYLE");
	    // Register all command links
	    if (visuals.contains("COLOR_MAPPED_TABLE"))
	    {
		// A present visual gets a REMOVE action and an absent one an ADD action, so one click
		// toggles the visual. With id "vde1" this URL is
		// javascript:vde1.performAction('COLOR_MAPPED_TABLE','REMOVE','VISUALDATAEXPLORER_VIEW').
		colorTable.setURL(JAVA_SCRIPT + id + PERFORM_ACTION_SCRIPT
			+ "COLOR_MAPPED_TABLE" + QUOTE_REMOVE_QUOTE + visual
			+ QUOTE_PARENTHESIS);
		Map colorTableStyleMap = colorTable.getStyleMap();
		colorTableStyleMap.put("MENU_ITEM_LINK", style);
	    }
	    else
	    {
		colorTable.setURL(JAVA_SCRIPT + id + PERFORM_ACTION_SCRIPT
			+ "COLOR_MAPPED_TABLE" + QUOTE_ADD_QUOTE + visual
			+ QUOTE_PARENTHESIS);
	    }

	    // The same present-or-absent test repeats for the other nine types. A new type needs a
	    // MenuItem above, a label in getLabel and a mainMenu.add call below, or it is never
	    // offered.
	    if (visuals.contains("TABLE"))
	    {
		table.setURL(JAVA_SCRIPT + id + PERFORM_ACTION_SCRIPT
			+ "TABLE" + QUOTE_REMOVE_QUOTE + visual
			+ QUOTE_PARENTHESIS);
		Map tableStyleMap = table.getStyleMap();
		tableStyleMap.put("MENU_ITEM_LINK", style);
	    }
	    else
	    {
		table.setURL(JAVA_SCRIPT + id + PERFORM_ACTION_SCRIPT + "TABLE"
			+ QUOTE_ADD_QUOTE + visual + QUOTE_PARENTHESIS);
	    }

	    if (visuals.contains("BAR_CHART"))
	    {
		bar.setURL(JAVA_SCRIPT + id + PERFORM_ACTION_SCRIPT + "BAR_CHART"
			+ QUOTE_REMOVE_QUOTE + visual + QUOTE_PARENTHESIS);
		Map barStyleMap = bar.getStyleMap();
		barStyleMap.put("MENU_ITEM_LINK", style);
	    }
	    else
	    {
		bar.setURL(JAVA_SCRIPT + id + PERFORM_ACTION_SCRIPT + "BAR_CHART"
			+ QUOTE_ADD_QUOTE + visual + QUOTE_PARENTHESIS);
	    }

	    if (visuals.contains("PIE_CHART"))
	    {
		pie.setURL(JAVA_SCRIPT + id + PERFORM_ACTION_SCRIPT + "PIE_CHART"
			+ QUOTE_REMOVE_QUOTE + visual + QUOTE_PARENTHESIS);
		Map pieStyleMap = pie.getStyleMap();
		pieStyleMap.put("MENU_ITEM_LINK", style);
	    }
	    else
	    {
		pie.setURL(JAVA_SCRIPT + id + PERFORM_ACTION_SCRIPT + "PIE_CHART"
			+ QUOTE_ADD_QUOTE + visual + QUOTE_PARENTHESIS);
	    }

	    if (visuals.contains("SCATTER_PLOT"))
	    {
		scatter.setURL(JAVA_SCRIPT + id + PERFORM_ACTION_SCRIPT
			+ "SCATTER_PLOT" + QUOTE_REMOVE_QUOTE + visual
			+ QUOTE_PARENTHESIS);
		Map scatterStyleMap = scatter.getStyleMap();
		scatterStyleMap.put("MENU_ITEM_LINK", style);
	    }
	    else
	    {
		scatter.setURL(JAVA_SCRIPT + id + PERFORM_ACTION_SCRIPT
			+ "SCATTER_PLOT" + QUOTE_ADD_QUOTE + visual
			+ QUOTE_PARENTHESIS);
	    }

	    if (visuals.contains("LINE_PLOT"))
	    {
		linePlot.setURL(JAVA_SCRIPT + id + PERFORM_ACTION_SCRIPT
			+ "LINE_PLOT" + QUOTE_REMOVE_QUOTE + visual
			+ QUOTE_PARENTHESIS);
		Map linePlotStyleMap = linePlot.getStyleMap();
		linePlotStyleMap.put("MENU_ITEM_LINK", style);
	    }
	    else
	    {
		linePlot.setURL(JAVA_SCRIPT + id + PERFORM_ACTION_SCRIPT
			+ "LINE_PLOT" + QUOTE_ADD_QUOTE + visual
			+ QUOTE_PARENTHESIS);
	    }

	    if (visuals.contains("LINE_CHART"))
	    {
		line.setURL(JAVA_SCRIPT + id + PERFORM_ACTION_SCRIPT
			+ "LINE_CHART" + QUOTE_REMOVE_QUOTE + visual
			+ QUOTE_PARENTHESIS);
		Map lineChartStyleMap = line.getStyleMap();
		lineChartStyleMap.put("MENU_ITEM_LINK", style);
	    }
	    else
	    {
		line.setURL(JAVA_SCRIPT + id + PERFORM_ACTION_SCRIPT
			+ "LINE_CHART" + QUOTE_ADD_QUOTE + visual
			+ QUOTE_PARENTHESIS);
	    }

	    if (visuals.contains("BARLINE_CHART"))
	    {
		barLine.setURL(JAVA_SCRIPT + id + PERFORM_ACTION_SCRIPT
			+ "BARLINE_CHART" + QUOTE_REMOVE_QUOTE + visual
			+ QUOTE_PARENTHESIS);
		Map barLineStyleMap = barLine.getStyleMap();
		barLineStyleMap.put("MENU_ITEM_LINK", style);
	    }
	    else
	    {
		barLine.setURL(JAVA_SCRIPT + id + PERFORM_ACTION_SCRIPT
			+ "BARLINE_CHART" + QUOTE_ADD_QUOTE + visual
			+ QUOTE_PARENTHESIS);
	    }

	    if (visuals.contains("TILE_CHART"))
	    {
		tile.setURL(JAVA_SCRIPT + id + PERFORM_ACTION_SCRIPT
			+ "TILE_CHART" + QUOTE_REMOVE_QUOTE + visual
			+ QUOTE_PARENTHESIS);
		Map tileStyleMap = tile.getStyleMap();
		tileStyleMap.put("MENU_ITEM_LINK", style);
	    }
	    else
	    {
		tile.setURL(JAVA_SCRIPT + id + PERFORM_ACTION_SCRIPT
			+ "TILE_CHART" + QUOTE_ADD_QUOTE + visual
			+ QUOTE_PARENTHESIS);
	    }

	    if (visuals.contains("MAP"))
	    {
		map.setURL(JAVA_SCRIPT + id + PERFORM_ACTION_SCRIPT
			+ "MAP" + QUOTE_REMOVE_QUOTE + visual
			+ QUOTE_PARENTHESIS);
		Map mapStyleMap = map.getStyleMap();
		mapStyleMap.put("MENU_ITEM_LINK", style);
	    }
	    else
	    {
		map.setURL(JAVA_SCRIPT + id + PERFORM_ACTION_SCRIPT
			+ "MAP" + QUOTE_ADD_QUOTE + visual
			+ QUOTE_PARENTHESIS);
	    }
	}
	else
	{
	    // For a single view, types already in the list are disabled instead of linked, so a view
	    // can only be replaced by a type not yet shown.
	    if (visuals.contains("COLOR_MAPPED_TABLE"))
	    {
		colorTable.setEnabled(false);
	    }
	    else
	    {
		// With id "vde1" and visual "BAR_CHART" this gives
		// javascript:vde1.performAction('COLOR_MAPPED_TABLE','REPLACE','BAR_CHART'). The new type
		// comes first and this menu's visual last.
		colorTable.setURL(JAVA_SCRIPT + id + PERFORM_ACTION_SCRIPT
			+ "COLOR_MAPPED_TABLE" + QUOTE_REPLACE_QUOTE + visual
			+ QUOTE_PARENTHESIS);
	    }

	    if (visuals.contains("TABLE"))
	    {
		table.setEnabled(false);
	    }
	    else
	    {
		table.setURL(JAVA_SCRIPT + id + PERFORM_ACTION_SCRIPT + "TABLE"
			+ QUOTE_REPLACE_QUOTE + visual + QUOTE_PARENTHESIS);
	    }

	    if (visuals.contains("BAR_CHART"))
	    {
		bar.setEnabled(false);
	    }
	    else
	    {
		bar.setURL(JAVA_SCRIPT + id + PERFORM_ACTION_SCRIPT + "BAR_CHART"
			+ QUOTE_REPLACE_QUOTE + visual + QUOTE_PARENTHESIS);
	    }

	    if (visuals.contains("PIE_CHART"))
	    {
		pie.setEnabled(false);
	    }
	    else
	    {
		pie.setURL(JAVA_SCRIPT + id + PERFORM_ACTION_SCRIPT + "PIE_CHART"
			+ QUOTE_REPLACE_QUOTE + visual + QUOTE_PARENTHESIS);
	    }

	    if (visuals.contains("SCATTER_PLOT"))
	    {
		scatter.setEnabled(false);
	    }
	    else
	    {
		scatter.setURL(JAVA_SCRIPT + id + PERFORM_ACTION_SCRIPT
			+ "SCATTER_PLOT" + QUOTE_REPLACE_QUOTE + visual
			+ QUOTE_PARENTHESIS);
	    }

	    if (visuals.contains("LINE_PLOT"))
	    {
		linePlot.setEnabled(false);
	    }
	    else
	    {
		linePlot.setURL(JAVA_SCRIPT + id + PERFORM_ACTION_SCRIPT
			+ "LINE_PLOT" + QUOTE_REPLACE_QUOTE + visual
			+ QUOTE_PARENTHESIS);
	    }

	    if (visuals.contains("LINE_CHART"))
	    {
		line.setEnabled(false);
	    }
	    else
	    {
		line.setURL(JAVA_SCRIPT + id + PERFORM_ACTION_SCRIPT + "LINE_CHART"
			+ QUOTE_REPLACE_QUOTE + visual + QUOTE_PARENTHESIS);
	    }

	    if (visuals.contains("BARLINE_CHART"))
	    {
		barLine.setEnabled(false);
	    }
	    else
	    {
		barLine.setURL(JAVA_SCRIPT + id + PERFORM_ACTION_SCRIPT
			+ "BARLINE_CHART" + QUOTE_REPLACE_QUOTE + visual
			+ QUOTE_PARENTHESIS);
	    }

	    if (visuals.contains("TILE_CHART"))
	    {
		tile.setEnabled(false);
	    }
	    else
	    {
		tile.setURL(JAVA_SCRIPT + id + PERFORM_ACTION_SCRIPT + "TILE_CHART"
			+ QUOTE_REPLACE_QUOTE + visual + QUOTE_PARENTHESIS);
	    }

	    if (visuals.contains("MAP"))
	    {
		map.setEnabled(false);
	    }
	    else
	    {
		map.setURL(JAVA_SCRIPT + id + PERFORM_ACTION_SCRIPT + "MAP"
			+ QUOTE_REPLACE_QUOTE + visual + QUOTE_PARENTHESIS);
	    }
	}
	// The color mapped table and tile chart items are added only for OLAP data. The table, bar,
	// pie, scatter, line and bar-line items are added in every case.
	if (isOlap)
	{
	    mainMenu.add(colorTable);
	}
	// Items appear in the order they are added here, not the order they were created above.
	mainMenu.add(table);
	mainMenu.add(bar);
	mainMenu.add(pie);
	mainMenu.add(scatter);
	// the line plot item is built but not offered
	mainMenu.add(line);
	mainMenu.add(barLine);
	if (isOlap)
	{
	    mainMenu.add(tile);
	}
	
	// Only offer the map when mapping is enabled and an active map is
	// available
	if (isOlap && father.isMapEnabled()
		&& father.getEsriMapConfig() != null
		&& father.getEsriMapConfig().isActiveMapAvailable())
	{
	    mainMenu.add(map);
	}
	// The result is the concrete Menu built here, which getViewMenuBar casts back to Menu so it
	// can nest it.
	return mainMenu;
    }

    /**
     * Gets menu bar for the views
     *
     * @param visual Name of the view
     * @param father the visual data explorer that will be used to format this
     * menu bar
     * @param viewComponent the view component passed to the exception
     * highlighting command
     * @param viewModel the view model passed to the exception highlighting
     * command
     * @return Menu for the given visualName
     */
    public static BaseMenuBar getViewMenuBar(String visual,
	    VisualDataExplorer father, Object viewComponent, Object viewModel)
    {
	String imageLocation = father.getImageLocation();
	List visuals = father.getVisuals();
	String id = father.getId();
	Locale locale = father.getLocale();

	// Remove, move up and move down use a two-argument performAction. With id "vde1" and visual
	// "PIE_CHART", removal is javascript:vde1.performAction('PIE_CHART','REMOVE').
	MenuItem remove = new MenuItem(Message.format(RB.getStringResource(
		RB_KEY, "remove.fmt.txt", locale), getLabel(visual, locale)), null);
	remove.setURL(JAVA_SCRIPT + id + PERFORM_ACTION_SCRIPT + visual
		+ "','REMOVE')");

	// The change-to submenu is the menu getVisualsMenu builds for this visual, so its REPLACE
	// links carry this visual's name.
	Menu changeTo = (Menu) getVisualsMenu(visual, father);
	MenuItem moveUp = new MenuItem(Message.format(RB.getStringResource(
		RB_KEY, "moveUp.fmt.txt", locale), getLabel(visual, locale)), null);
	moveUp.setURL(JAVA_SCRIPT + id + PERFORM_ACTION_SCRIPT + visual
		+ "','UP')");
	MenuItem moveDown = new MenuItem(Message.format(RB.getStringResource(
		RB_KEY, "moveDown.fmt.txt", locale), getLabel(visual, locale)),
		null);
	moveDown.setURL(JAVA_SCRIPT + id + PERFORM_ACTION_SCRIPT + visual
		+ "','DOWN')");

	// Move up is disabled for the first visual and move down for the last. With visuals [TABLE,
	// BAR_CHART, PIE_CHART], TABLE loses move up, PIE_CHART loses move down and BAR_CHART keeps
	// both. A one-entry list disables both through the size check, because the else-if below would
	// only disable move up.
	if (visuals != null)
	{
	    if (visuals.size() == 1)
	    {
		moveUp.setEnabled(false);
		moveDown.setEnabled(false);
	    }
	    if (visuals.get(0).equals(visual))
	    {
		moveUp.setEnabled(false);
	    }
	    else if (visuals.get(visuals.size() - 1).equals(visual))
	    {
		moveDown.setEnabled(false);
	    }
	}

	// The view menu puts remove and change-to above a separator and the two move items below it.
	Menu menu = new Menu(RB.getStringResource(RB_KEY, "view.txt", locale),
		new StringBuffer().append(imageLocation).append(menuDownImage).toString());
	menu.add(remove);
	menu.add(changeTo);
	menu.addSeparator();
	menu.add(moveUp);
	menu.add(moveDown);

	// The bar name is derived from the visual, for example "TABLE_menuBar".
	MenuBar mainMenu = new MenuBar(new StringBuffer(visual).append(
		"_menuBar").toString());
	// Four explorer styles are mapped onto the bar. MENU and MENU_LINK both take the view menu
	// style.
	Map styleMap = mainMenu.getStyleMap();
	styleMap.put("MENU_ITEM_CONTAINER",
		father.getStyleMap().get(
			"VISUALDATAEXPLORER_MENU_ITEM_CONTAINER_STYLE"));
	styleMap.put("MENU",
		father.getStyleMap().get("VISUALDATAEXPLORER_VIEW_MENU_STYLE"));
	styleMap.put("MENU_DIVIDER", father.getStyleMap().get(
		"VISUALDATAEXPLORER_VIEW_MENU_DIVIDER_STYLE"));
	styleMap.put("MENU_LINK",
		father.getStyleMap().get("VISUALDATAEXPLORER_VIEW_MENU_STYLE"));
	// Menu type 5 and cell padding 3 are fixed here. The properties menu below uses menu type 4
	// instead.
	mainMenu.setMenuType(5);
	mainMenu.setCellPadding(3);

	// Add the view menu
	mainMenu.add(menu);

	// add data menu for table view
	if (visual.equals("TABLE"))
	{

	    // add divider
	    mainMenu.addSeparator("&nbsp;");

	    // Only a plain table reaches this branch, and the next branch covers the other views. A
	    // color mapped table or map view therefore gets no data menu. For TABLE the bar ends up
	    // as: view menu, separator, data menu, separator, properties menu, separator.
	    Menu dataMenu = new Menu(RB.getStringResource(RB_KEY, "data.txt",
		    locale), new StringBuffer().append(imageLocation).append(
		    menuDownImage).toString());

	    // Exception Highlighting menu item
	    boolean enableExceptionHighlighting = false;
	    String exceptionHighlightingMessageKey = "exceptionHighlighting.txt";
	    String selectorLabelString = RB.getStringResource(RB_KEY,
		    exceptionHighlightingMessageKey, locale);

	    // The item opens a selector window instead of following a plain link. Whether it is
	    // enabled depends on the query having result items.
	    SelectorMenuItem sectorMenuItem = new SelectorMenuItem();
	    sectorMenuItem.setLabel(selectorLabelString);

	    // enable the item only when the query has result items
	    enableExceptionHighlighting = isExceptionHighlightingValidMenuItem(father);

	    sectorMenuItem.setEnabled(enableExceptionHighlighting);

	    // Create the Command that will be used to launch the selector for
	    // exception highlighting
	    ExceptionHighlightingCommand exHCommand = new ExceptionHighlightingCommand();

	    // collect the command arguments
	    Map arguments = new HashMap();

	    // Both "viewModel" and "model" map to the same view model object. The table command gets
	    // no "bqModel" entry, unlike the chart command below.
	    arguments.put("viewComponent", viewComponent);

	    arguments.put("viewModel", viewModel);

	    arguments.put("model", viewModel);

	    // Store the command and arguments, get back the command ID.
	    String commandId = father.getActionProvider().storeCommand(exHCommand, father,
		    arguments);

	    try
	    {
		// The title is URL-encoded with the request's input character encoding. If that encoding
		// is unsupported, the raw label is used as the title.
		selectorLabelString = URLEncoder.encode(selectorLabelString,
			BaseUtil.getInputCharacterEncoding(father.getRequest()));
	    }
	    catch (UnsupportedEncodingException e1)
	    {
		// keep the unencoded label
	    }

	    // Take context path "/app", action provider name "ap", id "vde1" and command ID "7". The
	    // URL then starts
	    // "/app/SelectorServlet?APNAME=ap&sas_viewer_name=vde1&CMDID=7&ap_mode=SHOW&title=" and
	    // continues with the encoded title, "&selectorKey=EXCEPTION_HIGHLIGHTING_SELECTOR" and
	    // "&ap_referringURI=". The controller URL is appended last, as is.
	    StringBuffer url = new StringBuffer();
	    url.append(father.getRequest().getContextPath());
	    url.append("/SelectorServlet?APNAME=");
	    url.append(father.getActionProvider().getName());
	    url.append("&sas_viewer_name=");
	    url.append(id);
	    url.append("&CMDID=");
	    url.append(commandId);
	    url.append("&");
	    url.append(father.getActionProvider().getName());
	    url.append("_mode=SHOW");
	    url.append("&title=");
	    url.append(selectorLabelString);

	    url.append("&");
	    url.append("selectorKey").append("=");
	    url.append("EXCEPTION_HIGHLIGHTING_SELECTOR");

	    url.append("&");
	    url.append(father.getActionProvider().getName());
	    url.append("_referringURI=");

	    url.append(father.getActionProvider().getControllerURL());

	    // The selector opens modal, 324 wide and 254 high, the same size the chart branch uses.
	    sectorMenuItem.setModal(true);
	    sectorMenuItem.setURL(url.toString());
	    sectorMenuItem.setSelectorHeight(254);
	    sectorMenuItem.setSelectorWidth(324);

	    // end exception highlighting menu item
	    dataMenu.add(sectorMenuItem);

	    mainMenu.add(dataMenu);
	    // end of data menu for table
	}

	// add data menu if visual is not a table or map
	if (!visual.equals("COLOR_MAPPED_TABLE") && !visual.equals("TABLE")
		&& !visual.equals("MAP"))
	{
	    // add divider
	    mainMenu.addSeparator("&nbsp;");

	    // Every visual other than COLOR_MAPPED_TABLE, TABLE and MAP reaches this branch, including
	    // a name getLabel does not list.
	    Menu dataMenu = new Menu(RB.getStringResource(RB_KEY, "data.txt",
		    locale), new StringBuffer().append(imageLocation).append(
		    menuDownImage).toString());

	    // Exception Highlighting chart menu item
	    boolean enableExceptionHighlighting = false;
	    String exceptionHighlightingMessageKey = "exceptionHighlighting.txt";
	    String selectorLabelString = RB.getStringResource(RB_KEY,
		    exceptionHighlightingMessageKey, locale);

	    SelectorMenuItem sectorMenuItem = new SelectorMenuItem();
	    sectorMenuItem.setLabel(selectorLabelString);

	    // The item is enabled by the same query check as in the table branch.
	    enableExceptionHighlighting = isExceptionHighlightingValidMenuItem(father);

	    sectorMenuItem.setEnabled(enableExceptionHighlighting);

	    // Create the Command that will be used to launch the selector for
	    // exception highlighting
	    ExceptionHighlightingChartCommand exHCommand = new ExceptionHighlightingChartCommand();

	    // collect the command arguments
	    Map arguments = new HashMap();

	    // The chart command receives the view component, the view model under "model", and under
	    // "bqModel" whatever the view model's public no-argument getModel returns.
	    arguments.put("viewComponent", viewComponent);

	    // pass the model behind the view model
	    Object bqModel = invokeMethodOnObject("getModel", viewModel, null,
		    null);

	    // bqModel is null when viewModel is null, has no public method named getModel, or the call
	    // throws. The command then receives a null entry.
	    arguments.put("bqModel", bqModel);

	    arguments.put("model", viewModel);

	    // Store the command and arguments, get back the command ID.
	    String commandId = father.getActionProvider().storeCommand(exHCommand, father,
		    arguments);

	    try
	    {

		selectorLabelString = URLEncoder.encode(selectorLabelString,
			BaseUtil.getInputCharacterEncoding(father.getRequest()));
	    }
	    catch (UnsupportedEncodingException e1)
	    {
		// keep the unencoded label
	    }

	    // This URL is built like the one in the table branch, differing only in the selectorKey
	    // value.
	    StringBuffer url = new StringBuffer();
	    url.append(father.getRequest().getContextPath());
	    url.append("/SelectorServlet?APNAME=");
	    url.append(father.getActionProvider().getName());
	    url.append("&sas_viewer_name=");
	    url.append(id);
	    url.append("&CMDID=");
	    url.append(commandId);
	    url.append("&");
	    url.append(father.getActionProvider().getName());
	    url.append("_mode=SHOW");
	    url.append("&title=");
	    url.append(selectorLabelString);

	    url.append("&");
	    url.append("selectorKey").append("=");
	    url.append("EXCEPTION_HIGHLIGHTING_CHART_SELECTOR");

	    url.append("&");
	    url.append(father.getActionProvider().getName());
	    url.append("_referringURI=");

	    url.append(father.getActionProvider().getControllerURL());

	    sectorMenuItem.setModal(true);
	    sectorMenuItem.setURL(url.toString());
	    sectorMenuItem.setSelectorHeight(254);
	    sectorMenuItem.setSelectorWidth(324);

	    dataMenu.add(sectorMenuItem);

	    mainMenu.add(dataMenu);

	}

	// Both table kinds get a properties menu. The table transformation is fetched from the
	// component stored under "VISUALDATAEXPLORER_DATAVIEWER", which is cast to DataViewer without
	// a check.
	if (visual.equals("COLOR_MAPPED_TABLE") || visual.equals("TABLE"))
	{
	    // add divider
	    mainMenu.addSeparator("&nbsp;");
	    BaseCompositeTransformation viewComponentTrans;
	    if (visual.equals("COLOR_MAPPED_TABLE"))
	    {
		viewComponentTrans = (((DataViewer) father
			.getComponent("VISUALDATAEXPLORER_DATAVIEWER")).getColorMappedTable());
	    }
	    else
	    {
		viewComponentTrans = (((DataViewer) father
			.getComponent("VISUALDATAEXPLORER_DATAVIEWER")).getTable());
	    }

	    Menu propertiesMenu = new Menu(RB.getStringResource(RB_KEY,
		    "properties.txt", locale), null);

	    TableViewCompositeCustomizerCommand tableCustomizerCommand = new TableViewCompositeCustomizerCommand();
	    // The customizer selector is built from the table's transformation. If it is null, the
	    // guard below only skips setting it up, and the null is still stored in the arguments.
	    BaseDataSelector selector = BaseCustomizerCommand
		    .getCustomizerSelector(viewComponentTrans, true);

	    // now set the referringURI with the correct
	    // actionProvider.getControllerURL()
	    if (selector != null)
	    {
		// The properties URL below carries no referringURI or selectorKey parameter, unlike the
		// exception highlighting URLs. The controller URL and the request are set on the selector
		// object instead.
		selector.setReferringURI(father.getActionProvider()
			.getControllerURL());
		selector.setRequest(father.getRequest());
	    }

	    Map arguments = new HashMap();
	    arguments.put("selector", selector);
	    arguments.put("baseTransformation", viewComponentTrans);

	    // rows and columns are passed as zero
	    arguments.put("rows", "0");
	    arguments.put("columns", "0");

	    // Store the command and arguments, get back the command ID.
	    String commandId = father.getActionProvider().storeCommand(
		    tableCustomizerCommand, father, arguments);

	    // The same "properties.txt" text is the menu label and, once encoded, the selector title.
	    String properties = RB.getStringResource(RB_KEY, "properties.txt",
		    locale);

	    try
	    {
		properties = URLEncoder.encode(properties, BaseUtil
			.getInputCharacterEncoding(father.getRequest()));
	    }
	    catch (UnsupportedEncodingException e1)
	    {
		// keep the unencoded title
	    }

	    StringBuffer url = new StringBuffer();
	    url.append(father.getRequest().getContextPath());
	    url.append("/SelectorServlet?APNAME=");
	    url.append(father.getActionProvider().getName());
	    url.append("&sas_viewer_name=");
	    url.append(id);
	    url.append("&CMDID=");
	    url.append(commandId);
	    url.append("&");

	    url.append(father.getActionProvider().getName());
	    url.append("_mode=SHOW");
	    url.append("&title=");
	    url.append(properties);

	    // The menu's own URL is a javascript link that does nothing. The attached selector item
	    // carries the real selector URL and opens modal, 224 wide and 154 high.
	    propertiesMenu.setURL("javascript:void(0);");
	    propertiesMenu.setMenuType(4);
	    SelectorMenuItem sectorMenuItem = new SelectorMenuItem(selector);
	    sectorMenuItem.setModal(true);
	    sectorMenuItem.setURL(url.toString());
	    sectorMenuItem.setSelectorHeight(154);
	    sectorMenuItem.setSelectorWidth(224);
	    propertiesMenu.setSelectorMenuItem(sectorMenuItem);

	    mainMenu.add(propertiesMenu);
	    mainMenu.addSeparator("&nbsp;");
	}
	return mainMenu;
    }

    /**
     * Decides whether exception highlighting is offered: true only when the explorer's data model
     * is a BusinessQuery with at least one result item. The data model is cast without a type
     * check, so it must be a BusinessQuery or null.
     */
    private static boolean isExceptionHighlightingValidMenuItem(
	    VisualDataExplorer father)
    {

	boolean enableExceptionHighlighting = true;

	BusinessQuery bQ = (BusinessQuery) father.getDataModel();

	if (bQ == null)
	{
	    enableExceptionHighlighting = false;
	}
	else
	{
	    if (bQ.getResultItems().size() == 0)
	    {
		enableExceptionHighlighting = false;
	    }
	}

	return enableExceptionHighlighting;
    }

    /**
     * Get the view label for the view menu item
     *
     * @param visual visual configuration
     * @param locale local of the base transformation
     */
    private static String getLabel(String visual, Locale locale)
    {
	// Maps a visual type name to its label using the same keys the menu items use, so a view's
	// title matches its menu item. Any other name, including "VISUALDATAEXPLORER_VIEW", returns
	// null.
	if (visual.equals("COLOR_MAPPED_TABLE"))
	{
	    return RB.getStringResource("colorMappedTable.txt", locale);
	}
	else if (visual.equals("TABLE"))
	    return RB.getStringResource("table.txt", locale);
	else if (visual.equals("BAR_CHART"))
	    return RB.getStringResource("barChart.txt", locale);
	else if (visual.equals("PIE_CHART"))
	    return RB.getStringResource("pieChart.txt", locale);
	else if (visual.equals("SCATTER_PLOT"))
	    return RB.getStringResource("scatterPlot.txt", locale);
	else if (visual.equals("LINE_PLOT"))
	    return RB.getStringResource("linePlot.txt", locale);
	else if (visual.equals("LINE_CHART"))
	    return RB.getStringResource("lineChart.txt", locale);
	else if (visual.equals("BARLINE_CHART"))
	    return RB.getStringResource("barLineChart.txt",
		    locale);
	else if (visual.equals("TILE_CHART"))
	    return RB.getStringResource("tileChart.txt", locale);
	else if (visual.equals("MAP"))
	    return RB.getStringResource("map.txt", locale);
	// Reached for names not listed above. Callers pass this result to Message.format when building
	// labels.
	return null;
    }
    
    /**
     * Invokes the named method on an object by reflection. Returns null when
     * the object is null, no method of that name exists or the call fails.
     */
    public static Object invokeMethodOnObject(String methodName,Object modelObj, Object[] parameters, Class[] constructorParameterTypes)
    {
        // The outer try covers both the direct lookup and the fallback, so an invocation failure
        // in either one returns null.
        try
        {
            Object returnValue =null;

            // A null target returns null with no lookup at all.
            if (modelObj != null)
            {
                try
                {
                    // Call the method on the model grabbing
                    // the return value.
                    Method method = modelObj.getClass().getMethod(methodName, constructorParameterTypes);

                    // getMethod finds public methods only, inherited ones included. A null
                    // parameter-type array looks up the no-argument method, which is how
                    // getViewMenuBar calls getModel. Exceptions thrown inside the method arrive
                    // wrapped in InvocationTargetException and end as null.
                    returnValue = method.invoke(modelObj, parameters);

                }
                catch (NoSuchMethodException e)
                {
                    // When no method matches the given types, the first public method with that
                    // name in getMethods order is invoked. That order is not specified, so among
                    // overloads the choice is not fixed. A wrong argument count raises
                    // IllegalArgumentException, which also yields null.
                    Method[] methodArray = modelObj.getClass().getMethods();

                    for (int y = 0; y < methodArray.length; y++)
                    {
                        if (methodArray[y].getName().equals(methodName))
                        {
                            return methodArray[y].invoke(modelObj, parameters);
                        }
                    }
                }
            }
            // returnValue is still null when the fallback finds no method of that name.
            return returnValue;
        }
        catch (IllegalArgumentException e)
        {
        }
        catch (SecurityException e)
        {
        }
        catch (IllegalAccessException e)
        {
        }
        catch (InvocationTargetException e)
        {
        }
        // Only the four listed exceptions are caught. Other unchecked exceptions from the lookup
        // or the call reach the caller.
        return null;
    }

    /**
     * The prefix is passed as the first argument of the two-argument string lookups, such as
     * "view.txt". The item labels fetched with a single key do not use it.
     */
    protected static final String RB_KEY = "MenuUtil.";

    /**
     * Image file names are appended to the explorer's image location. Each visual type has an
     * enabled image and a Disabled variant.
     */
    private static final String tableViewerImage = "GenericTable.gif";

    private static final String colorTableImage = "ColorMappedTable.gif";

    private static final String barChartImage = "BarChart.gif";

    private static final String lineChartImage = "LineChart.gif";

    private static final String pieChartImage = "PieChart.gif";

    private static final String scatterPlotImage = "ScatterPlot.gif";

    private static final String linePlotImage = "LinePlot.gif";

    private static final String barLineImage = "BarLineChart.gif";

    private static final String tileChartImage = "TileChart.gif";

    private static final String mapChartImage = "Map.gif";

    private static final String tableViewerDisabledImage = "GenericTableDisabled.gif";

    private static final String colorTableDisabledImage = "ColorMappedTableDisabled.gif";

    private static final String barChartDisabledImage = "BarChartDisabled.gif";

    private static final String lineChartDisabledImage = "LineChartDisabled.gif";

    private static final String pieChartDisabledImage = "PieChartDisabled.gif";

    private static final String scatterPlotDisabledImage = "ScatterPlotDisabled.gif";

    private static final String linePlotDisabledImage = "LinePlotDisabled.gif";

    private static final String barLineDisabledImage = "BarLineChartDisabled.gif";

    private static final String tileChartDisabledImage = "TileChartDisabled.gif";

    private static final String mapChartDisabledImage = "MapDisabled.gif";

    /**
     * Used only as the data viewer menu's image.
     */
    private static final String blankImage = "blank.gif";

    /**
     * Drop-down arrow image shared by the view, data and table data menus.
     */
    private static final String menuDownImage = "MenuDownArrow.gif";

    /**
     * These fragments are joined as JAVA_SCRIPT + id + PERFORM_ACTION_SCRIPT + type + one action
     * separator + visual + QUOTE_PARENTHESIS.
     */
    private static final String JAVA_SCRIPT = "javascript:";

    private static final String PERFORM_ACTION_SCRIPT = ".performAction('";

    /**
     * Closes the quoted last argument and the call. The remove and move links write their own
     * closing inline.
     */
    private static final String QUOTE_PARENTHESIS = "')";

    /**
     * The three action separators differ only in the action name. ADD and REMOVE are used by the
     * data viewer menu, REPLACE by a single view's menu.
     */
    private static final String QUOTE_ADD_QUOTE = "','ADD','";

    private static final String QUOTE_REMOVE_QUOTE = "','REMOVE','";

    private static final String QUOTE_REPLACE_QUOTE = "','REPLACE','";

}
