/*
 * Builds the menu objects for a visual data explorer page: the File, Data and View drop-down
 * menus, a submenu listing the table and chart types, and a small menu bar for each visual. Every
 * method is static and reads what it needs from the VisualDataExplorer passed in: image directory,
 * name, locale, style map, model and current list of visuals. Nothing is kept between calls. Items
 * carry javascript: URLs that call performAction or openBookmark on a script object named by
 * vde.getName(), or URLs taken from the data viewer's selector action map. getMenu and
 * getViewMenuBar both delegate to getVisualsMenu, which uses getLabel to name the visual it is
 * changing.
 */
package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

import com.ralnoro.dataexplorer.DataExplorerModelInterface;
import com.ralnoro.servlet.tbeans.BaseTransformation;
import com.ralnoro.servlet.tbeans.StyleInfo;
import com.ralnoro.servlet.tbeans.dataexplorer.html.DataViewer;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorerKeysInterface;
import com.ralnoro.servlet.tbeans.menubar.BaseMenu;
import com.ralnoro.servlet.tbeans.menubar.BaseMenuBar;
import com.ralnoro.servlet.tbeans.menubar.html.Menu;
import com.ralnoro.servlet.tbeans.menubar.html.MenuBar;
import com.ralnoro.servlet.tbeans.menubar.html.MenuItem;
import com.ralnoro.servlet.tbeans.menubar.html.SelectorMenuItem;
import com.ralnoro.text.Message;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Exposes only static factory methods and holds no instance state, only constant image names,
 * script fragments and a label key prefix.
 */
public class MenuUtil extends BaseTransformation implements VisualDataExplorerKeysInterface {

    /**
     * Prefix passed to getStringResource for the File, Data and View texts and the format strings.
     * The table and chart type names are requested with the two-argument form, without this
     * prefix.
     */
    protected static final String RB_KEY = "MenuUtil.";

    /**
     * Image file names for the enabled state. They are joined to vde.getImageLocation() by plain
     * concatenation, with no separator added.
     */
    private static final String tableViewerImage="TableViewer.gif";
    private static final String colorTableImage="ColorMappedTable.gif";
    private static final String barChartImage="BarChart.gif";
    private static final String lineChartImage="LineChart.gif";
    private static final String pieChartImage="PieChart.gif";
    private static final String scatterPlotImage="ScatterPlot.gif";
    private static final String linePlotImage="LinePlot.gif";
    private static final String barLineImage="BarLineChart.gif";
    private static final String tileChartImage="TileChart.gif";

    /**
     * Disabled-state counterparts of the images above, attached with setDisabledImage to the same
     * items.
     */
    private static final String tableViewerDisabledImage="TableViewerDisabled.gif";
    private static final String colorTableDisabledImage="ColorMappedTableDisabled.gif";
    private static final String barChartDisabledImage="BarChartDisabled.gif";
    private static final String lineChartDisabledImage="LineChartDisabled.gif";
    private static final String pieChartDisabledImage="PieChartDisabled.gif";
    private static final String scatterPlotDisabledImage="ScatterPlotDisabled.gif";
    private static final String linePlotDisabledImage="LinePlotDisabled.gif";
    private static final String barLineDisabledImage="BarLineChartDisabled.gif";
    private static final String tileChartDisabledImage="TileChartDisabled.gif";

    /**
     * Images for the Data menu's selector items.
     */
    private static final String findImage="Search.gif";
    private static final String rankImage = "TopTen.gif";
    private static final String calculatedItemImage = "CalculatedItem.gif";
    private static final String filtersImage = "Filters.gif";
    private static final String totalImage = "total.gif";

    /**
     * Disabled-state images for the Data menu items and for the File menu's print and export
     * items.
     */
    private static final String findDisabledImage="SearchDisabled.gif";
    private static final String rankDisabledImage = "TopTenDisabled.gif";
    private static final String calculatedItemDisabledImage = "CalculatedItemDisabled.gif";
    private static final String filtersDisabledImage = "FiltersDisabled.gif";
    private static final String totalDisabledImage = "TotalDisabled.gif";
    private static final String printDisabledImage = "PrinterDisabled.gif";
    private static final String exportDisabledImage = "ExportDisabled.gif";

    /**
     * blankImage stands in for selectedMenuItemImage on toggle items that are currently off; the
     * others belong to single items.
     */
    private static final String bookmarkImage = "Bookmark.gif";
    private static final String blankImage = "blank.gif";
    private static final String printImage = "Printer.gif";
    private static final String exportImage = "Export.gif";
    private static final String refreshImage = "Refresh.gif";

