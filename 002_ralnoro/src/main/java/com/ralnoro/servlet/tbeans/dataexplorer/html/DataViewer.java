/*
 * Renders the visuals chosen in a visual data explorer as HTML for a servlet response. These are a
 * table, an OLAP color-mapped table and seven chart kinds, each wrapped in an expand/collapse
 * frame and placed one per row of a layout table. setModel wraps the model's BusinessQuery in
 * either an OLAP data-set adapter or a relational table-model adapter, chosen by the model's OLAP
 * flag. The lazily built components then refresh their data from that adapter on every call. write
 * handles request actions, edits the explorer's visual list, builds a COMPONENTn dictionary with a
 * matching layout template, and renders both. A static servletInvocationMethod serves bookmark and
 * PDF print requests, using the explorer stored in the session.
 */
package com.ralnoro.servlet.tbeans.dataexplorer.html;

import com.ralnoro.actionprovider.ActionOrderList;
import com.ralnoro.actionprovider.ActionProviderViewInterface;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.dataexplorer.DataExplorerModelInterface;
import com.ralnoro.dataexplorer.Util;
import com.ralnoro.graphics.components.GraphOLAPDataSet;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.graphics.components.barchart.BarChartDataModel;
import com.ralnoro.graphics.components.barchart.BarChartTableDataModel;
import com.ralnoro.graphics.components.barlinechart.BarLineChartDataModel;
import com.ralnoro.graphics.components.barlinechart.BarLineChartTableDataModel;
import com.ralnoro.graphics.components.linechart.LineChartDataModel;
import com.ralnoro.graphics.components.linechart.LineChartTableDataModel;
import com.ralnoro.graphics.components.lineplot.LinePlotDataModel;
import com.ralnoro.graphics.components.lineplot.LinePlotTableDataModel;
import com.ralnoro.graphics.components.piechart.PieChartDataModel;
import com.ralnoro.graphics.components.piechart.PieChartTableDataModel;
import com.ralnoro.graphics.components.scatterplot.ScatterPlotDataModel;
import com.ralnoro.graphics.components.scatterplot.ScatterPlotTableDataModel;
import com.ralnoro.graphics.components.tilechart.TileChartDataModel;
import com.ralnoro.graphics.components.tilechart.TileChartTableDataModel;
import com.ralnoro.iquery.dataretrieval.OfflineResultSetConfiguration;
import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.dataretrieval.RetrievalPolicy;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.servlet.tbeans.BaseCompositeTransformation;
import com.ralnoro.servlet.tbeans.BaseTransformation;
import com.ralnoro.servlet.tbeans.StyleInfo;
import com.ralnoro.servlet.tbeans.TransformationInterface;
import com.ralnoro.servlet.tbeans.dataexplorer.selectors.BookmarkSelector;
import com.ralnoro.servlet.tbeans.dataexplorer.selectors.MenuUtil;
import com.ralnoro.servlet.tbeans.dataselectors.html.ActionProviderMenuBar;
import com.ralnoro.servlet.tbeans.dataselectors.html.OLAPMenuBar;
import com.ralnoro.servlet.tbeans.dataselectors.html.RelationalMenuBar;
import com.ralnoro.servlet.tbeans.form.html.Image;
import com.ralnoro.servlet.tbeans.graphics.BaseBarChart;
import com.ralnoro.servlet.tbeans.graphics.BaseBarLineChart;
import com.ralnoro.servlet.tbeans.graphics.BaseLineChart;
import com.ralnoro.servlet.tbeans.graphics.BaseLinePlot;
import com.ralnoro.servlet.tbeans.graphics.BasePieChart;
import com.ralnoro.servlet.tbeans.graphics.BaseScatterPlot;
import com.ralnoro.servlet.tbeans.graphics.BaseTileChart;
import com.ralnoro.servlet.tbeans.graphics.html.BarChart;
import com.ralnoro.servlet.tbeans.graphics.html.BarLineChart;
import com.ralnoro.servlet.tbeans.graphics.html.LineChart;
import com.ralnoro.servlet.tbeans.graphics.html.LinePlot;
import com.ralnoro.servlet.tbeans.graphics.html.PieChart;
import com.ralnoro.servlet.tbeans.graphics.html.ScatterPlot;
import com.ralnoro.servlet.tbeans.graphics.html.TileChart;
import com.ralnoro.servlet.tbeans.html.Button;
import com.ralnoro.servlet.tbeans.html.ExpandCollapse;
import com.ralnoro.servlet.tbeans.menubar.html.Menu;
import com.ralnoro.servlet.tbeans.menubar.html.MenuBar;
import com.ralnoro.servlet.tbeans.navigationbar.BaseNavigationBar;
import com.ralnoro.servlet.tbeans.olapgraphics.html.OLAPBarChart;
import com.ralnoro.servlet.tbeans.olapgraphics.html.OLAPBarLineChart;
import com.ralnoro.servlet.tbeans.olapgraphics.html.OLAPLinePlot;
import com.ralnoro.servlet.tbeans.olapgraphics.html.OLAPPieChart;
import com.ralnoro.servlet.tbeans.olapgraphics.html.OLAPScatterPlot;
import com.ralnoro.servlet.tbeans.olapgraphics.html.OLAPTileChart;
import com.ralnoro.servlet.tbeans.olaptableview.html.GraphOLAPTableViewComposite;
import com.ralnoro.servlet.tbeans.olaptableview.html.OLAPDrillState;
import com.ralnoro.servlet.tbeans.olaptableview.html.OLAPTableView;
import com.ralnoro.servlet.tbeans.olaptableview.html.OLAPTableViewComposite;
import com.ralnoro.servlet.tbeans.tableview.html.TableView;
import com.ralnoro.servlet.tbeans.tableview.html.TableViewComposite;
import com.ralnoro.servlet.util.BaseUtil;
import com.ralnoro.servlet.util.ComponentPropertyManager;
import com.ralnoro.servlet.util.QueryConnectorManager;
import com.ralnoro.storage.iquery.BusinessQueryToOLAPDataSetAdapter;
import com.ralnoro.storage.iquery.BusinessQueryToTableModelAdapter;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.text.Message;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.swing.table.DefaultTableModel;

/**
* This class is a data viewer that renders the tables or charts based on the DataExplorerModelInterface installed.
* Additionally, it has several properties that controls the display of the visual.
 */

public class DataViewer extends BaseCompositeTransformation {

	/**
	 * Adapter that setModel creates once for an OLAP query and refreshes on later calls. setModel
	 * then passes it to setOLAPBusinessQueryAdapter, so olapBQAdapter refers to the same object,
	 * and the getters and charts read it through that field.
	 */
	private BusinessQueryToOLAPDataSetAdapter OLAPBusinessQueryAdapter;

	/**
	 * Source of the query: its getModel() result is used only when it is a BusinessQuery,
	 * otherwise adapters are left alone and result-item counting returns -1.
	 */
	private DataExplorerModelInterface model;

	/**
	 * Copied from model.isOLAP() in setModel and read through isOLAPMap; it picks OLAP or
	 * relational component classes everywhere. It stays false when the model is null.
	 */
	private boolean olap;
	
	/**
	 * Relational adapter used by the table, the charts and applied filters when olap is false.
	 * validateRelationalModelResultSetConfig replaces it whenever offline result set mode has to
	 * change.
	 */
	private BusinessQueryToTableModelAdapter relationalBQAdapter;
	/**
	 * Adapter returned by getOLAPBusinessQueryAdapter; it is only assigned through
	 * setOLAPBusinessQueryAdapter, which also repoints graphOlap at it.
	 */
	private BusinessQueryToOLAPDataSetAdapter olapBQAdapter;

	/**
	 * Owning explorer, which supplies the visual list, style map, image location, page sizes and
	 * the client-side object name used in generated scripts.
	 */
	private VisualDataExplorer vde;
	
	// Graph components
	private static GraphStyle graphStyle = new GraphStyle(100015);
	
	/**
	 * Each chart component is created on the first call of its getter and cached between requests,
	 * while its paired data model is passed back through a Util update helper on every getter
	 * call.
	 */
	private BaseBarChart barChart;
	private BarChartDataModel barChartModel;

	private BaseBarLineChart barLineChart;
	private BarLineChartDataModel barLineChartModel;

	private BaseLineChart lineChart;
	private LineChartDataModel lineChartModel;

	private BaseLinePlot linePlot;
	private LinePlotDataModel linePlotModel;

	private BasePieChart pieChart;
	private PieChartDataModel pieChartModel;

	private BaseScatterPlot scatterPlot;
	private ScatterPlotDataModel scatterPlotModel;

	private BaseTileChart tileChart;
	private TileChartDataModel tileChartModel;

	/**
	 * Graph view shared by all OLAP chart updates. updateGraphOLAPDataSet creates it on first use
	 * and afterwards only changes its delegate to the current olapBQAdapter.
	 */
	private GraphOLAPDataSet graphOlap;

        // Table data 
	private BaseCompositeTransformation table;
	/**
	 * Built only for OLAP models, so it stays null for relational ones and getColorMappedTable
	 * then returns null.
	 */
	private BaseCompositeTransformation colorTable;

        // Expand collapse wrapper compsites
	private ExpandCollapse barChartEC;
	/**
	 * Wrapper frames cached per visual so they survive between requests; getVisual creates each on
	 * first use and refreshes its content every call.
	 */
	private ExpandCollapse barLineChartEC;
	private ExpandCollapse lineChartEC;
	private ExpandCollapse linePlotEC;
	private ExpandCollapse pieChartEC;
	private ExpandCollapse scatterPlotEC;
	private ExpandCollapse tileChartEC;
	/**
	 * Wrapper for the table visual; resetRelationalViewers clears it so the next getVisual call
	 * builds a new one around the current table.
	 */
	private ExpandCollapse tableEC;
	private ExpandCollapse colorTableEC;
	/**
	 * Drill path component for OLAP tables, created once in getOLAPDrillState and given the
	 * current OLAP adapter on each call.
	 */
	private OLAPDrillState drillState;
	private ExpandCollapse drillStateEC;
	/**
	 * Frame for the applied-filters block rendered by write above the visuals; created once, then
	 * its content is rebuilt every call.
	 */
	private ExpandCollapse appliedFiltersEC;
		
	/**
	 * Once true, write no longer calls updateVisuals itself. Nothing in this class sets it back to
	 * false.
	 */
	private boolean visualsUpdated;
	/**
	 * Toggled or cleared by updateVisuals from request actions; write shows the drill path only
	 * when this is true and the model is OLAP.
	 */
	private boolean drillStateVisible;
	/**
	 * Toggled or cleared by updateVisuals; when true, write renders getAppliedFilters above the
	 * visuals.
	 */
	private boolean appliedFiltersVisible;
	/**
	 * Selector name to menu URL, rebuilt by each getTableMenuBar call with a valid model and
	 * results. It is set to null when the bar shows only disabled icons.
	 */
	private Map selectorActions;
        // Store if the model (BusinessQuery) is in the valid state
        // This flag is updated in the setModel method.
        private boolean validModel;
        // Default empty table used when there are no selected query items 
        private TableView defaultEmptyTable;
	// OLAP Table View related constants
	private final static String VDE_OLAP_TABLEVIEW_SUPPORT = "VDE_OLAP_TABLEVIEW_SUPPORT";
	 
        /**
         * Image file names are appended to the explorer's image location to form each icon path,
         * e.g. a location of img/ gives img/DataViewerMax.gif.
         */
        private final static String dataViewerMaxImage = "DataViewerMax.gif";
        private final static String dataViewerMinImage = "DataViewerMin.gif";
        private final static String dataViewerCloseImage = "DataViewerClose.gif";

	/**
	 * Icons shown in each visual's wrapper next to its localized title.
	 */
	private final static String tableViewerImage = "TableViewer.gif";
	private final static String colorTableImage = "ColorMappedTable.gif";
	
        private final static String barChartImage = "BarChart.gif";
        private final static String lineChartImage = "LineChart.gif";
        private final static String pieChartImage = "PieChart.gif";
        private final static String scatterPlotImage = "ScatterPlot.gif";
        private final static String linePlotImage = "LinePlot.gif";
        private final static String barLineImage = "BarLineChart.gif";
        private final static String tileChartImage = "TileChart.gif";
	
