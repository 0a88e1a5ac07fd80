/*
 * Renders the data explorer's toolbar as HTML. write builds a new MenuBar on each call, in this
 * order: the File, Data and View menus, a bookmark icon, any menus taken from the data viewer's
 * table menu bar, and then one toggle icon per visual type. Each visual icon's link calls the
 * explorer's client-side performAction with ADD or REMOVE, depending on whether that visual is
 * already in getVisuals(). The explorer must be supplied through the constructor or
 * setVisualDataExplorer before write runs. cleanUpResources is called on both exit paths.
 */
package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

import com.ralnoro.servlet.tbeans.BaseTransformation;
import com.ralnoro.servlet.tbeans.StyleInfo;
import com.ralnoro.servlet.tbeans.dataexplorer.html.DataViewer;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorer;
import com.ralnoro.servlet.tbeans.dataexplorer.html.VisualDataExplorerKeysInterface;
import com.ralnoro.servlet.tbeans.dataselectors.html.ActionProviderMenuBar;
import com.ralnoro.servlet.tbeans.menubar.html.Menu;
import com.ralnoro.servlet.tbeans.menubar.html.MenuBar;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class ToolBar extends BaseTransformation implements VisualDataExplorerKeysInterface {

    /**
     * Explorer whose model, visuals, styles, name and image location drive write; write calls
     * methods on it directly, so it must be set first.
     */
    private VisualDataExplorer viewer;

    /**
     * Each file name is appended to the explorer's image location; for example, "/images/" gives
     * "/images/BarChart.gif".
     */
    private static final String tableViewerImage = "TableViewer.gif";
    private static final String colorTableImage = "ColorMappedTable.gif";
    private static final String barChartImage = "BarChart.gif";
    private static final String lineChartImage = "LineChart.gif";
    private static final String pieChartImage = "PieChart.gif";
    private static final String scatterPlotImage = "ScatterPlot.gif";
    private static final String linePlotImage = "LinePlot.gif";
    private static final String barLineImage = "BarLineChart.gif";
    private static final String tileChartImage = "TileChart.gif";
    private static final String bookmarkImage = "Bookmark.gif";
    private static final String menuDividerImage = "MenuDivider.gif";

    /**
     * These suffixes close the script call opened by performActionUrlPrefix; for example, the
     * prefix for a viewer named vde plus "PIE_CHART" plus ADD_SCRIPT_SUFFIX gives
     * javascript:vde.performAction('PIE_CHART','ADD').
     */
    private static final String ADD_SCRIPT_SUFFIX = "','ADD')";
    private static final String REMOVE_SCRIPT_SUFFIX = "','REMOVE')";
    

    /**
     * Leaves viewer null, so setVisualDataExplorer has to be called before write.
     */
    public ToolBar() {

    }

    public ToolBar(VisualDataExplorer v) {
        setVisualDataExplorer(v);
    }


    public void write(PrintWriter out) throws IOException {
        // A hidden toolbar writes nothing but still releases its resources.
        if (!isVisible()) {
            cleanUpResources();
            return;
        }

        ActionProviderMenuBar apmb = null;
        MenuBar mb = null;

        VisualDataExplorer v = getVisualDataExplorer();
        String imageLoc = v.getImageLocation();

        // The data viewer is consulted only when the explorer's model wraps an underlying model;
        // otherwise apmb and mb stay null and no menus are borrowed.
        if(v.getModel().getModel() != null) {
        // Update visuals before reading the data viewer's menus
        DataViewer dataViewer = (DataViewer)v.getComponent("VISUALDATAEXPLORER_DATAVIEWER");
        dataViewer.updateVisuals();

        // Now get the tablemenubar for the dataviewer, in order to grab the 
        // menus 
    	BaseTransformation tableMenuBar = dataViewer.getTableMenuBar();

        // The cast through Object keeps this instanceof test compiling however the static types of
        // BaseTransformation and ActionProviderMenuBar relate.
        if( (Object) tableMenuBar instanceof ActionProviderMenuBar ) {
				apmb = (ActionProviderMenuBar) (Object) tableMenuBar;
				// Explicitly set the cellpadding to 3 of the internal menubar within apmb
				apmb.getSelectorMenubar().setCellPadding(3);
			}
			else if(tableMenuBar instanceof MenuBar ) {
				mb = (MenuBar) tableMenuBar;
				// Padding 3 matches the padding set on the toolbar itself at the end of write.
				mb.setCellPadding(3);
			}
        }
        // Decides the visual set: non-OLAP adds a line chart, while OLAP adds a color-mapped table
        // and a tile chart.
        boolean olap = v.getModel().isOLAP();

        List selectedVisuals = v.getVisuals();


        // The toolbar is rebuilt on each write, so menu state never carries over between requests.
        MenuBar tb = new MenuBar();

        // Add bookmark menu
        Menu bookmarkMenu = new Menu(null, imageLoc + bookmarkImage);
        bookmarkMenu.setAlternateText(

			RB.getStringResource("bookMarkMenu.txt", getLocale()));
        bookmarkMenu.setTitle(RB.getStringResource("bookMarkMenu.txt", getLocale()));
        // Builds a servlet URL that names DataViewer and the WRITE_BOOKMARK action; for context
        // "/app" and viewer "vde", the icon runs
        // javascript:vde.openBookmark('/app/MethodInvocationServlet?CLASS_PARAMETER=...DataViewer&sas_vde_action=WRITE_BOOKMARK&sas_viewer_name=vde').
        String link = this.getRequest().getContextPath() + "/MethodInvocationServlet?CLASS_PARAMETER=" 
        + com.ralnoro.servlet.tbeans.dataexplorer.html.DataViewer.class.getName()
        + "&" + "sas_vde_action=WRITE_BOOKMARK&sas_viewer_name=" + v.getName();
        bookmarkMenu.setURL("javascript:" + v.getName()+".openBookmark('"
        		+ link + "')");

        // The File, Data and View menus always come first and are separated by non-breaking
        // spaces.
        tb.add(MenuUtil.getMenu("VISUALDATAEXPLORER_FILE", v));
        tb.addSeparator("&nbsp;");
        tb.add(MenuUtil.getMenu("VISUALDATAEXPLORER_DATA", v));
        tb.addSeparator("&nbsp;");
        tb.add(MenuUtil.getMenu("VISUALDATAEXPLORER_VIEW", v));

        // Add divider
        tb.addSeparator("<img src='" + imageLoc + menuDividerImage + "'/>");


        tb.add(bookmarkMenu);

		ArrayList menusToAdd = null;

		// ActionProviderMenuBar is tested first, matching the order of the type checks above.
		if(apmb != null)
			menusToAdd = apmb.getMenus();
		else if(mb != null)
			menusToAdd = mb.getMenus();

		// Borrowed menus are appended after the bookmark in their original order; a null list adds
		// nothing.
		if(menusToAdd != null) {
			for(int i = 0; i < menusToAdd.size(); i++) {

				tb.add((Menu) menusToAdd.get(i));
			}
		}
        // Add divider
        tb.addSeparator("<img  src='" + imageLoc + menuDividerImage + "'/>");

        
        // The viewer name becomes the JavaScript object on which performAction is called, so it
        // must match the client-side object of that name.
        String performActionUrlPrefix = "javascript:" + v.getName()+".performAction('";
        Menu barChartMenu = new Menu(null, imageLoc +  barChartImage);

        // The highlight style is read once from the explorer's style map and then stored under
        // MENU_LINK in each selected visual's menu.
        StyleInfo selectedStyle = (StyleInfo)v.getStyleMap().get("VISUALDATAEXPLORER_SELECTED_MENU_STYLE");                                                              

        // A visual already shown gets a REMOVE link and the highlight; any other visual gets an
        // ADD link, so each click toggles that visual.
        if(selectedVisuals.contains("BAR_CHART") ) {
             barChartMenu.setURL(performActionUrlPrefix + "BAR_CHART"
                 + REMOVE_SCRIPT_SUFFIX);
             barChartMenu.getStyleMap().put("MENU_LINK", selectedStyle);
        }
        else {
            barChartMenu.setURL(performActionUrlPrefix + "BAR_CHART"
            + ADD_SCRIPT_SUFFIX);
        }
        barChartMenu.setTitle(RB.getStringResource("barChart.txt", getLocale()));

        
        Menu barLineChartMenu = new Menu(null, imageLoc + barLineImage);

        if(selectedVisuals.contains("BARLINE_CHART") ) {
            barLineChartMenu.setURL(performActionUrlPrefix + "BARLINE_CHART" 
                + REMOVE_SCRIPT_SUFFIX);
            barLineChartMenu.getStyleMap().put("MENU_LINK", selectedStyle);
        }
        else {
            barLineChartMenu.setURL(performActionUrlPrefix + "BARLINE_CHART"
               + ADD_SCRIPT_SUFFIX);
        }
        barLineChartMenu.setTitle(RB.getStringResource("barLineChart.txt", getLocale()));

        // Stays null for OLAP; the later add is guarded by the same !olap test, so a null menu is
        // never added.
        Menu lineChartMenu =null;
        if (!olap) {
		        lineChartMenu = new Menu(null, imageLoc + lineChartImage);

		        if(selectedVisuals.contains("LINE_CHART") ) {
		            lineChartMenu.setURL(performActionUrlPrefix + "LINE_CHART"
		                + REMOVE_SCRIPT_SUFFIX);
		            lineChartMenu.getStyleMap().put("MENU_LINK", selectedStyle);
		        }
		        else {
		            lineChartMenu.setURL(performActionUrlPrefix + "LINE_CHART" 
		                + ADD_SCRIPT_SUFFIX);
		        }
             lineChartMenu.setTitle(RB.getStringResource("lineChart.txt", getLocale()));
        }

        Menu linePlotMenu = new Menu(null, imageLoc + linePlotImage);

        if(selectedVisuals.contains("LINE_PLOT") ) {
            linePlotMenu.setURL(performActionUrlPrefix + "LINE_PLOT"
            + REMOVE_SCRIPT_SUFFIX);
            linePlotMenu.getStyleMap().put("MENU_LINK", selectedStyle);
        }
        else {
            linePlotMenu.setURL(performActionUrlPrefix + "LINE_PLOT"
            + ADD_SCRIPT_SUFFIX);
        }
             linePlotMenu.setTitle(RB.getStringResource("linePlot.txt", getLocale()));

        Menu pieChartMenu = new Menu(null, imageLoc + pieChartImage);

        if(selectedVisuals.contains("PIE_CHART") ) {
            pieChartMenu.setURL(performActionUrlPrefix + "PIE_CHART"
            + REMOVE_SCRIPT_SUFFIX);
            pieChartMenu.getStyleMap().put("MENU_LINK", selectedStyle);
        }
        else {
            pieChartMenu.setURL(performActionUrlPrefix + "PIE_CHART"
            + ADD_SCRIPT_SUFFIX);
        }
             pieChartMenu.setTitle(RB.getStringResource("pieChart.txt", getLocale()));

        Menu scatterPlotMenu = new Menu(null, imageLoc + scatterPlotImage);

        if(selectedVisuals.contains("SCATTER_PLOT") ) {
            scatterPlotMenu.setURL(performActionUrlPrefix + "SCATTER_PLOT"
                + REMOVE_SCRIPT_SUFFIX);
            scatterPlotMenu.getStyleMap().put("MENU_LINK", selectedStyle);
        }
        else {
             scatterPlotMenu.setURL(performActionUrlPrefix + "SCATTER_PLOT"
                + ADD_SCRIPT_SUFFIX);
        }
             scatterPlotMenu.setTitle(RB.getStringResource("scatterPlot.txt", getLocale()));

        // The tile chart and color-mapped table menus are always built but are added only for
        // OLAP.
        Menu tileChartMenu = new Menu(null, imageLoc + tileChartImage);

        if(selectedVisuals.contains("TILE_CHART") ) {
            tileChartMenu.setURL(performActionUrlPrefix + "TILE_CHART"
                + REMOVE_SCRIPT_SUFFIX);
            tileChartMenu.getStyleMap().put("MENU_LINK", selectedStyle);
        }
        else {
            tileChartMenu.setURL(performActionUrlPrefix + "TILE_CHART"
                + ADD_SCRIPT_SUFFIX);
        }
             tileChartMenu.setTitle(RB.getStringResource("tileChart.txt", getLocale()));

        Menu tableMenu = new Menu(null, imageLoc + tableViewerImage);

        if(selectedVisuals.contains("TABLE") ) {
            tableMenu.setURL(performActionUrlPrefix + "TABLE"
                + REMOVE_SCRIPT_SUFFIX);
            tableMenu.getStyleMap().put("MENU_LINK", selectedStyle);
        }
        else {
            tableMenu.setURL(performActionUrlPrefix + "TABLE"
                + ADD_SCRIPT_SUFFIX);
        }
             tableMenu.setTitle(RB.getStringResource("table.txt", getLocale()));

        Menu colorMappedTableMenu= new Menu(null, imageLoc + colorTableImage);

        if(selectedVisuals.contains("COLOR_MAPPED_TABLE") ) {
            colorMappedTableMenu.setURL(performActionUrlPrefix + "COLOR_MAPPED_TABLE"
                + REMOVE_SCRIPT_SUFFIX);
            colorMappedTableMenu.getStyleMap().put("MENU_LINK", selectedStyle);
        }
        else {
            colorMappedTableMenu.setURL(performActionUrlPrefix + "COLOR_MAPPED_TABLE"
                + ADD_SCRIPT_SUFFIX);
        }


       colorMappedTableMenu.setTitle(RB.getStringResource("colorMappedTable.txt", getLocale()));



        // For OLAP, there is no line chart, and the order is different
        
        if(olap) {
            // OLAP order: color-mapped table, table, bar, pie, scatter, line plot, bar-line, tile.
            // Non-OLAP order: table, bar, pie, scatter, line plot, bar-line, line chart.
            tb.add(colorMappedTableMenu);
        }

        tb.add(tableMenu);

        tb.add(barChartMenu);

        tb.add(pieChartMenu);

        tb.add(scatterPlotMenu);

        tb.add(linePlotMenu);

        tb.add(barLineChartMenu);

        if(!olap) {
            tb.add(lineChartMenu);
        }

        if(olap) {
            tb.add(tileChartMenu);
        }
         

        tb.setCellPadding(3);        
        // The request is passed on so the menu bar can render against the same request as this
        // toolbar.
        tb.setRequest(getRequest());
        tb.setMenuType(5);
        tb.write(out);

        // Resources are released only after the toolbar has been written out.
        cleanUpResources();
        
    }


    /**
     * Must be called before write unless the explorer was passed to the constructor.
     */
    public void setVisualDataExplorer(VisualDataExplorer v) {
        viewer = v;
    }

    public VisualDataExplorer getVisualDataExplorer() {
        return viewer;
    }
}