    /**
     * Arrow image given to the top-level File, Data and View menus.
     */
    private static final String menuDownImage="MenuDownArrow.gif";

    /**
     * Marks a toggle item (drill path, applied filters) whose panel the data viewer reports as
     * visible.
     */
    private static final String selectedMenuItemImage = "SelectedMenuItem.gif";

    /**
     * Script fragments joined into item URLs. For viewer vde1, visual TABLE and key
     * VISUALDATAEXPLORER_VIEW,
     * JAVA_SCRIPT+viewerName+PERFORM_ACTION_SCRIPT+"TABLE"+QUOTE_ADD_QUOTE+key+QUOTE_PARENTHESIS
     * gives javascript:vde1.performAction('TABLE','ADD','VISUALDATAEXPLORER_VIEW').
     */
    private static final String JAVA_SCRIPT = "javascript:";
    private static final String PERFORM_ACTION_SCRIPT = ".performAction('";
    private static final String QUOTE_PARENTHESIS = "')";
    private static final String QUOTE_ADD_QUOTE = "','ADD','";
    private static final String QUOTE_REMOVE_QUOTE = "','REMOVE','";
    private static final String QUOTE_REPLACE_QUOTE = "','REPLACE','";

    /**
     * Returns the top-level menu for key: VISUALDATAEXPLORER_FILE, VISUALDATAEXPLORER_DATA or
     * VISUALDATAEXPLORER_VIEW. Each branch sets the label and adds its items in display order. Any
     * other key gets back the bare menu created below, with no label and no items.
     */
    public static BaseMenu getMenu(String key, VisualDataExplorer vde) {
        String imageDir = vde.getImageLocation();
        String viewerName = vde.getName();
        // The label starts as null and is set inside the matching key branch.
        Menu menu = new Menu(null, imageDir + menuDownImage);
        // Passes the explorer's menu item style on to the menu as its item container style.
        menu.getStyleMap().put("MENU_ITEM_CONTAINER", vde.getStyleMap().get("VISUALDATAEXPLORER_MENU_ITEM_STYLE"));
        // The component under VISUALDATAEXPLORER_DATAVIEWER is cast to DataViewer, and its model
        // is read before key is checked. It must therefore be present for every key, including
        // ones that match no branch.
        DataViewer dataViewer = (DataViewer)vde.getComponent("VISUALDATAEXPLORER_DATAVIEWER");
        Locale locale = vde.getLocale();
        boolean isOLAP = dataViewer.getModel().isOLAP();
        // Maps selector names to URLs. When the map is null, each item that would take its URL
        // from here is disabled and given its disabled image instead. The print item follows the
        // same rule even though its URL is built locally.
        Map selActions = dataViewer.getSelectorActions();
        if (key.equals("VISUALDATAEXPLORER_FILE")) {
            menu.setLabel(
                    RB.getStringResource(RB_KEY,
                            "file.txt",
                            locale));
            MenuItem bookmark =
                    new MenuItem(RB.getStringResource(
                            RB_KEY,
                            "saveBookmark.txt",
                            locale), imageDir + bookmarkImage);
            bookmark.setImagePosition(512);
            // For context path /app and viewer vde1, this yields
            // /app/MethodInvocationServlet?CLASS_PARAMETER=com.ralnoro.servlet.tbeans.dataexplorer.html.DataViewer&sas_vde_action=SAVE_BOOKMARK&sas_viewer_name=vde1.
            // The item then opens it through vde1.openBookmark.
            String bkmanServlet = vde.getRequest().getContextPath()
                    + "/MethodInvocationServlet?CLASS_PARAMETER=com.ralnoro.servlet.tbeans.dataexplorer.html.DataViewer"
                    + "&sas_vde_action=SAVE_BOOKMARK"
                    + "&sas_viewer_name="
                    + viewerName;
            bookmark.setURL("javascript:"+viewerName+".openBookmark('"+bkmanServlet+"')");
            menu.add(bookmark);

            // Export is the only item in this class given menu type 4. Its URL is the
            // EXPORT_TO_SELECTOR entry of the selector map.
            SelectorMenuItem exportTable = new SelectorMenuItem();
            exportTable.setLabel(RB.getStringResource(RB_KEY, "exportToExcel.txt", locale));
            exportTable.setImage(imageDir + exportImage);
            if (selActions != null){
                exportTable.setURL((String)selActions.get("EXPORT_TO_SELECTOR"));
            } else{
                exportTable.setEnabled(false);
                exportTable.setDisabledImage(imageDir + exportDisabledImage);
            }
            exportTable.setMenuType(4);
            exportTable.setImagePosition(512);
            menu.add(exportTable);

            // Same servlet as the bookmark but with action PRINT. The URL is assigned only when
            // the selector map exists.
            String printURL = vde.getRequest().getContextPath()
                    + "/MethodInvocationServlet?CLASS_PARAMETER=com.ralnoro.servlet.tbeans.dataexplorer.html.DataViewer"
                    + "&sas_vde_action=PRINT"
                    + "&sas_viewer_name="
                    + viewerName;
            MenuItem print = new MenuItem(RB.getStringResource(RB_KEY, "print.txt", locale), imageDir + printImage);
            if (selActions != null){
                print.setURL(printURL);
            }else{
                print.setEnabled(false);
                print.setDisabledImage(imageDir+printDisabledImage);
            }
            // The print link gets the target "_none" rather than the default.
            print.setTarget("_none");
            print.setImagePosition(512);
            menu.add(print);
        }
        else if (key.equals("VISUALDATAEXPLORER_DATA")) {
            menu.setLabel(
                    RB.getStringResource(RB_KEY,
                            "data.txt",
                            locale));
            // Unlike the File menu's bookmark, this one asks the servlet for WRITE_BOOKMARK, but
            // it opens the result through the same openBookmark script call.
            MenuItem bookmark =
                    new MenuItem(RB.getStringResource(
                            RB_KEY,
                            "bookmark.txt",
                            locale), imageDir + bookmarkImage);
            String bkmanServlet = vde.getRequest().getContextPath()
                    + "/MethodInvocationServlet?CLASS_PARAMETER=com.ralnoro.servlet.tbeans.dataexplorer.html.DataViewer"
                    + "&sas_vde_action=WRITE_BOOKMARK"
                    + "&sas_viewer_name="
                    + viewerName;
            bookmark.setURL("javascript:"+viewerName+".openBookmark('"+bkmanServlet+"')");
            bookmark.setImagePosition(512);
            menu.add(bookmark);
            menu.addSeparator();

            // Find is offered only for OLAP models, and it brings its own separator so that it
            // stands apart from the filter group below.
            if (isOLAP) {
                SelectorMenuItem find = new SelectorMenuItem();
                find.setLabel(RB.getStringResource(RB_KEY, "find.txt", locale));
                find.setImage(imageDir+findImage);
                if (selActions != null){
                    find.setURL((String)selActions.get("FIND_SELECTOR"));
                }else{
                    find.setEnabled(false);
                    find.setDisabledImage(imageDir+findDisabledImage);
                }
                find.setImagePosition(512);
                menu.add(find);
                menu.addSeparator();
            }
            // The filter item is added for both OLAP and non-OLAP models. Its URL comes from the
            // ADVANCED_FILTER_SELECTOR entry.
            SelectorMenuItem filter = new SelectorMenuItem();
            filter.setLabel(RB.getStringResource(RB_KEY, "filterDataItems.txt", locale));
            filter.setImage(imageDir+filtersImage);
            if (selActions != null){
                filter.setURL((String)selActions.get("ADVANCED_FILTER_SELECTOR"));
            }else{
                filter.setEnabled(false);
                filter.setDisabledImage(imageDir+filtersDisabledImage);
            }
            filter.setImagePosition(512);
            menu.add(filter);
            // Ranking is offered only for non-OLAP models.
            if (!isOLAP) {
                SelectorMenuItem rank = new SelectorMenuItem();
                rank.setLabel(RB.getStringResource(RB_KEY, "ranking.txt", locale));
                rank.setImage(imageDir+rankImage);
                if (selActions != null){
                    rank.setURL((String)selActions.get("RANKING_SELECTOR"));
                }else{
                    rank.setEnabled(false);
                    rank.setDisabledImage(imageDir+rankDisabledImage);
                }
                rank.setImagePosition(512);
                // Unlike the other selector items, rank is added only when the map holds a
                // RANKING_SELECTOR entry. With a null map it is built in its disabled state but
                // never shown.
                if (selActions != null && selActions.get("RANKING_SELECTOR") != null){
                    menu.add(rank);
                }
            }
            // One selector, SIMPLE_CALCULATED_ITEM_SELECTOR, serves both model kinds. Only the
            // label differs: "new measure" text for OLAP and "new column" text otherwise.
            SelectorMenuItem calItem = new SelectorMenuItem();
            if (isOLAP)
                calItem.setLabel(RB.getStringResource(RB_KEY, "calculateNewMeasure.txt", locale));
            else
                calItem.setLabel(RB.getStringResource(RB_KEY, "calculateNewColumn.txt", locale));
            calItem.setImage(imageDir+calculatedItemImage);
            if (selActions != null){
                calItem.setURL((String)selActions.get("SIMPLE_CALCULATED_ITEM_SELECTOR"));
            }else{
                calItem.setEnabled(false);
                calItem.setDisabledImage(imageDir+calculatedItemDisabledImage);
            }
            calItem.setImagePosition(512);
            menu.add(calItem);
            // Totals is the last item of the Data menu and is added for both model kinds.
            SelectorMenuItem totals = new SelectorMenuItem();
            totals.setLabel(RB.getStringResource(RB_KEY, "totals.txt", locale));
            totals.setImage(imageDir+totalImage);
            if (selActions != null){
                totals.setURL((String)selActions.get("TOTALS_SELECTOR"));
            }else{
                totals.setEnabled(false);
                totals.setDisabledImage(imageDir+totalDisabledImage);
            }
            totals.setImagePosition(512);
            menu.add(totals);
        }
        else if(key.equals("VISUALDATAEXPLORER_VIEW")){
            menu.setLabel(RB.getStringResource(RB_KEY, "view.txt", locale));
            // Nests the type submenu in its VISUALDATAEXPLORER_VIEW mode, where each type is added
            // or removed rather than replaced.
            menu.add(getVisualsMenu("VISUALDATAEXPLORER_VIEW", vde));
            menu.addSeparator();
            // The drill path toggle appears only when the explorer's model is OLAP. Its image
            // shows the current state, and clicking it sends TOGGLE_DRILLSTATE with an empty first
            // argument, e.g. javascript:vde1.performAction('','TOGGLE_DRILLSTATE').
            if(vde.getModel().isOLAP()){
                MenuItem drillState = new MenuItem(RB.getStringResource(RB_KEY, "drillPath.txt", locale), null);
                if(dataViewer.isDrillStateVisible())
                    drillState.setImage(imageDir+selectedMenuItemImage);
                else
                    drillState.setImage(imageDir+blankImage);
                drillState.setURL(JAVA_SCRIPT+viewerName+".performAction('','TOGGLE_DRILLSTATE')");
                drillState.setImagePosition(512);
                menu.add(drillState);
            }
            // The applied-filters toggle follows the same pattern as drill path: its image
            // reflects isAppliedFiltersVisible(), and the TOGGLE_APPLIEDFILTERS action flips it.
            MenuItem appliedFilters = new MenuItem(RB.getStringResource(RB_KEY, "appliedFilters.txt", locale),null);
            if(dataViewer.isAppliedFiltersVisible())
                appliedFilters.setImage(imageDir + selectedMenuItemImage);
            else
                appliedFilters.setImage(imageDir + blankImage);
            appliedFilters.setURL(JAVA_SCRIPT + viewerName + ".performAction('','TOGGLE_APPLIEDFILTERS')");
            // Refresh sends REFRESH with an empty first argument and always has its own image. It
            // is added last, after a separator, so the toggles stay grouped above it.
            MenuItem refresh = new MenuItem(RB.getStringResource(RB_KEY, "refresh.txt", locale),
                    imageDir + refreshImage);
            refresh.setURL(JAVA_SCRIPT+viewerName+".performAction('','REFRESH')");
            appliedFilters.setImagePosition(512);
            refresh.setImagePosition(512);
            menu.add(appliedFilters);
            menu.addSeparator();
            menu.add(refresh);
        }

        return menu;
    }