	/**
	 * Enabled icons replace the action labels in getTableMenuBar. The disabled variants are used
	 * when the model is invalid or has no result items.
	 */
	private final static String findImage = "Search.gif";	
	private final static String rankImage = "TopTen.gif";	
	private final static String calculatedItemImage = "CalculatedItem.gif";	
	private final static String filtersImage = "Filters.gif";	
	private final static String totalImage = "total.gif";	
	private final static String findDisabledImage = "SearchDisabled.gif";	
	private final static String rankDisabledImage = "TopTenDisabled.gif";	
	private final static String calculatedItemDisabledImage = "CalculatedItemDisabled.gif";	
	private final static String filtersDisabledImage = "FiltersDisabled.gif";
	private final static String totalDisabledImage = "TotalDisabled.gif";  
		
	/**
	 * Templates set on the composite tables and on every expand/collapse wrapper.
	 */
	private final static String TABLEVIEW_TEMPLATE = "VisualDataExplorerTableView.html";
	private final static String OLAPTABLEVIEW_TEMPLATE = "VisualDataExplorerOLAPTableView.html";	
	private final static String GRAPHOLAPTABLEVIEW_TEMPLATE = "VisualDataExplorerGraphOLAPTableView.html";	
	private final static String EXPANDCOLLAPSE_TEMPLATE = "VisualDataExplorerExpandCollapse.html";
        
	// Dictionary for ExpandCollapse component template 
	private final static String MENU = "MENU";
	/**
	 * Keys for components and dictionary entries in the expand/collapse template.
	 */
	private final static String IMAGE = "IMAGE";
	private final static String TITLE_ID = "TITLE_ID";
	/**
	 * Template key under which a table wrapper receives the table's column navigation bar, so
	 * paging controls appear in the frame rather than inside the table composite.
	 */
	private final static String TABLE_COLUMN_NAVIGATIONBAR = "TABLE_COLUMN_NAVIGATIONBAR";

	/**
	 * Markup fragments used both for the layout template and for the filter and drill path blocks
	 * written directly in write.
	 */
	private final static String LINE_BREAK = "<br>";
	// Dictionary for DataViewer component template
	private final static String TABLE_BEGIN = "<table border='0' cellpadding='0' cellspacing='12' width='100%'>";
	private final static String TABLE_END = "</table>" ;
	private final static String ROW_BEGIN = "<tr>";
	private final static String ROW_END = "</tr>";
	private final static String CELL_BEGIN = "<td>";
	private final static String CELL_END = "</td>";
	/**
	 * Prefix for layout slots. Slot i is COMPONENTi in both getLayoutTemplate and
	 * getComponentsMap, so both must walk the same visual list in the same order.
	 */
	private final static String COMPONENT_KEY = "COMPONENT";
	private final static String DIV_ID = "<div id=";

	// Action arguments
	private final static String ACTION = "action";
	/**
	 * Values of the action request parameter handled by updateVisuals and write.
	 */
	private final static String ADD = "ADD";
	private final static String REMOVE = "REMOVE";
	private final static String UP = "UP";
	private final static String DOWN = "DOWN";
	private final static String REPLACE = "REPLACE";
	private final static String REFRESH = "REFRESH";
	private final static String TOGGLE_DRILLSTATE = "TOGGLE_DRILLSTATE";
	private final static String TOGGLE_APPLIEDFILTERS = "TOGGLE_APPLIEDFILTERS";
	private final static String REMOVE_DRILLSTATE = "REMOVE_DRILLSTATE";
	private final static String REMOVE_APPLIEDFILTERS = "REMOVE_APPLIEDFILTERS";
	private final static String REMOVE_ROW_FILTER = "REMOVE_ROW_FILTER";
	private final static String REMOVE_COLUMN_FILTER = "REMOVE_COLUMN_FILTER";
	/**
	 * Values of the sas_vde_action request parameter dispatched by servletInvocationMethod.
	 */
	private final static String WRITE_BOOKMARK = "WRITE_BOOKMARK";	
	private final static String SAVE_BOOKMARK = "SAVE_BOOKMARK";		
	private final static String PRINT = "PRINT";
			
	/**
	 * Target names for the two fixed blocks; getExpandCollapse gives them the explorer's title
	 * style, unlike the visual wrappers.
	 */
	private final static String APPLIED_FILTERS = "APPLIED_FILTERS";
	private final static String DRILL_STATE = "DRILL_STATE";
	/**
	 * Opening tags left inside an open class attribute; callers append a style class id and then
	 * close the quote and the tag.
	 */
	private final static String DRILL_STATE_DIV = "<div id='DRILL_STATE' class='";
	private final static String APPLIED_STATE_DIV = "<div id='APPLIED_FILTERS' class='";
        private final static String EMPTY_TABLE_DIV = "<div id='TABLE' class='";
        private final static String EMPTY_COLORTABLE_DIV = "<div id='COLOR_MAPPED_TABLE' class='";
	private final static String END_DIV = "</div>";
	/**
	 * Suffixes added to a target name, so BAR_CHART gives the wrapper name BAR_CHART_EC and the
	 * title id BAR_CHART_EC_TITLE.
	 */
	private final static String EXPAND_COLLAPSE_TITLE = "_EC_TITLE";
	private final static String EXPAND_COLLAPSE_PREFIX = "_EC";
	
	/**
	 * Current relational retrieval policy. While it is null, isUsingOfflineResultSets reports
	 * true.
	 */
	private RetrievalPolicy retrievalPolicy;
	/**
	 * Connector passed to each new relational adapter and to PDF printing; it must be set before
	 * an adapter is built for it to be used.
	 */
	private QueryConnector queryConnector;
	/**
	 * Resource-bundle key prefixes. RB_KEY2 reads table-view column labels from the table-view
	 * support bundle instead of this class's own.
	 */
	protected final static String RB_KEY = "DataViewer.";
	protected final static String RB_KEY2 = "BaseTableViewSupport.";
	
	// Public constructors
	
	public DataViewer() {
		// Starts with no model, so olap stays false and validModel true until setModel is called
		// with a real model.
		this(null);
	}

	/**
	 * Display defaults are set before setModel, so a null model leaves them untouched. With a
	 * model, setModel may build an adapter here, before any explorer or query connector is
	 * attached. In that case the relational block size falls back to 20.
	 */
	public DataViewer(DataExplorerModelInterface model) {
		setName("DataViewer");
                defaultEmptyTable = null;
                olap = false;
		this.drillStateVisible = true;
		this.appliedFiltersVisible = true;
                this.validModel = true;
		setModel(model);
	}
	
	// Protected get methods

	protected void setBarChart(BaseBarChart chart) {
		// Installs a chart that getBarChart will reuse instead of building its own; its data model
		// is still refreshed on the next getBarChart call.
		barChart = chart;
	}
	
	/**
	 * Builds the bar chart once, choosing the OLAP or relational class from the olap flag at that
	 * first call. Every call then refreshes the data model from the matching adapter and binds the
	 * current request and response. For OLAP the model starts null and the update helper also gets
	 * graphOlap. Only this chart also receives an id.
	 */
	protected BaseBarChart getBarChart() {
		if (barChart == null) {
			if (isOLAPMap()) {
				barChart = new OLAPBarChart();
			} else {
				barChart = new BarChart();
				barChartModel = new BarChartTableDataModel();	
			}
			barChart.applyGraphStyle(graphStyle);
			Util.setDefaultsForGraphModel(barChart.getGraphModel());
			barChart.setName("BAR_CHART");
			barChart.setId("BAR_CHART");
			barChart.setActionProvider(null);
		} 
		if (isOLAPMap()) {
			// The OLAP path reads data through the same graphOlap object shared by all OLAP
			// charts, so repointing graphOlap affects every chart at once.
			barChartModel = Util.updateBarChartModel(barChartModel, this.getOLAPBusinessQueryAdapter(), graphOlap);
		} else {
			barChartModel = Util.updateBarChartModel (barChartModel, this.getRelationalBusinessQueryAdapter());
		}
		barChart.setDataModel(barChartModel);
		barChart.setRequest(getRequest());
		barChart.setResponse(getResponse());
			
		return barChart;
	}

	/**
	 * Line charts exist only for relational models. For OLAP the method returns the lineChart
	 * field unchanged, which reinitialize sets to null.
	 */
	protected BaseLineChart getLineChart(){
		if (!isOLAPMap()) {
			if (lineChart == null) {
				lineChart = new LineChart();
				lineChartModel = new LineChartTableDataModel();
				lineChart.applyGraphStyle(graphStyle);
				Util.setDefaultsForGraphModel(lineChart.getGraphModel());
				lineChart.setName("LINE_CHART");
				lineChart.setActionProvider(null);
			}
			lineChartModel = Util.updateLineChartModel (lineChartModel, this.getRelationalBusinessQueryAdapter());
			lineChart.setDataModel(lineChartModel);
			lineChart.setRequest(getRequest());
			lineChart.setResponse(getResponse());
		}
		return lineChart;
	}

	/**
	 * Same build-once and refresh-every-call pattern as the bar chart. Here the action provider is
	 * cleared only for the OLAP variant.
	 */
	protected BaseBarLineChart getBarLineChart() {
		if (barLineChart == null) {
			if (isOLAPMap()) {
				barLineChart = new OLAPBarLineChart();
				barLineChart.setActionProvider(null);
			} else {
				barLineChart = new BarLineChart();
				barLineChartModel = new BarLineChartTableDataModel();
			}
			barLineChart.applyGraphStyle(graphStyle);
			Util.setDefaultsForGraphModel(barLineChart.getGraphModel());
			barLineChart.setName("BARLINE_CHART");
		}
		if (isOLAPMap()) {
			barLineChartModel = Util.updateBarLineChartModel (barLineChartModel, this.getOLAPBusinessQueryAdapter(), graphOlap);
		} else {
			barLineChartModel = Util.updateBarLineChartModel (barLineChartModel, this.getRelationalBusinessQueryAdapter());
		}
		barLineChart.setDataModel(barLineChartModel);
		barLineChart.setRequest(getRequest());
		barLineChart.setResponse(getResponse());
			
		return barLineChart;
	}
	
	/**
	 * Line plot built once per component life, with its data refreshed from the adapter that
	 * matches the olap flag on each call.
	 */
	protected BaseLinePlot getLinePlot() {
		if (linePlot == null) {
			if (isOLAPMap()) {
				linePlot = new OLAPLinePlot();
			} else {
				linePlot = new LinePlot();
				linePlotModel = new LinePlotTableDataModel();
			}
			linePlot.applyGraphStyle(graphStyle);
			Util.setDefaultsForGraphModel(linePlot.getGraphModel());
			linePlot.setName("LINE_PLOT");
			linePlot.setActionProvider(null);
		}
		if (isOLAPMap()) {
			linePlotModel = Util.updateLinePlotModel (linePlotModel, this.getOLAPBusinessQueryAdapter(), graphOlap);
		} else {
			linePlotModel = Util.updateLinePlotModel (linePlotModel, this.getRelationalBusinessQueryAdapter());
		}
		linePlot.setDataModel(linePlotModel);
		linePlot.setRequest(getRequest());
		linePlot.setResponse(getResponse());
			
		return linePlot;
	}
	
	/**
	 * Pie chart built once and refreshed per call; for OLAP the model is created by the update
	 * helper from null.
	 */
	protected BasePieChart getPieChart() {
		if (pieChart == null) {
			if (isOLAPMap()) {
				pieChart = new OLAPPieChart();
			} else {
				pieChart = new PieChart();
				pieChartModel = new PieChartTableDataModel();
			}
			pieChart.applyGraphStyle(graphStyle);
			Util.setDefaultsForGraphModel(pieChart.getGraphModel());
			pieChart.setName("PIE_CHART");
			pieChart.setActionProvider(null);
		} 
		if (isOLAPMap()) {
			pieChartModel = Util.updatePieChartModel (pieChartModel, this.getOLAPBusinessQueryAdapter(), graphOlap);
		} else {
			pieChartModel = Util.updatePieChartModel (pieChartModel, this.getRelationalBusinessQueryAdapter());
		}
		pieChart.setDataModel(pieChartModel);
		pieChart.setRequest(getRequest());
		pieChart.setResponse(getResponse());
			
		return pieChart;
	}