    /**
     * Builds the submenu of table and chart types in one of two modes. With key
     * VISUALDATAEXPLORER_VIEW, each type either adds a new visual or removes one already shown.
     * With a visual key such as BAR_CHART, each type replaces that visual, and types already shown
     * are disabled. Which types appear at all depends only on whether the model is OLAP.
     */
    public static BaseMenu getVisualsMenu(String key, VisualDataExplorer vde) {
        DataExplorerModelInterface dataProvider = vde.getModel();
        String imageDir = vde.getImageLocation();
        boolean olap = dataProvider.isOLAP();
        List visuals = vde.getVisuals();
        String viewerName = vde.getName();
        Locale locale = vde.getLocale();

        Menu visuMenu = new Menu();
        visuMenu.getStyleMap().put("MENU_ITEM_CONTAINER", vde.getStyleMap().get("VISUALDATAEXPLORER_MENU_ITEM_STYLE"));
        // In View mode the submenu gets a fixed title and a blank image. Otherwise the title is
        // the changeTo format filled with the visual's name from getLabel.
        if (key.equals("VISUALDATAEXPLORER_VIEW")) {
            visuMenu.setLabel(RB.getStringResource(RB_KEY, "dataViewer.txt", locale));
            visuMenu.setImage(imageDir + blankImage);
            visuMenu.setImagePosition(512);
        }
        else
            visuMenu.setLabel(Message.format(RB.getStringResource(RB_KEY, "changeTo.fmt.txt", locale), getLabel(key, dataProvider, locale)));

        // All nine items are built and given URLs in either mode, but the block at the end decides
        // which of them are actually added.
        MenuItem visual = new MenuItem(RB.getStringResource("colorMappedTable.txt", locale), imageDir + colorTableImage);
        visual.setDisabledImage(imageDir + colorTableDisabledImage);
        MenuItem table = new MenuItem(RB.getStringResource("table.txt", locale), imageDir + tableViewerImage);
        table.setDisabledImage(imageDir + tableViewerDisabledImage);
        MenuItem barChart = new MenuItem(RB.getStringResource("barChart.txt", locale), imageDir + barChartImage);
        barChart.setDisabledImage(imageDir + barChartDisabledImage);
        MenuItem pieChart = new MenuItem(RB.getStringResource("pieChart.txt", locale), imageDir + pieChartImage);
        pieChart.setDisabledImage(imageDir + pieChartDisabledImage);
        MenuItem scatter = new MenuItem(RB.getStringResource("scatterPlot.txt", locale), imageDir + scatterPlotImage);
        scatter.setDisabledImage(imageDir + scatterPlotDisabledImage);
        MenuItem linePlot = new MenuItem(RB.getStringResource("linePlot.txt", locale), imageDir + linePlotImage);
        linePlot.setDisabledImage(imageDir + linePlotDisabledImage);
        MenuItem lineChart = new MenuItem(RB.getStringResource("lineChart.txt", locale), imageDir + lineChartImage);
        lineChart.setDisabledImage(imageDir + lineChartDisabledImage);
        MenuItem barLineChart = new MenuItem(RB.getStringResource("barLineChart.txt", locale), imageDir + barLineImage);
        barLineChart.setDisabledImage(imageDir + barLineDisabledImage);
        MenuItem tileChart = new MenuItem(RB.getStringResource("tileChart.txt", locale), imageDir + tileChartImage);
        tileChart.setDisabledImage(imageDir + tileChartDisabledImage);

        // Every item in the submenu uses the same image position value.
        visual.setImagePosition(512);
        table.setImagePosition(512);
        barChart.setImagePosition(512);
        pieChart.setImagePosition(512);
        scatter.setImagePosition(512);
        linePlot.setImagePosition(512);
        lineChart.setImagePosition(512);
        barLineChart.setImagePosition(512);
        tileChart.setImagePosition(512);

        // Types already in visuals get a REMOVE URL and the selected link style; the rest get ADD.
        // With visuals [TABLE] and viewer vde1, the table item becomes
        // javascript:vde1.performAction('TABLE','REMOVE','VISUALDATAEXPLORER_VIEW') and is styled
        // as selected, while the bar chart item becomes
        // javascript:vde1.performAction('BAR_CHART','ADD','VISUALDATAEXPLORER_VIEW').
        if (key.equals("VISUALDATAEXPLORER_VIEW")) {
            // The style stored under VISUALDATAEXPLORER_SELECTED_MENU_ITEM_STYLE is placed as
            // MENU_ITEM_LINK only on items whose type is currently shown.
            StyleInfo selected = (StyleInfo)vde.getStyleMap().get("VISUALDATAEXPLORER_SELECTED_MENU_ITEM_STYLE");
            if (visuals.contains("COLOR_MAPPED_TABLE")) {
                visual.setURL(JAVA_SCRIPT+viewerName+PERFORM_ACTION_SCRIPT+"COLOR_MAPPED_TABLE"+QUOTE_REMOVE_QUOTE+key+QUOTE_PARENTHESIS);
                visual.getStyleMap().put("MENU_ITEM_LINK", selected);
            } else
            visual.setURL(JAVA_SCRIPT+viewerName+PERFORM_ACTION_SCRIPT+"COLOR_MAPPED_TABLE"+QUOTE_ADD_QUOTE+key+QUOTE_PARENTHESIS);

            if (visuals.contains("TABLE")) {
                table.setURL(JAVA_SCRIPT+viewerName+PERFORM_ACTION_SCRIPT+"TABLE"+QUOTE_REMOVE_QUOTE+key+QUOTE_PARENTHESIS);
                table.getStyleMap().put("MENU_ITEM_LINK", selected);
            } else
                table.setURL(JAVA_SCRIPT+viewerName+PERFORM_ACTION_SCRIPT+"TABLE"+QUOTE_ADD_QUOTE+key+QUOTE_PARENTHESIS);

            if (visuals.contains("BAR_CHART")) {
                barChart.setURL(JAVA_SCRIPT+viewerName+PERFORM_ACTION_SCRIPT+"BAR_CHART"+QUOTE_REMOVE_QUOTE+key+QUOTE_PARENTHESIS);
                barChart.getStyleMap().put("MENU_ITEM_LINK", selected);
            } else
                barChart.setURL(JAVA_SCRIPT+viewerName+PERFORM_ACTION_SCRIPT+"BAR_CHART"+QUOTE_ADD_QUOTE+key+QUOTE_PARENTHESIS);

            if (visuals.contains("PIE_CHART")) {
                pieChart.setURL(JAVA_SCRIPT+viewerName+PERFORM_ACTION_SCRIPT+"PIE_CHART"+QUOTE_REMOVE_QUOTE+key+QUOTE_PARENTHESIS);
                pieChart.getStyleMap().put("MENU_ITEM_LINK", selected);
            } else
                pieChart.setURL(JAVA_SCRIPT+viewerName+PERFORM_ACTION_SCRIPT+"PIE_CHART"+QUOTE_ADD_QUOTE+key+QUOTE_PARENTHESIS);

            if (visuals.contains("SCATTER_PLOT")) {
                scatter.setURL(JAVA_SCRIPT+viewerName+PERFORM_ACTION_SCRIPT+"SCATTER_PLOT"+QUOTE_REMOVE_QUOTE+key+QUOTE_PARENTHESIS);
                scatter.getStyleMap().put("MENU_ITEM_LINK", selected);
            } else
                scatter.setURL(JAVA_SCRIPT+viewerName+PERFORM_ACTION_SCRIPT+"SCATTER_PLOT"+QUOTE_ADD_QUOTE+key+QUOTE_PARENTHESIS);

            if (visuals.contains("LINE_PLOT")) {
                linePlot.setURL(JAVA_SCRIPT+viewerName+PERFORM_ACTION_SCRIPT+"LINE_PLOT"+QUOTE_REMOVE_QUOTE+key+QUOTE_PARENTHESIS);
                linePlot.getStyleMap().put("MENU_ITEM_LINK", selected);
            } else
                linePlot.setURL(JAVA_SCRIPT+viewerName+PERFORM_ACTION_SCRIPT+"LINE_PLOT"+QUOTE_ADD_QUOTE+key+QUOTE_PARENTHESIS);

            if (visuals.contains("LINE_CHART")) {
                lineChart.setURL(JAVA_SCRIPT+viewerName+PERFORM_ACTION_SCRIPT+"LINE_CHART"+QUOTE_REMOVE_QUOTE+key+QUOTE_PARENTHESIS);
                lineChart.getStyleMap().put("MENU_ITEM_LINK", selected);
            } else
                lineChart.setURL(JAVA_SCRIPT+viewerName+PERFORM_ACTION_SCRIPT+"LINE_CHART"+QUOTE_ADD_QUOTE+key+QUOTE_PARENTHESIS);

            if (visuals.contains("BARLINE_CHART")) {
                barLineChart.setURL(JAVA_SCRIPT+viewerName+PERFORM_ACTION_SCRIPT+"BARLINE_CHART"+QUOTE_REMOVE_QUOTE+key+QUOTE_PARENTHESIS);
                barLineChart.getStyleMap().put("MENU_ITEM_LINK", selected);
            } else
                barLineChart.setURL(JAVA_SCRIPT+viewerName+PERFORM_ACTION_SCRIPT+"BARLINE_CHART"+QUOTE_ADD_QUOTE+key+QUOTE_PARENTHESIS);

            if (visuals.contains("TILE_CHART")) {
                tileChart.setURL(JAVA_SCRIPT+viewerName+PERFORM_ACTION_SCRIPT+"TILE_CHART"+QUOTE_REMOVE_QUOTE+key+QUOTE_PARENTHESIS);
                tileChart.getStyleMap().put("MENU_ITEM_LINK", selected);
            } else
                tileChart.setURL(JAVA_SCRIPT+viewerName+PERFORM_ACTION_SCRIPT+"TILE_CHART"+QUOTE_ADD_QUOTE+key+QUOTE_PARENTHESIS);
        } else {
            // In replace mode, types already on screen are disabled and get no URL, so no visual
            // can be swapped for a type that is already displayed. For key BAR_CHART, visuals
            // [BAR_CHART, TABLE] and viewer vde1, table and bar chart are disabled, and pie chart
            // gets javascript:vde1.performAction('PIE_CHART','REPLACE','BAR_CHART').
            if (visuals.contains("COLOR_MAPPED_TABLE"))
                visual.setEnabled(false);
            else
                visual.setURL(JAVA_SCRIPT+viewerName+PERFORM_ACTION_SCRIPT+"COLOR_MAPPED_TABLE"+QUOTE_REPLACE_QUOTE+key+QUOTE_PARENTHESIS);

            if (visuals.contains("TABLE"))
                table.setEnabled(false);
            else
                table.setURL(JAVA_SCRIPT+viewerName+PERFORM_ACTION_SCRIPT+"TABLE"+QUOTE_REPLACE_QUOTE+key+QUOTE_PARENTHESIS);

            if (visuals.contains("BAR_CHART"))
                barChart.setEnabled(false);
            else
                barChart.setURL(JAVA_SCRIPT+viewerName+PERFORM_ACTION_SCRIPT+"BAR_CHART"+QUOTE_REPLACE_QUOTE+key+QUOTE_PARENTHESIS);

            if (visuals.contains("PIE_CHART"))
                pieChart.setEnabled(false);
            else
                pieChart.setURL(JAVA_SCRIPT+viewerName+PERFORM_ACTION_SCRIPT+"PIE_CHART"+QUOTE_REPLACE_QUOTE+key+QUOTE_PARENTHESIS);

            if (visuals.contains("SCATTER_PLOT"))
                scatter.setEnabled(false);
            else
                scatter.setURL(JAVA_SCRIPT+viewerName+PERFORM_ACTION_SCRIPT+"SCATTER_PLOT"+QUOTE_REPLACE_QUOTE+key+QUOTE_PARENTHESIS);

            if (visuals.contains("LINE_PLOT"))
                linePlot.setEnabled(false);
            else
                linePlot.setURL(JAVA_SCRIPT+viewerName+PERFORM_ACTION_SCRIPT+"LINE_PLOT"+QUOTE_REPLACE_QUOTE+key+QUOTE_PARENTHESIS);

            if (visuals.contains("LINE_CHART"))
                lineChart.setEnabled(false);
            else
                lineChart.setURL(JAVA_SCRIPT+viewerName+PERFORM_ACTION_SCRIPT+"LINE_CHART"+QUOTE_REPLACE_QUOTE+key+QUOTE_PARENTHESIS);

            if (visuals.contains("BARLINE_CHART"))
                barLineChart.setEnabled(false);
            else
                barLineChart.setURL(JAVA_SCRIPT+viewerName+PERFORM_ACTION_SCRIPT+"BARLINE_CHART"+QUOTE_REPLACE_QUOTE+key+QUOTE_PARENTHESIS);

            if (visuals.contains("TILE_CHART"))
                tileChart.setEnabled(false);
            else
                tileChart.setURL(JAVA_SCRIPT+viewerName+PERFORM_ACTION_SCRIPT+"TILE_CHART"+QUOTE_REPLACE_QUOTE+key+QUOTE_PARENTHESIS);
        }
        // OLAP models list color-mapped table, table, bar, pie, scatter, line plot, bar-line and
        // tile chart. Other models drop color-mapped table and tile chart and instead list line
        // chart after line plot.
        if (olap)
            visuMenu.add(visual);
        visuMenu.add(table);
        visuMenu.add(barChart);
        visuMenu.add(pieChart);
        visuMenu.add(scatter);
        visuMenu.add(linePlot);
        if (!olap)
            visuMenu.add(lineChart);
        visuMenu.add(barLineChart);
        if (olap)
            visuMenu.add(tileChart);
        return visuMenu;
    }