	/**
	 * Scatter plot built once and refreshed per call from the matching adapter.
	 */
	protected BaseScatterPlot getScatterPlot() {
		if (scatterPlot == null) {
			if (isOLAPMap()) {
				scatterPlot = new OLAPScatterPlot();
			} else {
				scatterPlot = new ScatterPlot();
				scatterPlotModel = new ScatterPlotTableDataModel();
			}
			scatterPlot.applyGraphStyle(graphStyle);
			Util.setDefaultsForGraphModel(scatterPlot.getGraphModel());
			scatterPlot.setName("SCATTER_PLOT");
			scatterPlot.setActionProvider(null);
		} 
		if (isOLAPMap()) {
			scatterPlotModel = Util.updateScatterPlotModel (scatterPlotModel, this.getOLAPBusinessQueryAdapter(), graphOlap);
		} else {
			scatterPlotModel = Util.updateScatterPlotModel (scatterPlotModel, this.getRelationalBusinessQueryAdapter());
		}
		scatterPlot.setDataModel(scatterPlotModel);
		scatterPlot.setRequest(getRequest());
		scatterPlot.setResponse(getResponse());
			
		return scatterPlot;
	}

	/**
	 * Tile chart built once and refreshed per call; unlike the other charts it also hides its
	 * gallery image.
	 */
	protected BaseTileChart getTileChart() {
		if (tileChart == null) {
			if (isOLAPMap()) {
				tileChart = new OLAPTileChart();
			} else {
				tileChart = new TileChart();
				tileChartModel = new TileChartTableDataModel();	
			}
			tileChart.applyGraphStyle(graphStyle);
			Util.setDefaultsForGraphModel(tileChart.getGraphModel());
			tileChart.setName("TILE_CHART");
			tileChart.setActionProvider(null);
			tileChart.setGalleryImageVisible(false);
		} 
		if (isOLAPMap()) {
			tileChartModel = Util.updateTileChartModel (tileChartModel, this.getOLAPBusinessQueryAdapter(), graphOlap);
		} else {
			tileChartModel = Util.updateTileChartModel (tileChartModel, this.getRelationalBusinessQueryAdapter());
		}
		tileChart.setDataModel(tileChartModel);
		tileChart.setRequest(getRequest());
		tileChart.setResponse(getResponse());
			
		return tileChart;
	}

	/**
	* Returns a warning message if the target has:
	* 0 rows or 0 columns 
         * A filter applied (that result to the empty table)
         @param target The target visual name
         @param rowCount The table content row count
         @param columnCount The table content column count
         @return table content String
	**/
	protected String getTableContent(String target, int rowCount, int columnCount) {
		// A zero row count is checked before the column count. The query's row-role steps then
		// decide between the real component and a notice. For example, rowCount 0 with two row
		// steps gives the rows-filtered notice, whose link sends REMOVE_ROW_FILTER; write handles
		// that by removing row step 0.
		if (rowCount == 0) {
			// Check if we have a fitler applied
			List filters = getOLAPBusinessQueryAdapter().getBusinessQuery().getSteps(Role.ROW);
			// With no row steps the empty result is not the work of a filter, so the ordinary
			// component is rendered instead of a notice.
			if (filters == null || filters.size() <= 0) {
				if (target.equals("TABLE")) {
					return getTable().toString();
				} else {
					return getColorMappedTable().toString();
				}
			} else {
				// A filter was applied that resulted in empty table result, return warning message		
				StringBuffer sb = new StringBuffer();
				if (target.equals("TABLE")) {
					sb.append(EMPTY_TABLE_DIV);
				} else {
					sb.append(EMPTY_COLORTABLE_DIV);
				}
				// The class id from the explorer's style map fills the open class attribute left
				// by the div prefix.
				sb.append(((StyleInfo)(getStyleMap().get("VISUALDATAEXPLORER_EMPTY_TABLE_STYLE"))).getClassid());
				sb.append("'>\n");
				sb.append(RB.getStringResource(RB_KEY,"rowsFiltered.txt",getLocale()));
				sb.append("  <a href=\"javascript: ");	
				// The link calls performAction on the client-side object named after the explorer,
				// passing an empty visual and the filter-removal action.
				sb.append(getVisualDataExplorer().getName()).append(".performAction('','").append(REMOVE_ROW_FILTER).append("')\">");
				sb.append(RB.getStringResource(RB_KEY, "removeRowFilter.txt", getLocale()));
				sb.append("</a>");
				sb.append("</div>");
				return sb.toString();				
			}
		} else if (columnCount == 0) {
			// Check if we have a fitler applied
			List filters = getOLAPBusinessQueryAdapter().getBusinessQuery().getSteps(Role.COLUMN);
			// Same test on the column-role steps, reached only when rows are present but columns
			// are not.
			if (filters == null || filters.size() <= 0) {
				if (target.equals("TABLE")) {
					return getTable().toString();
				} else {
					return getColorMappedTable().toString();
				}
			} else {
				// A filter was applied that resulted in empty table result, return warning message		
				StringBuffer sb = new StringBuffer();
				if (target.equals("TABLE")) {
					sb.append(EMPTY_TABLE_DIV);
				} else {
					sb.append(EMPTY_COLORTABLE_DIV);
				}
				sb.append(((StyleInfo)(getStyleMap().get("VISUALDATAEXPLORER_EMPTY_TABLE_STYLE"))).getClassid());
				sb.append("'>\n");
				sb.append(RB.getStringResource(RB_KEY,"columnsFiltered.txt",getLocale()));
				sb.append("  <a href=\"javascript: ");	
				sb.append(getVisualDataExplorer().getName()).append(".performAction('','").append(REMOVE_COLUMN_FILTER).append("')\">");
				sb.append(RB.getStringResource(RB_KEY, "removeColumnFilter.txt", getLocale()));
				sb.append("</a>");
				sb.append("</div>");
				return sb.toString();				
			}
		} 
		// Null when both counts are non-zero; getVisual only calls this method when at least one
		// count is zero.
		return null;
	}

	
	/**
	 * Builds the table composite once, OLAP or relational by the olap flag, and rebinds request
	 * and response on every call. The composite's own menu bar is hidden because getTableMenuBar
	 * builds a separate one from the same viewer.
	 */
	public BaseCompositeTransformation getTable() {
		if (table == null) {
			VisualDataExplorer vde = getVisualDataExplorer();
			// Page sizes come from the explorer. A column count of 0 or below -2 falls back to 5
			// columns for OLAP or 6 for relational. The row page size is set only under the same
			// condition and otherwise left at the view's own setting.
			int columnCount =  vde.getNumberOfColumns();
			int rowCount = vde.getNumberOfRows();
			if (isOLAPMap()) {
				table = new OLAPTableViewComposite();
				OLAPTableView tv = (OLAPTableView)(table.getComponent("OLAPTABLEVIEW_TABLEDATA"));
				// Selects the action support type so the OLAP table uses the explorer-specific
				// action set.
				tv.setActionSupportType(VDE_OLAP_TABLEVIEW_SUPPORT);
                                if (columnCount != 0 && columnCount > -2) {
					tv.setColumnPageSize(columnCount);                                
                                } else {
				        tv.setColumnPageSize(5);
                                }
                                if (rowCount != 0 && rowCount > -2) {
					tv.setRowPageSize(rowCount);                                
                                }
				((OLAPTableViewComposite)table).setActionProvider(getActionProvider());
				((OLAPTableViewComposite)table).setModel(getOLAPBusinessQueryAdapter());
				((ActionProviderMenuBar)(table.getComponent("OLAPTABLEVIEW_MENUBAR"))).setVisible(false);
				((OLAPDrillState)(table.getComponent("OLAPTABLEVIEW_DRILLSTATE"))).setVisible(false);
				// The OLAP drill state inside the composite is hidden because write renders its
				// own drill path block above the visuals.
				table.setTemplateFileName(OLAPTABLEVIEW_TEMPLATE);
			} else {
				// The relational composite receives its adapter in the constructor;
				// validateRelationalModelResultSetConfig later swaps it through setModel.
				table = new TableViewComposite(getRelationalBusinessQueryAdapter());
				table.setTemplateFileName(TABLEVIEW_TEMPLATE);
				((TableViewComposite)table).setActionProvider(getActionProvider());
				TableView tv = (TableView)(table.getComponent("TABLEVIEW_TABLEDATA"));
				// The data-item selector action is hidden both in the table and in its menu bar.
				tv.setActionVisible("DATAITEM_SELECTOR_ACTION", null, false);
                                if (columnCount != 0 && columnCount > -2) {
					tv.setColumnPageSize(columnCount);                                
                                } else {
				        tv.setColumnPageSize(6);
                                }
                                if (rowCount != 0 && rowCount > -2) {
					tv.setRowPageSize(rowCount);                                
                                }
				ActionProviderMenuBar tableMenuBar = (ActionProviderMenuBar)(table.getComponent("TABLEVIEW_MENUBAR"));
				tableMenuBar.setVisible(false);
				tableMenuBar.setActionVisible("DATAITEM_SELECTOR_ACTION", null, false);
			}
		}
		// Request and response are rebound on every call since the composite is cached across
		// requests.
		table.setRequest(getRequest());
		table.setResponse(getResponse());
		return table;
	}
	
	/**
	 * Builds the color-mapped table only for OLAP models, applying the same page-size rules as the
	 * OLAP table. Its menu bar and drill state are hidden. For relational models it returns null
	 * without touching request or response.
	 */
	public BaseCompositeTransformation getColorMappedTable(){
		if (isOLAPMap()) {
			if (colorTable == null) {
				VisualDataExplorer vde = getVisualDataExplorer();
				int columnCount =  vde.getNumberOfColumns();
				int rowCount = vde.getNumberOfRows();
				colorTable = new GraphOLAPTableViewComposite();
				OLAPTableView tv = (OLAPTableView)(colorTable.getComponent("GRAPHOLAPTABLEVIEW_TABLEDATA"));
				tv.setActionSupportType(VDE_OLAP_TABLEVIEW_SUPPORT);
                                if (columnCount != 0 && columnCount > -2) {
					tv.setColumnPageSize(columnCount);                                
                                } else {
				        tv.setColumnPageSize(5);
                                }
                                if (rowCount != 0 && rowCount > -2) {
					tv.setRowPageSize(rowCount);                                
                                }
				((GraphOLAPTableViewComposite)colorTable).setActionProvider(getActionProvider());
				((GraphOLAPTableViewComposite)colorTable).setModel(getOLAPBusinessQueryAdapter());
				((ActionProviderMenuBar)(colorTable.getComponent("GRAPHOLAPTABLEVIEW_MENUBAR"))).setVisible(false);
				((OLAPDrillState)(colorTable.getComponent("GRAPHOLAPTABLEVIEW_DRILLSTATE"))).setVisible(false);
				colorTable.setTemplateFileName(GRAPHOLAPTABLEVIEW_TEMPLATE);
			}
			colorTable.setRequest(getRequest());
			colorTable.setResponse(getResponse());
		} 

		return colorTable;
	}	
	
	/**
	 * Creates a new wrapper on every call. Callers keep the result in their own field, and the
	 * state they set later, such as images, remove scripts and titles, lives on that cached
	 * instance.
	 */
	private ExpandCollapse getExpandCollapse(String target) {
		ExpandCollapse ec = new ExpandCollapse();
		ec.setImageLocation(getVisualDataExplorer().getImageLocation());
    	        ec.setExpandImageDefault(dataViewerMaxImage);
    	        ec.setCollapseImageDefault(dataViewerMinImage);
		ec.setRemoveImageDefault(dataViewerCloseImage);
		// Only the applied-filters and drill-state frames take the explorer's title style; visual
		// wrappers use an icon and title instead.
		if (target.equals(APPLIED_FILTERS) || target.equals(DRILL_STATE)) {
			ec.getStyleMap().put("TITLE_STYLE",(StyleInfo)getStyleMap().get("VISUALDATAEXPLORER_TITLE_STYLE"));
		}
		// Name and title id are both derived from the target, so two wrappers for the same target
		// share names.
		ec.setName(target + EXPAND_COLLAPSE_PREFIX);
		HashMap dictionary = new HashMap();
		dictionary.put(TITLE_ID, target + EXPAND_COLLAPSE_TITLE);
		ec.setTemplateDictionary(dictionary);
		ec.setTemplateFileName(EXPANDCOLLAPSE_TEMPLATE);
                // Each wrapper starts expanded with its remove button shown.
                ec.setSaveState(1);
                ec.setExpanded(true);
                ec.setRemoveButtonVisible(true);
		ec.setRequest(getRequest());
		ec.setResponse(getResponse());
		ec.setLocale(getLocale());
		return ec;
	}
	

	/**
	 * Maps a visual name to its cached wrapper. On first use the wrapper gets an icon, a localized
	 * title and a remove-button script; every call then refreshes its menu bar, content and
	 * request bindings. An unknown name returns null. With explorer name vde1, the BAR_CHART
	 * remove button runs vde1.performAction('BAR_CHART','REMOVE').
	 */
	protected BaseCompositeTransformation getVisual(String visualName) {
			String action = new StringBuffer().append(getVisualDataExplorer().getName()).append(".performAction('").toString();
			String actionParams = "','REMOVE')";
			// A new Image is made each call, but it is only attached when a wrapper is first
			// created.
			Image imageComponent = new Image();
			BaseCompositeTransformation comp = null;
			String dir = getVisualDataExplorer().getImageLocation();
			
			if (visualName.equals("TABLE")) {
				if (tableEC == null) {
					imageComponent.setImage(new StringBuffer().append(dir).append(tableViewerImage).toString());
					imageComponent.setTitle(RB.getStringResource(RB_KEY, "table.txt", getLocale()));
					tableEC = getExpandCollapse(visualName);
					tableEC.setComponent("IMAGE", imageComponent);
					((Button)tableEC.getComponent("REMOVE_BUTTON")).setOnClick(new StringBuffer().append(action).append("TABLE").append(actionParams).toString());
				} 
				// The table's column navigation bar is placed in the wrapper on every call, so it
				// follows a table rebuilt after reinitialize.
				BaseCompositeTransformation table = getTable();
				if (table instanceof OLAPTableViewComposite) {
					BaseNavigationBar tableNavBar = (BaseNavigationBar)((OLAPTableViewComposite) table).getComponent("OLAPTABLEVIEW_COLUMN_NAVIGATIONBAR");
					tableEC.setComponent(TABLE_COLUMN_NAVIGATIONBAR, tableNavBar);
				} else if (table instanceof TableViewComposite) {
					BaseNavigationBar tableNavBar = (BaseNavigationBar)((TableViewComposite) table).getComponent("TABLEVIEW_COLUMN_NAVIGATIONBAR");
					tableEC.setComponent(TABLE_COLUMN_NAVIGATIONBAR, tableNavBar);
				}
				tableEC.setComponent(MENU, MenuUtil.getViewMenuBar(visualName, getVisualDataExplorer()));
				// For OLAP, an empty row or column axis replaces the table with getTableContent's
				// output. Relational tables are always shown as they are.
				if (isOLAPMap()) { 
					int rowCount = getRowCount();
					int colCount = getColumnCount();
					if (rowCount == 0 || colCount == 0) {
						tableEC.setContent(getTableContent("TABLE", rowCount, colCount));
					} else {
						tableEC.setContent(getTable());
					}
				} else {
					tableEC.setContent(getTable());
				}
				tableEC.setRequest(getRequest());
				tableEC.setResponse(getResponse());
				tableEC.setLocale(getLocale());
				comp = tableEC;
			} else if (visualName.equals("COLOR_MAPPED_TABLE")) {
				if (colorTableEC == null) {
					imageComponent.setImage(new StringBuffer().append(dir).append(colorTableImage).toString());
					imageComponent.setTitle(RB.getStringResource(RB_KEY, "colorMappedTable.txt", getLocale()));
					colorTableEC = getExpandCollapse(visualName);
					colorTableEC.setComponent("IMAGE", imageComponent);
					((Button)colorTableEC.getComponent("REMOVE_BUTTON")).setOnClick(new StringBuffer().append(action).append("COLOR_MAPPED_TABLE").append(actionParams).toString());
				} 
				// The local name hides the colorTable field; for relational models it is null, and
				// only the instanceof check keeps the navigation bar step from running.
				BaseCompositeTransformation colorTable = getColorMappedTable();
				if (colorTable instanceof GraphOLAPTableViewComposite) {
                                        BaseNavigationBar tableNavBar = (BaseNavigationBar)(((GraphOLAPTableViewComposite) colorTable).getComponent("GRAPHOLAPTABLEVIEW_COLUMN_NAVIGATIONBAR"));
                                        colorTableEC.setComponent(TABLE_COLUMN_NAVIGATIONBAR, tableNavBar);
				}
				colorTableEC.setComponent(MENU, MenuUtil.getViewMenuBar(visualName, getVisualDataExplorer()));
				int rowCount = getRowCount();
				int colCount = getColumnCount();
				// Unlike the table, the color-mapped table needs both counts above 0, and this
				// check runs only for OLAP models.
				if (!isOLAPMap() || (rowCount > 0 && colCount > 0)) {
					colorTableEC.setContent(getColorMappedTable());
				} else {
					colorTableEC.setContent(getTableContent("COLOR_MAPPED_TABLE", rowCount, colCount));
				}
				colorTableEC.setRequest(getRequest());
				colorTableEC.setResponse(getResponse());
				colorTableEC.setLocale(getLocale());
				comp = colorTableEC;
			} else if (visualName.equals("BAR_CHART")) {
				if (barChartEC == null) {
					barChartEC = getExpandCollapse(visualName);
					imageComponent.setImage(new StringBuffer().append(dir).append(barChartImage).toString());
					imageComponent.setTitle(RB.getStringResource(RB_KEY, "barChart.txt", getLocale()));
					barChartEC.setComponent("IMAGE", imageComponent);
					((Button)barChartEC.getComponent("REMOVE_BUTTON")).setOnClick(new StringBuffer().append(action).append("BAR_CHART").append(actionParams).toString());
				}
				barChartEC.setComponent(MENU, MenuUtil.getViewMenuBar(visualName, getVisualDataExplorer()));
				// Setting the content calls getBarChart, which refreshes the chart data on every
				// render.
				barChartEC.setContent(getBarChart());
				barChartEC.setRequest(getRequest());
				barChartEC.setResponse(getResponse());
				barChartEC.setLocale(getLocale());
				comp = barChartEC;
			} else if (visualName.equals("BARLINE_CHART")) {
				if (barLineChartEC == null) {
					barLineChartEC = getExpandCollapse(visualName);
					imageComponent.setImage(new StringBuffer().append(dir).append(barLineImage).toString());
					imageComponent.setTitle(RB.getStringResource(RB_KEY, "barLineChart.txt", getLocale()));
					barLineChartEC.setComponent("IMAGE", imageComponent);
					((Button)barLineChartEC.getComponent("REMOVE_BUTTON")).setOnClick(new StringBuffer().append(action).append("BARLINE_CHART").append(actionParams).toString());
				}
				barLineChartEC.setComponent(MENU, MenuUtil.getViewMenuBar(visualName, getVisualDataExplorer()));
				barLineChartEC.setContent(getBarLineChart());
				barLineChartEC.setRequest(getRequest());
				barLineChartEC.setResponse(getResponse());
				barLineChartEC.setLocale(getLocale());
				comp = barLineChartEC;
			} else if (visualName.equals("LINE_CHART")) {
				if (lineChartEC == null) {
					lineChartEC = getExpandCollapse(visualName);
					imageComponent.setImage(new StringBuffer().append(dir).append(lineChartImage).toString());
					imageComponent.setTitle(RB.getStringResource(RB_KEY, "lineChart.txt", getLocale()));
					lineChartEC.setComponent("IMAGE", imageComponent);
					((Button)lineChartEC.getComponent("REMOVE_BUTTON")).setOnClick(new StringBuffer().append(action).append("LINE_CHART").append(actionParams).toString());
				}
				lineChartEC.setComponent(MENU, MenuUtil.getViewMenuBar(visualName, getVisualDataExplorer()));
				// For OLAP models this sets the content to whatever lineChart holds, since
				// getLineChart builds nothing in that mode.
				lineChartEC.setContent(getLineChart());
				lineChartEC.setRequest(getRequest());
				lineChartEC.setResponse(getResponse());
				lineChartEC.setLocale(getLocale());
				comp = lineChartEC;
			} else if (visualName.equals("LINE_PLOT")) {
				if (linePlotEC == null) {
					linePlotEC = getExpandCollapse(visualName);
					imageComponent.setImage(new StringBuffer().append(dir).append(linePlotImage).toString());
					imageComponent.setTitle(RB.getStringResource(RB_KEY, "linePlot.txt", getLocale()));
					linePlotEC.setComponent("IMAGE", imageComponent);
					((Button)linePlotEC.getComponent("REMOVE_BUTTON")).setOnClick(new StringBuffer().append(action).append("LINE_PLOT").append(actionParams).toString());
				}
				linePlotEC.setComponent(MENU, MenuUtil.getViewMenuBar(visualName, getVisualDataExplorer()));
				linePlotEC.setContent(getLinePlot());
				linePlotEC.setRequest(getRequest());
				linePlotEC.setResponse(getResponse());
				linePlotEC.setLocale(getLocale());
				comp = linePlotEC;
			} else if (visualName.equals("PIE_CHART")) {
				if (pieChartEC == null) {
					pieChartEC = getExpandCollapse(visualName);
					imageComponent.setImage(new StringBuffer().append(dir).append(pieChartImage).toString());
					imageComponent.setTitle(RB.getStringResource(RB_KEY, "pieChart.txt", getLocale()));
					pieChartEC.setComponent("IMAGE", imageComponent);
					((Button)pieChartEC.getComponent("REMOVE_BUTTON")).setOnClick(new StringBuffer().append(action).append("PIE_CHART").append(actionParams).toString());
				}
				pieChartEC.setComponent(MENU, MenuUtil.getViewMenuBar(visualName, getVisualDataExplorer()));
				pieChartEC.setContent(getPieChart());
				pieChartEC.setRequest(getRequest());
				pieChartEC.setResponse(getResponse());
				pieChartEC.setLocale(getLocale());
				comp = pieChartEC;
			} else if (visualName.equals("SCATTER_PLOT")) {
				if (scatterPlotEC == null) {
					scatterPlotEC = getExpandCollapse(visualName);
					imageComponent.setImage(new StringBuffer().append(dir).append(scatterPlotImage).toString());
					imageComponent.setTitle(RB.getStringResource(RB_KEY, "scatterPlot.txt", getLocale()));
					scatterPlotEC.setComponent("IMAGE", imageComponent);
					((Button)scatterPlotEC.getComponent("REMOVE_BUTTON")).setOnClick(new StringBuffer().append(action).append("SCATTER_PLOT").append(actionParams).toString());
				}
				scatterPlotEC.setComponent(MENU, MenuUtil.getViewMenuBar(visualName, getVisualDataExplorer()));
				scatterPlotEC.setContent(getScatterPlot());
				scatterPlotEC.setRequest(getRequest());
				scatterPlotEC.setResponse(getResponse());
				scatterPlotEC.setLocale(getLocale());
				comp = scatterPlotEC;
			} else if (visualName.equals("TILE_CHART")) {
				if (tileChartEC == null) {
					tileChartEC = getExpandCollapse(visualName);
					imageComponent.setImage(new StringBuffer().append(dir).append(tileChartImage).toString());
					imageComponent.setTitle(RB.getStringResource(RB_KEY, "tileChart.txt", getLocale()));
					tileChartEC.setComponent("IMAGE", imageComponent);
					((Button)tileChartEC.getComponent("REMOVE_BUTTON")).setOnClick(new StringBuffer().append(action).append("TILE_CHART").append(actionParams).toString());
				}
				tileChartEC.setComponent(MENU, MenuUtil.getViewMenuBar(visualName, getVisualDataExplorer()));
				tileChartEC.setContent(getTileChart());
				tileChartEC.setRequest(getRequest());
				tileChartEC.setResponse(getResponse());
				tileChartEC.setLocale(getLocale());
				comp = tileChartEC;
			}
		return comp;
	}
	