    /**
     * Builds the one-menu bar shown with a single visual, named by key. Its View menu offers
     * remove, a change-to submenu, and move up and down. Move up and down are enabled by where key
     * sits in vde.getVisuals().
     */
    public static BaseMenuBar getViewMenuBar(String key, VisualDataExplorer vde) {
        String imageDir = vde.getImageLocation();
        DataExplorerModelInterface dataProvider = vde.getModel();
        List visuals = vde.getVisuals();
        String viewerName = vde.getName();
        Locale locale = vde.getLocale();
        // The remove action carries only the visual key and the verb. For BAR_CHART on viewer vde1
        // this gives javascript:vde1.performAction('BAR_CHART','REMOVE').
        MenuItem remove = new MenuItem(Message.format(RB.getStringResource(RB_KEY, "remove.fmt.txt", locale),
                                                    getLabel(key,dataProvider, locale)), null);
        remove.setURL(JAVA_SCRIPT+viewerName+PERFORM_ACTION_SCRIPT + key + "','REMOVE')");
        // getVisualsMenu is called with the visual key rather than VISUALDATAEXPLORER_VIEW, so the
        // submenu is built in replace mode.
        Menu visualsMenu = (Menu)getVisualsMenu(key, vde);
        MenuItem moveUp = new MenuItem(Message.format(RB.getStringResource(RB_KEY, "moveUp.fmt.txt", locale),
                                    getLabel(key,dataProvider, locale)), null);
        moveUp.setURL(JAVA_SCRIPT+viewerName+PERFORM_ACTION_SCRIPT + key + "','UP')");
        MenuItem moveDown = new MenuItem(Message.format(RB.getStringResource(RB_KEY, "moveDown.fmt.txt", locale),
                                        getLabel(key,dataProvider, locale)), null);
        moveDown.setURL(JAVA_SCRIPT+viewerName+PERFORM_ACTION_SCRIPT + key + "','DOWN')");
        // Move up is disabled for the first visual and move down for the last; a list of one
        // disables both. With visuals [TABLE, BAR_CHART, PIE_CHART], key TABLE loses move up,
        // PIE_CHART loses move down, and BAR_CHART keeps both.
        if (visuals != null){
            if (visuals.size() == 1){
                moveUp.setEnabled(false);
                moveDown.setEnabled(false);
            }
            // The else-if checks only the last position, so a key at both ends relies on the size
            // check above to disable both moves.
            if (visuals.get(0).equals(key))
                moveUp.setEnabled(false);
            else if (visuals.get(visuals.size()-1).equals(key))
                moveDown.setEnabled(false);
        }
        Menu viewMenu = new Menu(RB.getStringResource(RB_KEY, "view.txt", locale), imageDir + menuDownImage);
        viewMenu.add(remove);
        viewMenu.add(visualsMenu);
        viewMenu.addSeparator();
        viewMenu.add(moveUp);
        viewMenu.add(moveDown);
        // The bar is named from the key, e.g. BAR_CHART_menuBar, and takes both the item and the
        // menu style from the explorer. It is the only place in this class that uses menu type 5.
        MenuBar subViewMenuBar = new MenuBar(key + "_menuBar");
        subViewMenuBar.getStyleMap().put("MENU_ITEM_CONTAINER", vde.getStyleMap().get("VISUALDATAEXPLORER_MENU_ITEM_STYLE"));
        subViewMenuBar.getStyleMap().put("MENU", vde.getStyleMap().get("VISUALDATAEXPLORER_MENU_STYLE"));
        subViewMenuBar.setMenuType(5);
        subViewMenuBar.add(viewMenu);
        return subViewMenuBar;
    }