	/**
	 * Produces one row per visual, each holding a %COMPONENTi placeholder followed by a line
	 * break. For example, two visuals give slots %COMPONENT0 and %COMPONENT1 between TABLE_BEGIN
	 * and TABLE_END. write passes this string to writeTemplate with the dictionary from
	 * getComponentsMap.
	 */
	protected StringBuffer getLayoutTemplate() {
		StringBuffer sb = new StringBuffer();
		int length = getVisuals().size();
		sb.append(TABLE_BEGIN);
		for (int i = 0; i < length; i++) {
			sb.append(ROW_BEGIN);
			sb.append(new StringBuffer().append(CELL_BEGIN).append("%").append(COMPONENT_KEY).append(i).append(LINE_BREAK).append(CELL_END).toString());
			sb.append(ROW_END);
		}
		sb.append(TABLE_END);
		return sb;
	}
	
	/**
	* This method updates local map with a collection of BaseCompositeTransformation components.
         * @return collection of BaseCompositeTransformation components.
	*/
	protected HashMap getComponentsMap() {
		// Keys follow each name's position in the list. For [TABLE, "", PIE_CHART] only COMPONENT0
		// and COMPONENT2 get entries, while the layout from getLayoutTemplate still has three
		// slots.
		HashMap map = new HashMap();
		List componentList = getVisuals();
		if (componentList != null) {
			for (int i = 0; i < componentList.size(); i++) {
				String visualName = (String)componentList.get(i);
				if (visualName != null && visualName.length() > 0) {
					BaseCompositeTransformation visualComponent = getVisual(visualName);
					// getVisual returns null for names it does not know, and that null is stored
					// under the slot key.
					map.put(new StringBuffer().append(COMPONENT_KEY).append(i).toString(),visualComponent);
				}
			}
		}else{
			return map;
		}
		return map;
	}

	/** 
	* This method add or removes the 'visual' property in the VisualDataExplorer. The visual is added or removed based upon the action parameter.
	* The actions include ADD, REMOVE, MOVE UP, MOVE DOWN and REPLACE visuals, and toggling or removing the drill state and applied filters.
	**/
	public void updateVisuals() {
		// Edits go to the list returned by the explorer's getVisuals, which getComponentsMap and
		// getLayoutTemplate read later in the same render.
		HttpServletRequest req = getRequest();
		List visuals = getVisuals();
		String visual = req.getParameter("visual");
		String action = req.getParameter(ACTION);
		// List edits need both the visual and action parameters; the drill-state and filter
		// toggles below need only the action.
		if (visual != null && action != null) {
			if (action.equals(ADD)) {
				// ADD ignores a visual already present, so each name appears at most once through
				// this path.
				if (!visuals.contains(visual)){
					visuals.add(visual);
				}
			} else if (action.equals(REMOVE)) {			
				visuals.remove(visual);
			} else if (action.equals(UP)) {
				// UP swaps the visual with its predecessor, so [A,B,C] with C gives [A,C,B]. The
				// visual must be in the list and not first, or get is called with a negative
				// index.
				int index = visuals.indexOf(visual);
				Object previous = visuals.get(index - 1);
				visuals.set(index - 1, visual);
				visuals.set(index, previous);
			} else if (action.equals(DOWN)) {
				// DOWN swaps with the successor, so [A,B,C] with A gives [B,A,C]. The visual must
				// not be last, or get goes past the end.
				int index = visuals.indexOf(visual);
				Object next = visuals.get(index + 1);
				visuals.set(index + 1, visual);
				visuals.set(index, next);
			} else if (action.equals(REPLACE)) {
				// REPLACE overwrites the entry named by the replace parameter with the new visual,
				// and does nothing when that entry is missing.
				int index = visuals.indexOf(req.getParameter("replace"));
				if (index > -1) {
					visuals.set(index, visual);
				}
			}
		}
		// Toggles flip the current value, while the REMOVE actions force it to false.
		if (action != null) {
			if (action.equals(TOGGLE_DRILLSTATE)) {
				drillStateVisible = !drillStateVisible;
			} else if (action.equals(TOGGLE_APPLIEDFILTERS)) {
				appliedFiltersVisible = !appliedFiltersVisible;
			}else if (action.equals(REMOVE_DRILLSTATE)) {
				drillStateVisible = false;
			}else if (action.equals(REMOVE_APPLIEDFILTERS)) {
				appliedFiltersVisible = false;
			}
		}		
		// Set after any call, even one with no parameters, so write stops calling this method on
		// its own.
		visualsUpdated = true;
	}

	/** 
	* Reset viewers for the relational model. This methods clears off the chart components and their wrappers.
         * This is done if a model was changed.
	**/
	private void resetRelationalViewers() {
		// Components and wrappers are dropped so the next getters rebuild them against the new
		// relational adapter. The chart data models are kept and passed back to the update
		// helpers, and the table composite is kept because it receives the new adapter directly.
		barChart = null;
		tableEC = null;
		lineChart = null;
		lineChartEC = null;
		barLineChart = null;
		barLineChartEC = null;
		linePlot = null;
		linePlotEC = null;
		pieChart = null;
		pieChartEC = null;
		scatterPlot = null;
		scatterPlotEC = null;
		tileChart = null;
		tileChartEC = null;
	}
        
        /**
         * Validate that TableViewer model is in correct mode for offline result sets when
         * the model is changed.
         * This requires re-setting the model if the model requirements have changed.
         */
        private void validateRelationalModelResultSetConfig() {
		// Offline result sets are wanted only when TABLE is the single visual. [TABLE] with
		// offline off closes the adapter and builds one with offline on. [TABLE, PIE_CHART] with
		// offline on builds one with it off. When the mode already matches, nothing changes.
		if (!isOLAPMap()){
			List visualNames = getVisuals();
			BusinessQueryToTableModelAdapter rqAdapter = this.getRelationalBusinessQueryAdapter();
			if (visualNames == null || rqAdapter == null)
				return;

			BusinessQueryToTableModelAdapter newAdapter = null;

			if (visualNames.size() == 1 && visualNames.contains("TABLE")) {
				if (!isUsingOfflineResultSets()) { 
					if (rqAdapter != null) {
						try {
							// Close errors are ignored since the old adapter is discarded either
							// way.
							rqAdapter.close();
						} catch (ExecutionException e) {
						}
					}
					// The new policy is stored before the adapter is built, so
					// isUsingOfflineResultSets reports the new mode from here on.
					this.retrievalPolicy = createRetrievalPolicy(true);
					// Turn on offline results
					newAdapter = this.createBusinessQueryToTableModelQAdapter(true, this.retrievalPolicy);
				}
			} else {
				if (isUsingOfflineResultSets()) {
					if (rqAdapter != null) {
						try {
							rqAdapter.close();
						} catch (ExecutionException e) {
						}
					}
					// Turn off offline results
					this.retrievalPolicy = createRetrievalPolicy(false);
					newAdapter = this.createBusinessQueryToTableModelQAdapter(false, this.retrievalPolicy);
				}
			}
			
			// newAdapter is non-null only when the mode changed in one of the two branches above.
			if (newAdapter != null) {
				// Set new adapter to data explorer
				setRelationalBusinessQueryAdapter(newAdapter);
				// Clear cache and components if needed
				if (table instanceof TableViewComposite) {
					TableView tb = ((TableView)(table.getComponent("TABLEVIEW_TABLEDATA")));
					// The visible window is read before setModel and written back after it, so the
					// user stays on the same rows and columns when the adapter changes.
					int startRow = tb.getStartRow();
					int startColumn = tb.getStartColumn();
					int endRow = tb.getEndRow();
					int endColumn = tb.getEndColumn();
					((TableViewComposite)table).setModel(newAdapter);
					tb.setStartRow(startRow);
					tb.setStartColumn(startColumn);
					tb.setEndRow(endRow);
					tb.setEndColumn(endColumn);
				}
				// Cached charts and wrappers are cleared so they are rebuilt on the new adapter at
				// the next render.
				resetRelationalViewers();
			}
			
		}
        }


        /**
         * Builds, once, a 10-row, 5-column placeholder whose headers come from the
         * columnFormatLabel pattern filled with 1 to 5 and whose cells are single spaces. Later
         * calls only rebind request and response.
         */
        private BaseTransformation getDefaultEmptyTable() {
            if (defaultEmptyTable == null) {
                String[] columns = new String [5];
                columns[0] = Message.format(com.ralnoro.actionprovider.support.tableview.RB.getStringResource(RB_KEY2, "columnFormatLabel.txt",getLocale()), "1");
                columns[1] = Message.format(com.ralnoro.actionprovider.support.tableview.RB.getStringResource(RB_KEY2, "columnFormatLabel.txt",getLocale()), "2");
                columns[2] = Message.format(com.ralnoro.actionprovider.support.tableview.RB.getStringResource(RB_KEY2, "columnFormatLabel.txt",getLocale()), "3");
                columns[3] = Message.format(com.ralnoro.actionprovider.support.tableview.RB.getStringResource(RB_KEY2, "columnFormatLabel.txt",getLocale()), "4");
                columns[4] = Message.format(com.ralnoro.actionprovider.support.tableview.RB.getStringResource(RB_KEY2, "columnFormatLabel.txt",getLocale()), "5");
                String[] axis = new String[]{" "," "," "," "," "};
                Object[][] rows = new Object[10][5];
                // All ten rows share one array of blank cells; the DefaultTableModel copies rows
                // into its own vectors when built.
                rows[0]=  axis;
                rows[1] =  axis;
                rows[2] =	 axis;
                rows[3] =	 axis;
                rows[4] =	 axis;
                rows[5] =	 axis;
                rows[6] =	 axis;
                rows[7] =	 axis;
                rows[8] =	 axis;
                rows[9] =	 axis;
                defaultEmptyTable = new TableView();
	            defaultEmptyTable.setRequest(getRequest());
	            defaultEmptyTable.setResponse(getResponse());
                defaultEmptyTable.setModel(new DefaultTableModel(rows, columns));
            } else {
	        defaultEmptyTable.setRequest(getRequest());
	        defaultEmptyTable.setResponse(getResponse());        
            }
            return defaultEmptyTable;
        }

	/** 
	* write the contents into an out stream.
	*/
	public void write(PrintWriter out) throws java.io.IOException {
		// A hidden viewer renders nothing but still releases external resources.
		if (isVisible()){ 
			HttpServletRequest req = getRequest();
                        // An invalid model, or a BusinessQuery with no result items, shows the
                        // placeholder in a disabled div and skips all actions. A model that is not
                        // a BusinessQuery returns -1 from getNumberOfResultItems, so it passes
                        // this check.
                        if (!isModelValid() || getNumberOfResultItems() == 0) {
                            // Show empty Table if no query items are specified
	                        out.println("<div disabled>");
                            getDefaultEmptyTable().write(out);
	                        out.println("</div>");
                            return;
                        }
                        // Disable all controls during rendering proccess
		        out.println("<script>");
		        out.println("document.body.style.cursor = \"wait\";");
		        String containerName = getVisualDataExplorer().getName() + "_container";
		        out.println("var container = document.getElementById(\'" + containerName + "\')");
		        out.println(" if (container) ");
		        out.println(" \tcontainer.disabled = true;");
		        out.println("</script>");
                        // Check if we have any action specified
			String action = req.getParameter(ACTION);
			if (action != null) {
                            // REFRESH reloads data before the visuals are built, so this render
                            // shows the reloaded data.
                            if (action.equals(REFRESH)) {
					refresh();
                            }
                            // Filter removal applies only to OLAP models and drops step 0, the
                            // first step on that axis, matching the link built by getTableContent.
                            if (isOLAPMap() && (action.equals(REMOVE_ROW_FILTER) || action.equals(REMOVE_COLUMN_FILTER))) {
                                // Remove the first filter step on the row or column axis
                                try {
                                    if (action.equals(REMOVE_ROW_FILTER)) {
                                        getOLAPBusinessQueryAdapter().getBusinessQuery().removeStep(0, Role.ROW);
                                    } else {
                                        getOLAPBusinessQueryAdapter().getBusinessQuery().removeStep(0, Role.COLUMN);
                                    }
                                    // reinitialize nulls table and colorTable first, so the
                                    // refresh that follows only reloads the query into the
                                    // adapter; setOLAPBusinessQueryAdapter then points graphOlap
                                    // at it again.
                                    if (table instanceof OLAPTableViewComposite) {
					// Clear components and models
                                        reinitialize();
					refresh();
					setOLAPBusinessQueryAdapter(getOLAPBusinessQueryAdapter());
				    }
                                } catch (MetadataException e) {
                                    // Do nothing
                                }
                            }
                        }
			// Applies request actions to the visual list before the dictionary and layout are
			// built from it.
			if (!visualsUpdated) {
				updateVisuals();
			}
                        // Build tempate substitutions component map
			HashMap map = getComponentsMap();
			// Build layout for the template substitutions described above
			String template = getLayoutTemplate().toString();
			// Set template dictionary with template substitutions map
			setTemplateDictionary(map);
			// Display applied filters if we have to
			if (appliedFiltersVisible) {
        		        // Applied filters are written in their own layout table above the visual
        		        // layout.
        		        out.println(TABLE_BEGIN + ROW_BEGIN);
        		        out.println(CELL_BEGIN);
        		        out.println(getAppliedFilters());
        		        out.println(CELL_END + ROW_END);
        		        out.println(TABLE_END);
			}
			// Display drill path if we have to
			if (isOLAPMap() && drillStateVisible) {
        		        out.println(TABLE_BEGIN + ROW_BEGIN);
        		        out.println(CELL_BEGIN);
        		        out.println(getOLAPDrillState());
        		        out.println(CELL_END + ROW_END);
        		        out.println(TABLE_END);
			}
			// Render all components wrapped in layout template
			writeTemplate(this, template,out);
		        // Re-enables the container and restores the cursor only after every visual is
		        // written.
		        out.println("<script>");
		        out.println("var container = document.getElementById(\'" + containerName + "\')");
		        out.println(" if (container) ");
		        out.println(" \tcontainer.disabled = false;");
		        out.println("document.body.style.cursor = \"auto\";");
		        out.println("</script>");
			// Clean up external resources
			cleanUpResources();
		} else {
			// Resources are released on the hidden path as well.
			cleanUpResources();
		}
	}

	public void setModel(DataExplorerModelInterface model) {
		// The model is stored even when it is null or not valid; only a valid BusinessQuery
		// changes the adapters.
		this.model = model;
		Object module = null;
		if (model != null) {
		       // With a null model, olap, validModel and both adapters keep their previous values.
		       olap = model.isOLAP();
		       module = model.getModel();
                       BusinessQuery bQuery = null;
                       if (module instanceof BusinessQuery) {
                           bQuery = (BusinessQuery)module;
                       }
                       // A missing or invalid query sets validModel to false, which makes write
                       // show the placeholder and getTableMenuBar show disabled icons.
                       if (bQuery != null && bQuery.isValid()) {
                           if (olap) {
                               // The OLAP adapter is created once and refreshed after that, so
                               // components holding it keep their reference. Refresh failures are
                               // only printed.
                               if (this.OLAPBusinessQueryAdapter == null) {
                                   this.OLAPBusinessQueryAdapter = new BusinessQueryToOLAPDataSetAdapter(bQuery);
                               } else {
                                   try {
                                       this.OLAPBusinessQueryAdapter.refreshBusinessQuery(bQuery);
                                   } catch (IntelligentQueryException e) {
                                       e.printStackTrace();
                                   }
                               }
                               // Only this OLAP branch and reinitialize set validModel back to
                               // true; the relational branch leaves it as it was.
                               this.validModel = true;
                               setOLAPBusinessQueryAdapter(this.OLAPBusinessQueryAdapter);
                           } else {
                               // The relational adapter is built on the first valid model. Later
                               // models refresh the existing one instead.
                               if (relationalBQAdapter == null) {
                                   boolean ordData = false;
                                   List vs = getVisualDataExplorer() != null ? getVisuals() : null;
                                   if (vs != null && vs.size() == 1 && vs.contains("TABLE")) {
                                       ordData = true;
                                   }
                                   // Set offline results for start up to on for all
                                   ordData = true;
                                   // Initial value for setModel by component
                                   this.retrievalPolicy = createRetrievalPolicy(ordData);
                                   setRelationalBusinessQueryAdapter(
                                           createBusinessQueryToTableModelQAdapter(ordData, this.retrievalPolicy));
                               } else {
                                   try {
					// Refresh failures are printed and the adapter keeps its earlier query.
					relationalBQAdapter.refreshBusinessQuery(bQuery);
				    } catch (IntelligentQueryException iqe) {
					iqe.printStackTrace();
				    }
                               }
                           }
                       } else {
                           this.validModel = false;
                       }
	     }
	}

	/**
	* Returns number of result items for the model. Returns -1 if the data model does not supports number of result items.
         * @return number of result items (-1 if none)
	*/
	private int getNumberOfResultItems() {
            // Counts the query's result items; -1 means no model or a model that is not a
            // BusinessQuery.
            if (getModel() != null) {
                Object module = getModel().getModel();
                if (module instanceof BusinessQuery) {
                    return ((BusinessQuery)module).getResultItems().size();
                }
            }
            return -1;
	}
	/**
	 * Method to return a new instance of a businessqueryTotablemodel adapter
	 */
	private BusinessQueryToTableModelAdapter createBusinessQueryToTableModelQAdapter(boolean orderedData,
										RetrievalPolicy retrievalPolicy) {
		// Returns null when there is no model. A model that is not a BusinessQuery yields an
		// adapter built with a null query.
		BusinessQueryToTableModelAdapter bQueryAdapter = null;
	
		if (model != null) {
			Object module = model.getModel();
			BusinessQuery bQuery = null;
			if (module instanceof BusinessQuery)
				bQuery = (BusinessQuery)  module;
	
			bQueryAdapter = new BusinessQueryToTableModelAdapter(bQuery, 
									 getQueryConnector(), 
									 retrievalPolicy);
			// Set the BasicTableModel properties to sync with policy
			bQueryAdapter.setFormattedDataReturned(orderedData);				
			bQueryAdapter.setFormattedDataUsed(!orderedData);				
		}
	
		return bQueryAdapter;
	}

	/**
	 * Method to return the QueryConnector used by this DataViewer
	 */
	public QueryConnector getQueryConnector() {
		// Null until setQueryConnector is called; adapters built before then receive null.
		return queryConnector;
	}

	/**
	 * Method to set the QueryConnector for this DataViewer
	 */
	public void setQueryConnector(QueryConnector connector) {
		this.queryConnector = connector;
	}
        
	/**
	 * Method to check if offline result sets are enabled, it returns true if there
         * is no retrieval policy, otherwise the policy's offline result set setting.
	 */
	public boolean isUsingOfflineResultSets() {
		// A policy always exists once any relational adapter has been created, so this default of
		// true applies only before that.
		if (retrievalPolicy != null) {
			OfflineResultSetConfiguration rsConfig = retrievalPolicy.getOfflineResultSetConfiguration();
			return rsConfig.isOfflineResultSetsEnabled();
		} 
		return true; // Return true by default if policy is not explicitly set
	}

	/**
	* This method sets the ActionProvider and updates the graph OLAP data set
         * @param actionProvider the action provider
	*/
	public void setActionProvider(HttpActionProvider actionProvider) {
		// Also creates graphOlap if needed and points it at the current OLAP adapter, which may
		// still be null.
		super.setActionProvider(actionProvider);
		updateGraphOLAPDataSet();
	}

	/**
	 * Reloads the model's BusinessQuery into the adapter matching the olap flag and reinitializes
	 * any cached OLAP table views so they fetch again. Every exception is caught and ignored, so a
	 * failed refresh is silent to callers.
	 */
	private void refresh() {
		DataExplorerModelInterface dem = model;
		Object bQ = null;
		// check for nulls and make sure that model is instance of business query model
		if (dem != null) {
			bQ = dem.getModel();
		}
		if (bQ instanceof BusinessQuery) {
			BusinessQuery bQuery = null;
			try {
				bQuery = (BusinessQuery) bQ;
			
				if (olap) {
					getOLAPBusinessQueryAdapter().refreshBusinessQuery(bQuery);
					// Only cached composites are reinitialized; after reinitialize both are null
					// and this step does nothing.
					if (table instanceof OLAPTableViewComposite) {
						((OLAPTableView)((OLAPTableViewComposite)(table)).getComponent("OLAPTABLEVIEW_TABLEDATA")).initialize();
					}							
					if (colorTable != null && colorTable instanceof GraphOLAPTableViewComposite) {
						((OLAPTableView)((GraphOLAPTableViewComposite)(colorTable)).getComponent("GRAPHOLAPTABLEVIEW_TABLEDATA")).initialize();
					}							
				}
				else{
					// The relational adapter re-runs its current query rather than taking the
					// BusinessQuery passed in.
					getRelationalBusinessQueryAdapter().refresh();
				}
			} catch (Exception iqe) {
				// do nothing
			}
		}
	}
	
        /**
         * Creates a retrieval policy to be used with a relational model.
         * @param offlineEnabled Specify to turn offline results on or off. 
         * @return RetrievalPolicy 
         */
	private RetrievalPolicy createRetrievalPolicy(boolean offlineEnabled) {
		// Build retrieval policy
		RetrievalPolicy retrievalPolicy = new RetrievalPolicy();
				
		// Offline results are switched on or off in the policy's own configuration object, which
		// is later read back by isUsingOfflineResultSets.
		OfflineResultSetConfiguration rsConfig = retrievalPolicy.getOfflineResultSetConfiguration();
		// turn offline results on or off
		rsConfig.setOfflineResultSetsEnabled(offlineEnabled); 

		// set the blocksizes if we have to
		if (offlineEnabled) {
			// Block size follows the number of rows shown by the data explorer
			int blockSize = getVisualDataExplorer() != null ? getVisualDataExplorer().getNumberOfRows() : 0;
			// No explorer or 0 rows gives a block size of 20, and 15 rows gives 15. The fetch size
			// is always 5.
			if (blockSize == 0)
				blockSize = 20; //default
			int fetchSize = 5; //default
			rsConfig.setBlockSizes(blockSize, fetchSize);
		}

		retrievalPolicy.getConnectionConfiguration().setConnectionLifetime(1);
		retrievalPolicy.setPolicyValue(1);
		return retrievalPolicy;
	}	
	
	public DataExplorerModelInterface getModel() {
		return model;
	}