    /**
     * Maps a visual key to its display name, using the same resource keys as the items in
     * getVisualsMenu so that titles and items match.
     */
    private static String getLabel(String key, DataExplorerModelInterface dataProvider, Locale locale) {
        if(key.equals("TABLE"))
            return RB.getStringResource("table.txt",locale);
        if(key.equals("COLOR_MAPPED_TABLE"))
            return RB.getStringResource("colorMappedTable.txt",locale);
        if(key.equals("BAR_CHART"))
            return RB.getStringResource("barChart.txt",locale);
        if(key.equals("PIE_CHART"))
            return RB.getStringResource("pieChart.txt",locale);
        if(key.equals("SCATTER_PLOT"))
            return RB.getStringResource("scatterPlot.txt",locale);
        if(key.equals("LINE_PLOT"))
            return RB.getStringResource("linePlot.txt",locale);
        if(key.equals("LINE_CHART"))
            return RB.getStringResource("lineChart.txt",locale);
        if(key.equals("BARLINE_CHART"))
            return RB.getStringResource("barLineChart.txt",locale);
        if(key.equals("TILE_CHART"))
            return RB.getStringResource("tileChart.txt",locale);
        // Returns null for any key that is not one of the nine visual types. Callers pass that
        // result straight into Message.format.
        return null;
    }
}