	/**
	 * Builds the selector menu bar for the table. A valid model with results gets live selectors
	 * derived from the action provider's menu-bar support; otherwise the bar holds disabled icons.
	 * As a side effect it fixes the provider's action order list and refills selectorActions.
	 */
	public BaseTransformation getTableMenuBar() {
		MenuBar m = new MenuBar();
                // An invalid model or zero result items skips to the disabled-icon bar; a model
                // that is not a BusinessQuery returns -1 and also goes there.
                if (isModelValid() && getNumberOfResultItems() > 0) {
			boolean olap = isOLAPMap();
			ActionOrderList full = null;

			// The result set mode is checked before getTable so the table and menu bar are built
			// on the current adapter.
			if (!olap) {
				validateRelationalModelResultSetConfig();
			}
			BaseCompositeTransformation table = getTable();
			ActionProviderViewInterface apvi = null;
			// Every exception here is printed and the bar is returned with whatever menus were
			// added before the failure.
			try {
				if (table instanceof TableViewComposite) {
					((ActionProviderMenuBar)(((TableViewComposite)table).getComponent("TABLEVIEW_MENUBAR"))).setVisible(false);
					// A separate relational menu bar is bound to the table viewer's model and
					// viewer, since the composite's own bar is hidden.
					apvi = new RelationalMenuBar();
					((ActionProviderMenuBar)apvi).setRequest(getRequest());
					((ActionProviderMenuBar)apvi).setResponse(getResponse());
					TableView tableViewer = (TableView)(((TableViewComposite)table).getComponent("TABLEVIEW_TABLEDATA"));
					((RelationalMenuBar)apvi).setModel(tableViewer.getModel());
					((ActionProviderMenuBar)apvi).setViewer(tableViewer);
					// The order list holds a nested list of action names at index 0 and a further
					// entry at index 1 that is kept after the fixed selectors.
					full = this.getActionProvider().getActionOrderList("RELATIONAL_MENUBAR_SUPPORT",
			                                                                   apvi, "SELECTOR_AREA");
				} else if (table instanceof OLAPTableViewComposite) {
					((ActionProviderMenuBar)(((OLAPTableViewComposite)table).getComponent("OLAPTABLEVIEW_MENUBAR"))).setVisible(false);
					apvi = new OLAPMenuBar();
					((ActionProviderMenuBar)apvi).setRequest(getRequest());
					((ActionProviderMenuBar)apvi).setResponse(getResponse());
					OLAPTableView tableViewer = (OLAPTableView)(((OLAPTableViewComposite)table).getComponent("OLAPTABLEVIEW_TABLEDATA"));
					((OLAPMenuBar)apvi).setModel(tableViewer.getModel());
					((ActionProviderMenuBar)apvi).setViewer(tableViewer);
					full = this.getActionProvider().getActionOrderList("OLAP_MENUBAR_SUPPORT",
		                                                                   apvi, "SELECTOR_AREA");
				}
				ActionOrderList base = (ActionOrderList)full.get(0);
				ActionOrderList extended = null;
				ActionOrderList additional = null;
				// New order: OLAP gets FIND, ADVANCED_FILTER, SIMPLE_CALCULATED_ITEM, TOTALS;
				// relational gets ADVANCED_FILTER, RANKING, SIMPLE_CALCULATED_ITEM, TOTALS; both
				// then append full.get(1).
				ActionOrderList cleaned = new ActionOrderList();

				// Add the find selector
				if (olap) {
					cleaned.add("FIND_SELECTOR_ACTION");
				}
				cleaned.add("ADVANCED_FILTER_SELECTOR_ACTION");
				if (!olap) {
					cleaned.add("RANKING_ACTION");
				}
				cleaned.add("SIMPLE_CALCULATED_ITEM_SELECTOR_ACTION");
				cleaned.add("TOTALS_ACTION");
				// For each name in the old list, the default action gets an icon and a null name
				// so only the icon shows. The filter action also gets a localized tooltip.
				for (int i = 0; i < base.size(); i++) {
					String name = (String) base.get(i);
					BaseAction action = null;
					if (table instanceof OLAPTableViewComposite) {
						action = this.getActionProvider().getDefaultAction("OLAP_MENUBAR_SUPPORT", 
				                                                                   "SELECTOR_AREA",
				                                                                   name);  
					} else {
						action = this.getActionProvider().getDefaultAction("RELATIONAL_MENUBAR_SUPPORT", 
				                                                                   "SELECTOR_AREA",
				                                                                   name);  
					}
					if (name.equals("FIND_SELECTOR_ACTION")) {
						action.putValue("SmallIconName", findImage );
						action.putValue("Name", null );
					} else if (name.equals("RANKING_ACTION") && !olap) {
						action.putValue("SmallIconName", rankImage );
						action.putValue("Name", null );
					} else if (name.equals("SIMPLE_CALCULATED_ITEM_SELECTOR_ACTION")) {
						action.putValue("SmallIconName", calculatedItemImage );	
						action.putValue("Name", null );					
					} else if (name.equals("ADVANCED_FILTER_SELECTOR_ACTION")) {
						action.putValue("SmallIconName", filtersImage );	
						action.putValue("ShortDescription",RB.getStringResource(RB_KEY, "filterDataItems.txt", getLocale()));
						action.putValue("Name", null );
					} else if (name.equals("TOTALS_ACTION")) {
						action.putValue("SmallIconName", totalImage );	
						action.putValue("Name", null );					
					}
				}
				
				// Keeps the provider's second order entry after the four selectors.
				cleaned.add(full.get(1));
	
				// The order is written back before buildMenuBar so the built menus follow it.
				if (table instanceof OLAPTableViewComposite) {
					this.getActionProvider().setActionOrderList("OLAP_MENUBAR_SUPPORT",cleaned, 
				                                                    apvi, "SELECTOR_AREA");
				} else {
					this.getActionProvider().setActionOrderList("RELATIONAL_MENUBAR_SUPPORT", 
								cleaned, apvi, "SELECTOR_AREA");
				}
				((ActionProviderMenuBar)apvi).setLeftImage(null);
				((ActionProviderMenuBar)apvi).setRightImage(null);		
				((ActionProviderMenuBar)apvi).buildMenuBar();
				// Menus are kept or dropped by substrings of their URLs. indexOf must be above 0,
				// so a URL that starts with the selector name does not match.
				ArrayList list = ((ActionProviderMenuBar)apvi).getMenus();
				selectorActions = new HashMap();
				for (int i = 0; i < list.size(); i++) {
					Menu menu = (Menu)list.get(i);
					String url = menu.getURL();
					// Record the selector URLs and add the supported selectors to the menu bar
                                        if (olap && url != null) {
						if (url.indexOf("FIND_SELECTOR") > 0) {
							selectorActions.put("FIND_SELECTOR", menu.getURL());
							m.add(menu);
						} else if (url.indexOf("ADVANCED_FILTER_SELECTOR") > 0) {
                                                        // Replace the selector name
                                                        String newURL = url.replaceFirst("ADVANCED_FILTER_SELECTOR", "RESTRICTED_FILTER_SELECTOR");
                                                        menu.setURL(newURL);
							selectorActions.put("ADVANCED_FILTER_SELECTOR", newURL);
							m.add(menu);
						} else if (url.indexOf("SIMPLE_CALCULATED_ITEM_SELECTOR") > 0) {
							selectorActions.put("SIMPLE_CALCULATED_ITEM_SELECTOR", menu.getURL());
							m.add(menu);
						} else if (url.indexOf("TOTALS_SELECTOR") > 0) {
							selectorActions.put("TOTALS_SELECTOR", menu.getURL());
							m.add(menu);
						} else if (url.indexOf("EXPORT_TO_SELECTOR") > 0) {
							selectorActions.put("EXPORT_TO_SELECTOR", menu.getURL());
						}
					} else if (url != null) {
						// For relational models, filter, ranking, calculated item and totals are
						// shown, and export is only recorded.
						if (menu.getURL().indexOf("ADVANCED_FILTER_SELECTOR") > 0) {
							selectorActions.put("ADVANCED_FILTER_SELECTOR", menu.getURL());
							m.add(menu);
						} else if (menu.getURL().indexOf("RANKING_SELECTOR") > 0) {
							selectorActions.put("RANKING_SELECTOR", menu.getURL());
							m.add(menu);
						} else if (menu.getURL().indexOf("SIMPLE_CALCULATED_ITEM_SELECTOR") > 0) {
							selectorActions.put("SIMPLE_CALCULATED_ITEM_SELECTOR", menu.getURL());
							m.add(menu);
						} else if (menu.getURL().indexOf("TOTALS_SELECTOR") > 0) {
							selectorActions.put("TOTALS_SELECTOR", menu.getURL());
							m.add(menu);
						} else if (menu.getURL().indexOf("EXPORT_TO_SELECTOR") > 0) {
							selectorActions.put("EXPORT_TO_SELECTOR", menu.getURL());
						}
					}
				}
			} catch (Exception e)  {
				e.printStackTrace();
			}
		} else {
			// Disabled icons have null URLs and selectorActions becomes null, so callers see no
			// live selectors.
			selectorActions = null;
			String dir = getVisualDataExplorer().getImageLocation();
			if (olap) {
				m.add(new Menu(null, new StringBuffer().append(dir).append(findDisabledImage).toString()));
			}
			m.add(new Menu(null, new StringBuffer().append(dir).append(filtersDisabledImage).toString()));	
			if (!olap) {
				m.add(new Menu(null, new StringBuffer().append(dir).append(rankDisabledImage).toString()));	
			}
			m.add(new Menu(null, new StringBuffer().append(dir).append(calculatedItemDisabledImage).toString()));	
			m.add(new Menu(null, new StringBuffer().append(dir).append(totalDisabledImage).toString()));					
		}							
		// Request and response are bound on both paths since the bar is rebuilt each call.
		m.setRequest(getRequest());
		m.setResponse(getResponse());
	        return m;
	}
	
	/**
	 * Renders the applied filters of the adapter matching the olap flag inside a styled div, then
	 * returns the cached frame with that content.
	 */
	public BaseTransformation getAppliedFilters() {
		if (appliedFiltersEC == null) {
			appliedFiltersEC = getExpandCollapse(APPLIED_FILTERS);
			((Button)appliedFiltersEC.getComponent("REMOVE_BUTTON")).setOnClick(new StringBuffer().append(getVisualDataExplorer().getName()).append(".performAction('','").append(REMOVE_APPLIEDFILTERS).append("')").toString());
			appliedFiltersEC.setTitle(RB.getStringResource(RB_KEY, "appliedFilters.txt", getLocale()));			
		}
		// The OLAP adapter is the default; relational models switch to the relational one.
		Object adapter = olapBQAdapter;
		if (!isOLAPMap()){
			adapter = relationalBQAdapter;
		}
		// Each entry is either a String[] or a String. {"Region: ","East"} becomes <b>Region:
		// </b>East<br>. A String[] with one element gives an empty line, and other types are
		// skipped.
		java.util.List af = Util.getAppliedFilters(adapter, getLocale());
		StringBuffer sb = new StringBuffer();
		StyleInfo info = (StyleInfo)(getStyleMap().get("VISUALDATAEXPLORER_APPLIED_FILTERS_STYLE"));
		// The div is written even when there are no filters, so an empty frame still shows.
		sb.append(new StringBuffer().append(APPLIED_STATE_DIV).append(info.getClassid()).append("'>").toString());
		if (af != null && af.size() > 0) {
			int size = af.size();
			for (int i = 0; i < size; i++) {
				Object obj = af.get(i);
				if (obj instanceof String[]) {
					String[] cell = (String[]) obj;
					String itemTitle = "";
					if (cell.length > 1) {
						itemTitle = new StringBuffer().append("<b>")
								.append(cell[0])
								.append("</b>")
								.append(cell[1]).toString();
					}
					sb.append(itemTitle).append("<br>");
				} else if (obj instanceof String) {
					sb.append((String)obj).append("<br>");					
				}
			}
		}
		sb.append(END_DIV);
		appliedFiltersEC.setContent(sb.toString());
		appliedFiltersEC.setRequest(getRequest());
		appliedFiltersEC.setResponse(getResponse());
		return appliedFiltersEC;	
	}
	
	/**
	 * Returns the drill path frame only when the table is an OLAP composite and null otherwise.
	 * Calling getTable here builds the table if it does not exist yet.
	 */
	public BaseTransformation getOLAPDrillState() {
		if (getTable() instanceof OLAPTableViewComposite) {
			if (drillStateEC == null) {
				drillStateEC = getExpandCollapse(DRILL_STATE);
				((Button)drillStateEC.getComponent("REMOVE_BUTTON")).setOnClick(new StringBuffer().append(getVisualDataExplorer().getName()).append(".performAction('','").append(REMOVE_DRILLSTATE).append("')").toString());
				drillStateEC.setTitle(RB.getStringResource(RB_KEY, "drillPath.txt",getLocale()));		
			}
			// The drill state component is created once; its model is reset to the current OLAP
			// adapter on each call so drilling reflects the latest query.
			if (drillState == null) {
				drillState = new OLAPDrillState();
				drillState.setSeparator(">");
				drillState.setRequest(getRequest());
				drillState.setResponse(getResponse());
				drillState.setSeparatorImage(null);
				drillState.setActionProvider(getActionProvider());
			} 
			drillState.setModel(getOLAPBusinessQueryAdapter());
			StyleInfo info = (StyleInfo)(getStyleMap().get("VISUALDATAEXPLORER_DRILL_PATH_STYLE"));
			drillState.setRequest(getRequest());
			drillState.setResponse(getResponse());
			// The drill path HTML is wrapped in the styled div, and that string becomes the frame
			// content.
			drillStateEC.setContent(new StringBuffer().append(DRILL_STATE_DIV).append(info.getClassid()).append("'>").append(drillState.toString()).append(END_DIV).toString());
			drillStateEC.setRequest(getRequest());
			drillStateEC.setResponse(getResponse());
			return drillStateEC;
		} 
		return null;
	}
	
	/**
	 * Serves requests outside the normal render. WRITE_BOOKMARK and SAVE_BOOKMARK write an HTML
	 * page holding a bookmark selector for the session's explorer; PRINT streams a PDF of the
	 * explorer's visuals. Any other or missing action writes nothing.
	 */
	public static void servletInvocationMethod(HttpServletRequest req,HttpServletResponse res) throws java.io.IOException {
		String action = req.getParameter("sas_vde_action");
		String name = req.getParameter("sas_viewer_name");
		HttpSession session = req.getSession();
		if (action == null) {
			return;
		} else if (action.equals(WRITE_BOOKMARK) || action.equals(SAVE_BOOKMARK)) {
	          	// The explorer is looked up in the session under the sas_viewer_name parameter.
	          	VisualDataExplorer vde = (VisualDataExplorer) session.getAttribute(name);
	          	PrintWriter out = res.getWriter();
	          	StringBuffer buffer = new StringBuffer();
	          	buffer.append("<html>\n");
	          	buffer.append("<head>\n");
	          	buffer.append("<title>").append(RB.getStringResource(RB_KEY, "bookmark.txt", vde.getLocale())).append("</title>\n");
	          	ComponentPropertyManager componentManager = ComponentPropertyManager.getInstance(req);
	          	buffer.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"").append(componentManager.getStyleLocation()).append("/sasComponents.css\" media=\"screen\" >\n");
	          	buffer.append("</head>\n");
	          	buffer.append("<body background=\"");
	          	// The action provider's image location is used when set, otherwise the component
	          	// property manager's location.
	          	String imageLocation = vde.getActionProvider().getImageLocation();
			if (imageLocation == null) {
			    imageLocation = ComponentPropertyManager.getInstance(req).getImageLocation();
			}
			buffer.append(imageLocation);
	          	buffer.append(RB.getStringResource(RB_KEY, "selectorBackground.image", vde.getLocale()));
	          	buffer.append("\">");
	          	out.println(buffer.toString());
			BookmarkSelector selector = null;
			// One bookmark selector per explorer is cached in the session under the explorer name
			// plus _BOOKMARK, so repeated requests reuse it.
			if (session.getAttribute(new StringBuffer().append(vde.getName()).append("_BOOKMARK").toString()) != null) {
			  	selector = (BookmarkSelector) session.getAttribute(new StringBuffer().append(vde.getName()).append("_BOOKMARK").toString());
			 } else {
				selector = new BookmarkSelector();
				session.setAttribute(new StringBuffer().append(vde.getName()).append("_BOOKMARK").toString(), selector);
			}
			// Request and response are bound to both explorer and selector before writing, since
			// each is stored across requests.
			vde.setRequest(req);
			vde.setResponse(res);
	        	selector.setRequest(req);
	        	selector.setResponse(res);
			selector.setVisualDataExplorer(vde);
			selector.write(out);
			buffer = new StringBuffer();
			buffer.append("</body>\n");
			buffer.append("</html>\n");
			out.println(buffer.toString());
		} else if (action.equals(PRINT)) {
                     Object data = null;
	          	VisualDataExplorer vde = (VisualDataExplorer) session.getAttribute(name);
		       TransformationInterface dataViewer = vde.getComponent("VISUALDATAEXPLORER_DATAVIEWER");
                     QueryConnectorManager queryConnectorManager = null;
                     try {
                     	if (dataViewer instanceof DataViewer) {
                     		DataViewer viewer = (DataViewer)dataViewer;
                                // OLAP models print from their adapter directly. Relational models
                                // use their own adapter unless offline results are on; then a
                                // separate adapter with offline results off is built for the
                                // print.
                                data = viewer.olapBQAdapter;
                                if (!viewer.isOLAPMap()) {
                                      data = viewer.relationalBQAdapter;
                                      if (viewer.isUsingOfflineResultSets()) {
                                          data = viewer.createBusinessQueryToTableModelQAdapter(false, viewer.createRetrievalPolicy(false));
                                      }
		                      // Notify interested parties that processing of offline mode is starting
                                      queryConnectorManager = (QueryConnectorManager)session.getAttribute("QUERY_CONN_MANAGER");
		                      if (queryConnectorManager != null) {
			                  queryConnectorManager.renderBegins(viewer.getQueryConnector());
		                      }
                                }
				// Util.print returns the whole document as bytes for the explorer's visual list
				// and locale.
				byte[] document = Util.print(vde.getVisuals(), data, viewer.getQueryConnector(), viewer.getLocale());
                                String mimeType = "application/pdf";
                                // The file name is 8 characters drawn at random from the 36 digits
                                // and capital letters, such as K3Z09QAB.pdf. It only labels the
                                // inline response.
                                char[] chars = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z'};
		                Random random = new Random();
		                StringBuffer fileName = new StringBuffer();
		                for (int i = 0; i < 8; i++) {
			          int randomIndex = random.nextInt(36);
			          fileName.append(chars[randomIndex]);
		                }
		                fileName.append(".pdf");        				
                                res.setContentType(mimeType);
                                res.setHeader("Content-Disposition", "inline;filename=" + fileName.toString());
                                res.getOutputStream().write(document);
                        }
                    } catch (IllegalStateException ise) {
                        PrintWriter out = res.getWriter();
                        out.println("<html><body>");
                        out.println("<script>");
		        out.println(new StringBuffer().append("alert(\"").append(BaseUtil.escapeSpecialCharacters(ise.getMessage())).append("\");").toString());
		        out.println("</script>");
                        out.println("</body></html>"); 
                    } finally {
                        // After printing, any table-model adapter held in data is closed. A close
                        // failure writes an alert page, and the manager is still told rendering
                        // ends.
                        if (data instanceof BusinessQueryToTableModelAdapter) {
                            if (dataViewer instanceof DataViewer) {
                                try {
                                    ((BusinessQueryToTableModelAdapter)data).close();
                                } catch (Exception e) {
                                    PrintWriter out = res.getWriter();
	                            out.println("<html><body>");
	                            out.println("<script>");
			            out.println(new StringBuffer().append("alert(\"").append(BaseUtil.escapeSpecialCharacters(e.getMessage())).append("\");").toString());
			            out.println("</script>");
	                            out.println("</body></html>");
                                } finally {
			            // Notify interested parties that processing of offline mode is done
                                    if (queryConnectorManager != null) {
			                queryConnectorManager.renderEnds(((DataViewer)dataViewer).getQueryConnector());
			            }
                                }
                            }
                        }
                    }
                }
	}
	
	public BusinessQueryToOLAPDataSetAdapter getOLAPBusinessQueryAdapter() {
		return olapBQAdapter;
	}
	
	/**
	 * Every change to the OLAP adapter goes through here so graphOlap always delegates to the
	 * current one.
	 */
	private void setOLAPBusinessQueryAdapter(BusinessQueryToOLAPDataSetAdapter adapter) {
		olapBQAdapter = adapter;
		updateGraphOLAPDataSet();
	}

	/**
	 * graphOlap is created once and only its delegate changes afterwards, so chart models holding
	 * it follow the new adapter.
	 */
	private void updateGraphOLAPDataSet() {
		if (graphOlap == null) {
			graphOlap = new GraphOLAPDataSet();
		}
		graphOlap.setDelegateModel(olapBQAdapter);
	}
	
	/**
	 * Row count is the tuple count of the axis returned by getAxes(1, 1). It is 0 with no adapter,
	 * a null axis or an OLAPException.
	 */
	private int getRowCount() {
		int rowCount = 0;
		BusinessQueryToOLAPDataSetAdapter adapter = getOLAPBusinessQueryAdapter();
		if (adapter != null) {
			try {
				AxisInterface axis = (AxisInterface)(adapter.getResultSetMetadata().getAxes(1, 1)[0]);
				if (axis != null) {
					rowCount = axis.getTupleCount();
				}
			} catch (OLAPException oe) {
				return rowCount;
			}
		}
		return rowCount;
	}
	
	/**
	 * Column count is the tuple count of the axis returned by getAxes(0, 1), with the same 0
	 * fallbacks as getRowCount.
	 */
	private int getColumnCount() {
		int colCount = 0;
		BusinessQueryToOLAPDataSetAdapter adapter = getOLAPBusinessQueryAdapter();
		if (adapter != null) {
			try {
				AxisInterface axis = (AxisInterface)(adapter.getResultSetMetadata().getAxes(0, 1)[0]);
				if (axis != null) {
					colCount = axis.getTupleCount();
				}
			} catch (OLAPException oe) {
				return colCount;
			}
		}
		return colCount;
	}
	
	public BusinessQueryToTableModelAdapter getRelationalBusinessQueryAdapter() {
		return relationalBQAdapter;
	}
	
	private void setRelationalBusinessQueryAdapter(BusinessQueryToTableModelAdapter adapter) {
		relationalBQAdapter = adapter;
	}
	
	/**
	 * Returns null; write supplies its own layout string to writeTemplate.
	 */
	public String getDefaultTemplate() {
		return null;
	}
		
        private boolean isOLAPMap() {
                return olap;
        }
	
	/**
	 * Needs an explorer set through setVisualDataExplorer; the call fails when there is none.
	 */
	private List getVisuals() {
		return getVisualDataExplorer().getVisuals();
	}
	
	public void setVisualDataExplorer(VisualDataExplorer vde) {
		this.vde = vde;
	}
	
	public VisualDataExplorer getVisualDataExplorer() {
		return vde;
	}
	
	/**
	 * Null before the first getTableMenuBar call and whenever that call showed disabled icons.
	 */
	public  Map getSelectorActions()  {
		return this.selectorActions;
	}
	
	public boolean isDrillStateVisible() {
		return drillStateVisible;
	}
	
	public boolean isAppliedFiltersVisible() {
		return appliedFiltersVisible;
	}

	/**
	 * Detaches the action provider from cached OLAP tables and drops every chart, chart model and
	 * table, so the next getters rebuild them from the current adapter. Wrappers are kept and
	 * receive new content on the next getVisual call. validModel is also reset to true.
	 */
	public void reinitialize() {
		if (table != null) {
                    if (table instanceof OLAPTableViewComposite) {
			((OLAPTableViewComposite)table).setActionProvider(null);
                    }
		}
                if (colorTable != null) {
                    if (colorTable instanceof GraphOLAPTableViewComposite) {
		        ((GraphOLAPTableViewComposite)colorTable).setActionProvider(null);
                    }
		}
		barChart = null;
		barChartModel = null;
		barLineChart = null;
		barLineChartModel = null;
		lineChart = null;
		lineChartModel = null;
		linePlot = null;
		linePlotModel = null;
		pieChart = null;
		pieChartModel = null;
		scatterPlot = null;
		scatterPlotModel = null;
		tileChart = null;
		tileChartModel = null;
		table = null;
		colorTable = null;
                this.validModel = true;
	}
        /**
         * Returns whether the model (BusinessQuery) is in a valid state.
         * @return boolean 
         */
        private boolean isModelValid() {
            return this.validModel;
        }

        /**
         * Returns a style map to be used when rendering this component.
         * 
         * @return Map The style map.
         */
        public java.util.Map getStyleMap() {
                // Styles come from the explorer; without one this returns null, and callers that
                // look up style entries need an explorer attached.
                if (getVisualDataExplorer() != null) {
                        return getVisualDataExplorer().getStyleMap();
                }
                return null;
        }
}
