/*
 * Builds the HTML for a visual data explorer page from a business query data model. The model is
 * held by the owning VisualDataExplorer, and the page shows a drill path panel, an applied filters
 * panel and a user-chosen list of visuals: table, colour-mapped table, several chart types and a
 * map. Each request goes through write(): refresh the model if flagged, apply map and filter
 * actions from the request, build one ExpandCollapse panel per visual in getVisual(), lay them out
 * as %COMPONENTn placeholders, then render the template. Chart, table and adapter objects are
 * built lazily and cached in fields until reinitialize() clears them. rulesMap carries each
 * viewer's rules context across that rebuild. setVisualDataExplorer() must be called before
 * rendering, because nearly every method reads the explorer.
 */
package com.ralnoro.servlet.tbeans.dataexplorer.html;

import com.ralnoro.actionprovider.HttpAction;
import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.commands.dataselectors.exceptionhighlighting.ExceptionHighlightingSelectorToRulesContextAdapter;
import com.ralnoro.dataexplorer.Util;
import com.ralnoro.graphics.components.GraphOLAPDataSet;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.graphics.components.barchart.BarChartDataModel;
import com.ralnoro.graphics.components.barchart.BarChartOLAPDataModel;
import com.ralnoro.graphics.components.barchart.BarChartTableDataModel;
import com.ralnoro.graphics.components.barlinechart.BarLineChartDataModel;
import com.ralnoro.graphics.components.barlinechart.BarLineChartOLAPDataModel;
import com.ralnoro.graphics.components.barlinechart.BarLineChartTableDataModel;
import com.ralnoro.graphics.components.linechart.LineChartDataModel;
import com.ralnoro.graphics.components.linechart.LineChartOLAPDataModel;
import com.ralnoro.graphics.components.linechart.LineChartTableDataModel;
import com.ralnoro.graphics.components.lineplot.LinePlotDataModel;
import com.ralnoro.graphics.components.lineplot.LinePlotOLAPDataModel;
import com.ralnoro.graphics.components.lineplot.LinePlotTableDataModel;
import com.ralnoro.graphics.components.piechart.PieChartDataModel;
import com.ralnoro.graphics.components.piechart.PieChartOLAPDataModel;
import com.ralnoro.graphics.components.piechart.PieChartTableDataModel;
import com.ralnoro.graphics.components.scatterplot.ScatterPlotDataModel;
import com.ralnoro.graphics.components.scatterplot.ScatterPlotTableDataModel;
import com.ralnoro.graphics.components.tilechart.TileChartDataModel;
import com.ralnoro.graphics.components.tilechart.TileChartTableDataModel;
import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.dataretrieval.RetrievalPolicy;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.rpf.Context;
import com.ralnoro.servlet.tbeans.BaseCompositeTransformation;
import com.ralnoro.servlet.tbeans.BaseTransformation;
import com.ralnoro.servlet.tbeans.StyleInfo;
import com.ralnoro.servlet.tbeans.dataexplorer.selectors.MenuUtil;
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
import com.ralnoro.servlet.tbeans.graphics.html.MapComponent;
import com.ralnoro.servlet.tbeans.graphics.html.MapComposite;
import com.ralnoro.servlet.tbeans.graphics.html.PieChart;
import com.ralnoro.servlet.tbeans.graphics.html.ScatterPlot;
import com.ralnoro.servlet.tbeans.graphics.html.TileChart;
import com.ralnoro.servlet.tbeans.html.AppliedFilters;
import com.ralnoro.servlet.tbeans.html.Button;
import com.ralnoro.servlet.tbeans.html.ExpandCollapse;
import com.ralnoro.servlet.tbeans.menubar.BaseMenuBar;
import com.ralnoro.servlet.tbeans.navigationbar.BaseNavigationBar;
import com.ralnoro.servlet.tbeans.olapgraphics.html.OLAPBarChart;
import com.ralnoro.servlet.tbeans.olapgraphics.html.OLAPBarLineChart;
import com.ralnoro.servlet.tbeans.olapgraphics.html.OLAPLineChart;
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
import com.ralnoro.servlet.util.VisualDataExplorerConfig;
import com.ralnoro.storage.iquery.BusinessQueryToOLAPDataSetAdapter;
import com.ralnoro.storage.iquery.BusinessQueryToTableModelAdapter;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleInterface;
import com.ralnoro.storage.olap.embedded.Axis;
import com.ralnoro.storage.olap.embedded.OLAPDataSet;
import com.ralnoro.storage.olap.embedded.ResultSet;
import com.ralnoro.storage.olap.embedded.ResultSetMetadata;
import com.ralnoro.storage.olap.embedded.Tuple;
import com.ralnoro.storage.olap.embedded.TupleElement;
import com.ralnoro.text.Message;

import java.awt.Color;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Class to provide a data model viewer for relational and OLAP models
 * (E.g. Metadata Business Queries). The viewer provides different data views,
 * small multiples style charts and a drill path.
 */
public class DataViewer extends BaseCompositeTransformation {
	
	/**
	 * Adapter over the business query for relational data models; built or refreshed by
	 * getRelationalBusinessQueryAdapter(), and replaced when the retrieval policy has to change.
	 */
	private BusinessQueryToTableModelAdapter relationalBQAdapter;
	/**
	 * Adapter over the business query for OLAP data models; built or refreshed by
	 * getOLAPBusinessQueryAdapter(), and dropped in write() when the query turns invalid.
	 */
	private BusinessQueryToOLAPDataSetAdapter olapBQAdapter;
	private VisualDataExplorer vde;
	/**
	 * Built once when the class loads; the same style object is passed to applyGraphStyle on every
	 * chart that any DataViewer instance builds.
	 */
	private static GraphStyle graphStyle = Util.createDefaultGraphStyle();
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
	 * Wrapper handed to the OLAP chart model updates; updateGraphOLAPDataSet() points its delegate
	 * at the live OLAP adapter when the model is valid, or at the placeholder OLAP data set
	 * otherwise.
	 */
	private GraphOLAPDataSet graphOlap;
	private BaseCompositeTransformation table;
	private BaseCompositeTransformation colorTable;
	private ExpandCollapse barChartEC;
	private ExpandCollapse barLineChartEC;
	private ExpandCollapse lineChartEC;
	private ExpandCollapse linePlotEC;
	private ExpandCollapse pieChartEC;
	private ExpandCollapse scatterPlotEC;
	private ExpandCollapse tileChartEC;
	private ExpandCollapse tableEC;
	private ExpandCollapse colorTableEC;
	private ExpandCollapse mapEC;
	private OLAPDrillState drillState;
	private ExpandCollapse drillStateEC;
	private ExpandCollapse appliedFiltersEC;
	private AppliedFilters appliedFilters;
	/**
	 * Set by updateVisuals() and cleared at the end of write(), so request parameters are applied
	 * to the visuals list once per render even if updateVisuals() is called several times.
	 */
	private boolean visualsUpdated;
	private boolean drillStateVisible;
	private boolean appliedFiltersVisible;
	private Map selectorActions;
	/**
	 * Whether the current business query produced a usable adapter; set by the two adapter getters
	 * and reinitialize(), and read everywhere to choose between real data and the placeholder
	 * models.
	 */
	private boolean validModel;
	/**
	 * When true, the next adapter getter call rebuilds or refreshes its adapter from the
	 * explorer's data model and then clears the flag; it starts true so the first call builds the
	 * adapter.
	 */
	private boolean refreshModel;
	private MapComposite mapChart;
	/**
	 * Lazily built placeholders shown when the query is invalid, so the table and drill path still
	 * render with blank cells instead of failing.
	 */
	private TableModel defaultEmptyTableModel;
	private OLAPDataSetInterface defaultEmptyOLAPTableModel;
	/**
	 * Page sizes read back from the table views after every getTable() and getColorMappedTable()
	 * call; a nonzero cached value wins over the config when the view is rebuilt, so user paging
	 * survives reinitialize(). Zero means nothing has been cached yet.
	 */
	private int tableRows = 0;
	private int tableCols = 0;
	private int colorRows = 0;
	private int colorCols = 0;
	/**
	 * Keyed by visual name ("TABLE", "BAR_CHART" and so on). Holds rules contexts saved by
	 * reinitialize(true); each getter reattaches its entry once to the new model and then removes
	 * it.
	 */
	private Map rulesMap;

	/**
	 * Action support type given to the OLAP table views, so their actions come from a
	 * viewer-specific set instead of the view's default.
	 */
	private static final String VDE_OLAP_TABLEVIEW_SUPPORT = "VDE_OLAP_TABLEVIEW_SUPPORT";
	
	private static final String dataViewerMaxImage = "DataViewerMax.gif";
	private static final String dataViewerMinImage = "DataViewerMin.gif";
	private static final String dataViewerCloseImage = "DataViewerClose.gif";
	private static final String tableViewerImage = "TableViewer.gif";
	private static final String colorTableImage = "ColorMappedTable.gif";
	private static final String barChartImage = "BarChart.gif";
	private static final String lineChartImage = "LineChart.gif";
	private static final String pieChartImage = "PieChart.gif";
	private static final String scatterPlotImage = "ScatterPlot.gif";
	private static final String linePlotImage = "LinePlot.gif";
	private static final String barLineImage = "BarLineChart.gif";
	private static final String tileChartImage = "TileChart.gif";
	private static final String mapImage = "Map.gif";
	
	private static final String TABLEVIEW_TEMPLATE = "VisualDataExplorerTableView.html";
	private static final String OLAPTABLEVIEW_TEMPLATE = "VisualDataExplorerOLAPTableView.html";
	private static final String GRAPHOLAPTABLEVIEW_TEMPLATE = "VisualDataExplorerGraphOLAPTableView.html";
	private static final String EXPANDCOLLAPSE_TEMPLATE = "VisualDataExplorerExpandCollapse.html";
	
	/**
	 * Component keys used inside each ExpandCollapse panel: the view menu bar, the icon, and the
	 * title element id in the template dictionary.
	 */
	private static final String MENU = "MENU";
	
	private static final String IMAGE = "IMAGE";
	
	private static final String TITLE_ID = "TITLE_ID";
    private static final String TABLE_COLUMN_NAVIGATIONBAR = "TABLE_COLUMN_NAVIGATIONBAR";

	private static final String LINE_BREAK = "<br>";
	private static final String TABLE_BEGIN = "<table border='0' cellpadding='0' cellspacing='0'>";
	private static final String TABLE_END = "</table>";
	private static final String ROW_BEGIN = "<tr>";
	private static final String ROW_END = "</tr>";
	private static final String CELL_BEGIN = "<td>";
	private static final String CELL_BEGIN_ = "<td ";
	private static final String CELL_END = "</td>";
	/**
	 * Prefix of the template placeholders and component keys; position i in the visuals list
	 * becomes "COMPONENT" + i in both getComponentsMap() and getLayoutTemplate().
	 */
	private static final String COMPONENT_KEY = "COMPONENT";
	private static final String DIV_ID = "<div id='";

	/**
	 * Request values read from the "action" parameter by updateVisuals() and write(); the same
	 * strings are embedded in the generated performAction JavaScript calls.
	 */
	private static final String ACTION = "action";
	private static final String ADD = "ADD";
	private static final String REMOVE = "REMOVE";
	private static final String UP = "UP";
	private static final String DOWN = "DOWN";
	private static final String REPLACE = "REPLACE";
	private static final String REFRESH = "REFRESH";
	private static final String TOGGLE_DRILLSTATE = "TOGGLE_DRILLSTATE";
	private static final String TOGGLE_APPLIEDFILTERS = "TOGGLE_APPLIEDFILTERS";
	private static final String REMOVE_DRILLSTATE = "REMOVE_DRILLSTATE";
	private static final String REMOVE_APPLIEDFILTERS = "REMOVE_APPLIEDFILTERS";
	private static final String REMOVE_ROW_FILTER = "REMOVE_ROW_FILTER";
	private static final String REMOVE_COLUMN_FILTER = "REMOVE_COLUMN_FILTER";
	private static final String APPLIED_FILTERS = "APPLIED_FILTERS";
	private static final String DRILL_STATE = "DRILL_STATE";
	/**
	 * Suffixes that finish an opening div tag after the viewer id, for example "<div
	 * id='dv1_DRILL_STATE' class='" when the id is dv1.
	 */
	private static final String DRILL_STATE_DIV = "_DRILL_STATE' class='";
	private static final String APPLIED_STATE_DIV = "_APPLIED_FILTERS' class='";
	private static final String END_DIV = "</div>";
	/**
	 * Suffixes added to the viewer-qualified visual id to name each panel and its title element in
	 * getExpandCollapse().
	 */
	private static final String EXPAND_COLLAPSE_TITLE = "_EC_TITLE";
	private static final String EXPAND_COLLAPSE_PREFIX = "_EC";

	/**
	 * Current relational retrieval policy; null until the first relational adapter is built, and
	 * isUsingOfflineResultSets() treats null as offline result sets being on.
	 */
	private RetrievalPolicy retrievalPolicy;
	private QueryConnector queryConnector;

    protected static final String RB_KEY = "DataViewer.";
    protected static final String RB_KEY2 = "BaseTableViewSupport.";

	/**
	 * Gets a generated id built from the "dv" prefix. Both header panels start visible. The model
	 * starts invalid with refreshModel set, so the first adapter getter call builds the adapter
	 * and decides validity.
	 */
	public DataViewer() {
		setId(com.ralnoro.util.Util.getName("dv"));
		drillStateVisible = true;
		appliedFiltersVisible = true;
		validModel = false;
		refreshModel = true;
		rulesMap = new HashMap();
	}

	protected void setBarChart(BaseBarChart barChart) {
		this.barChart = barChart;
	}
	
	/**
	 * Method to return the bar chart.
	 */
	public BaseBarChart getBarChart() {
		// Created once per cache cycle. The OLAP/relational choice is fixed at creation, so
		// switching the explorer between the two needs reinitialize() first or the casts below
		// fail. Only the relational branch creates a model here; the OLAP model comes solely from
		// Util.updateBarChartModel.
		if(barChart == null) {
			if(isOLAPMap()) {
				this.barChart = new OLAPBarChart();
			} else {
				this.barChart = new BarChart();
				this.barChartModel = new BarChartTableDataModel();
			}
			// Styling, graph defaults, id and action provider are applied only at creation. Only
			// the OLAP chart gets the viewer's action provider; the relational chart gets null.
			barChart.applyGraphStyle(graphStyle);
			Util.setDefaultsForGraphModel(barChart.getGraphModel());
			this.barChart.setId(this.getId() + "_" + "BAR_CHART");
			if(barChart instanceof OLAPBarChart) {
				this.barChart.setActionProvider(getActionProvider());
			} else {
				this.barChart.setActionProvider(null);
			}
		}
		// Runs on every call, not only at creation, so each render pulls current data through the
		// adapter. In the OLAP branch an invalid model leaves barChartModel as it was, which is
		// null just after reinitialize().
		if(isOLAPMap()) {
			if(isModelValid()) {
				this.barChartModel = Util.updateBarChartModel(barChartModel, this.getOLAPBusinessQueryAdapter(), graphOlap);
			}
		} else {
			// On an invalid relational query the table data model loses its inner model, so the
			// chart has no data. The cast relies on the model created above for relational charts.
			if (isModelValid()) {
				this.barChartModel = Util.updateBarChartModel(barChartModel, this.getRelationalBusinessQueryAdapter());
			} else {
				((BarChartTableDataModel)this.barChartModel).setModel(null);
			}
		}
		// Reattaches the rules context that reinitialize(true) saved, then drops it so later calls
		// don't overwrite rules the user changes afterwards. A null model leaves the entry for a
		// later call.
		if(rulesMap.containsKey("BAR_CHART") && barChartModel != null) {
			barChartModel.setRulesContext((Context)rulesMap.get("BAR_CHART"));
			rulesMap.remove("BAR_CHART");
		}
		// The cast has to match the chart class chosen at creation: OLAP charts take the OLAP
		// model type, relational charts take the table model type.
		if(barChart instanceof OLAPBarChart){
			((OLAPBarChart)barChart).setDataModel((BarChartOLAPDataModel)barChartModel);
		} else {
			((BarChart)barChart).setDataModel((BarChartTableDataModel)barChartModel);
		}
		// Request and response are set on every call because the chart is cached across requests
		// and must render against the current one.
		barChart.setRequest(getRequest());
		barChart.setResponse(getResponse());
		// A thin line border in a fixed RGB colour is reset each call; the line, bar-line, line
		// plot, pie, scatter and tile getters use the same colour.
		barChart.getGraph().setBorder(BorderFactory.createLineBorder(new Color(127,157,185)));
		return barChart;
	}

	/**
	 * Method to return the line chart.
	 */
	public BaseLineChart getLineChart() {
		// Same lazy build-then-update cycle as getBarChart(), keyed "LINE_CHART". Only the OLAP
		// line chart gets the viewer's action provider; the relational one gets null.
		if(lineChart == null) {
			if(isOLAPMap()) {
				this.lineChart = new OLAPLineChart();
			} else {
				this.lineChart = new LineChart();
				this.lineChartModel = new LineChartTableDataModel();
			}
			lineChart.applyGraphStyle(graphStyle);
			if(lineChart instanceof OLAPLineChart){
				this.lineChart.setActionProvider(getActionProvider());
			} else {
				this.lineChart.setActionProvider(null);
			}			
			Util.setDefaultsForGraphModel(lineChart.getGraphModel());
			this.lineChart.setId(this.getId() + "_" + "LINE_CHART");
		}
		// Refreshes the model from the current adapter on each call. An invalid relational query
		// clears the inner table model, and an invalid OLAP query keeps the previous model.
		if(isOLAPMap()) {
			if(isModelValid()) {
				this.lineChartModel = Util.updateLineChartModel(lineChartModel, this.getOLAPBusinessQueryAdapter(), graphOlap);
			}
		} else {
			if (isModelValid()) {
				this.lineChartModel = Util.updateLineChartModel(lineChartModel, this.getRelationalBusinessQueryAdapter());
			} else {
				((LineChartTableDataModel)this.lineChartModel).setModel(null);
			}
		}
		// Reattaches and removes any rules context saved for "LINE_CHART" by reinitialize(true),
		// once a model exists.
		if(rulesMap.containsKey("LINE_CHART") && lineChartModel != null) {
			lineChartModel.setRulesContext((Context)rulesMap.get("LINE_CHART"));
			rulesMap.remove("LINE_CHART");
		}
		// The data model cast follows the chart class fixed at creation; a model of the other kind
		// would throw ClassCastException.
		if(lineChart instanceof OLAPLineChart){
			((OLAPLineChart)lineChart).setDataModel((LineChartOLAPDataModel)lineChartModel);
		} else {
			((LineChart)lineChart).setDataModel((LineChartTableDataModel)lineChartModel);
		}
		lineChart.setRequest(getRequest());
		lineChart.setResponse(getResponse());
		lineChart.getGraph().setBorder(BorderFactory.createLineBorder(new Color(127,157,185)));
		return lineChart;
	}

	/**
	 * Method to return the bar line chart.
	 */
	public BaseBarLineChart getBarLineChart() {
		// Same build-then-update cycle as getBarChart(), keyed "BARLINE_CHART"; only the OLAP
		// variant gets the action provider.
		if(barLineChart == null) {
			if(isOLAPMap()) {
				this.barLineChart = new OLAPBarLineChart();
			} else {
				this.barLineChart = new BarLineChart();
				this.barLineChartModel = new BarLineChartTableDataModel();
			}
			barLineChart.applyGraphStyle(graphStyle);
			if(barLineChart instanceof OLAPBarLineChart) {
				this.barLineChart.setActionProvider(getActionProvider());
			} else {
				this.barLineChart.setActionProvider(null);
			}			
			Util.setDefaultsForGraphModel(barLineChart.getGraphModel());
			this.barLineChart.setId(this.getId() + "_" + "BARLINE_CHART");
		}
		// Model update on every call. An invalid relational model empties the inner table model,
		// and an invalid OLAP model leaves the previous one.
		if(isOLAPMap()) {
			if(isModelValid()) {
				this.barLineChartModel = Util.updateBarLineChartModel(barLineChartModel, this.getOLAPBusinessQueryAdapter(), graphOlap);
			}
		} else {
			if (isModelValid()) {
				this.barLineChartModel = Util.updateBarLineChartModel(barLineChartModel, this.getRelationalBusinessQueryAdapter());
			} else {
				((BarLineChartTableDataModel)this.barLineChartModel).setModel(null);
			}
		}
		// One-shot reattachment of the saved "BARLINE_CHART" rules context.
		if(rulesMap.containsKey("BARLINE_CHART") && barLineChartModel != null) {
			barLineChartModel.setRulesContext((Context)rulesMap.get("BARLINE_CHART"));
			rulesMap.remove("BARLINE_CHART");
		}
		if(barLineChart instanceof OLAPBarLineChart) {
			((OLAPBarLineChart)barLineChart).setDataModel((BarLineChartOLAPDataModel)barLineChartModel);
		} else {
			((BarLineChart)barLineChart).setDataModel((BarLineChartTableDataModel)barLineChartModel);
		}
		barLineChart.setRequest(getRequest());
		barLineChart.setResponse(getResponse());
		barLineChart.getGraph().setBorder(BorderFactory.createLineBorder(new Color(127,157,185)));
		return barLineChart;
	}

	/**
	 * Method to return the line plot.
	 */
	public BaseLinePlot getLinePlot() {
		// Same cycle as the other charts, keyed "LINE_PLOT". Unlike the bar and line charts, the
		// action provider is set to null for both the OLAP and relational plot.
		if(linePlot == null) {
			if(isOLAPMap()) {
				this.linePlot = new OLAPLinePlot();
			} else {
				this.linePlot = new LinePlot();
				this.linePlotModel = new LinePlotTableDataModel();
			}
			linePlot.applyGraphStyle(graphStyle);
			Util.setDefaultsForGraphModel(linePlot.getGraphModel());
			this.linePlot.setId(this.getId() + "_" + "LINE_PLOT");
			this.linePlot.setActionProvider(null);
		}
		// Pulls fresh data each call; in the relational invalid case the inner table model is
		// cleared.
		if(isOLAPMap()) {
			if(isModelValid()) {
				this.linePlotModel = Util.updateLinePlotModel(linePlotModel, this.getOLAPBusinessQueryAdapter(), graphOlap);
			}
		} else {
			if (isModelValid()) {
				this.linePlotModel = Util.updateLinePlotModel(linePlotModel, this.getRelationalBusinessQueryAdapter());
			} else {
				((LinePlotTableDataModel)this.linePlotModel).setModel(null);
			}
		}
		// One-shot reattachment of the saved "LINE_PLOT" rules context.
		if(rulesMap.containsKey("LINE_PLOT") && linePlotModel != null) {
			linePlotModel.setRulesContext((Context)rulesMap.get("LINE_PLOT"));
			rulesMap.remove("LINE_PLOT");
		}
		if(linePlot instanceof OLAPLinePlot) {
			((OLAPLinePlot)linePlot).setDataModel((LinePlotOLAPDataModel)linePlotModel);
		} else {
			((LinePlot)linePlot).setDataModel((LinePlotTableDataModel)linePlotModel);
		}
		linePlot.setRequest(getRequest());
		linePlot.setResponse(getResponse());
		linePlot.getGraph().setBorder(BorderFactory.createLineBorder(new Color(127,157,185)));
		return linePlot;
	}

	/**
	 * Method to return the pie chart.
	 */
	public BasePieChart getPieChart() {
		// Same cycle as getBarChart(), keyed "PIE_CHART"; the action provider is given only to the
		// OLAP pie chart.
		if(pieChart == null) {
			if(isOLAPMap()) {
				this.pieChart = new OLAPPieChart();
			} else {
				this.pieChart = new PieChart();
				this.pieChartModel = new PieChartTableDataModel();
			}
			pieChart.applyGraphStyle(graphStyle);
			Util.setDefaultsForGraphModel(pieChart.getGraphModel());
			this.pieChart.setId(this.getId() + "_" + "PIE_CHART");
			if(pieChart instanceof OLAPPieChart) {
				this.pieChart.setActionProvider(getActionProvider());
			} else {
				this.pieChart.setActionProvider(null);
			}
		}
		// Model refresh each call; an invalid relational model is emptied, and an invalid OLAP
		// model keeps its previous value.
		if(isOLAPMap()) {
			if(isModelValid()) {
				this.pieChartModel = Util.updatePieChartModel(pieChartModel, this.getOLAPBusinessQueryAdapter(), graphOlap);
			}
		} else {
			if (isModelValid()) {
				this.pieChartModel = Util.updatePieChartModel(pieChartModel, this.getRelationalBusinessQueryAdapter());				
			} else {
				((PieChartTableDataModel)this.pieChartModel).setModel(null);
			}
		}
		// One-shot reattachment of the saved "PIE_CHART" rules context.
		if(rulesMap.containsKey("PIE_CHART") && pieChartModel != null) {
			pieChartModel.setRulesContext((Context)rulesMap.get("PIE_CHART"));
			rulesMap.remove("PIE_CHART");
		}
		if(pieChart instanceof OLAPPieChart) {
			((OLAPPieChart)pieChart).setDataModel((PieChartOLAPDataModel)pieChartModel);
		} else {
			((PieChart)pieChart).setDataModel((PieChartTableDataModel)pieChartModel);
		}		
		pieChart.setRequest(getRequest());
		pieChart.setResponse(getResponse());
		pieChart.getGraph().setBorder(BorderFactory.createLineBorder(new Color(127,157,185)));
		return pieChart;
	}

	/**
	 * Method to return the scatter plot.
	 */
	public BaseScatterPlot getScatterPlot() {
		// Same cycle, keyed "SCATTER_PLOT". The action provider is null for both kinds. The model
		// is handed over through the base type without a cast, so no OLAP/relational split is
		// needed at that step.
		if(scatterPlot == null) {
			if(isOLAPMap()) {
				this.scatterPlot = new OLAPScatterPlot();
			} else {
				this.scatterPlot = new ScatterPlot();
				this.scatterPlotModel = new ScatterPlotTableDataModel();
			}
			scatterPlot.applyGraphStyle(graphStyle);
			Util.setDefaultsForGraphModel(scatterPlot.getGraphModel());
			this.scatterPlot.setId(this.getId() + "_" + "SCATTER_PLOT");
			this.scatterPlot.setActionProvider(null);
		}
		// Refreshes the scatter model each call; in the relational invalid case its inner table
		// model is cleared.
		if(isOLAPMap()) {
			if(isModelValid()) {
				this.scatterPlotModel = Util.updateScatterPlotModel(scatterPlotModel, this.getOLAPBusinessQueryAdapter(), graphOlap);
			}
		} else {
			if (isModelValid()) {
				this.scatterPlotModel = Util.updateScatterPlotModel(scatterPlotModel, this.getRelationalBusinessQueryAdapter());				
			} else {
				((ScatterPlotTableDataModel)this.scatterPlotModel).setModel(null);
			}
		}
		// One-shot reattachment of the saved "SCATTER_PLOT" rules context.
		if(rulesMap.containsKey("SCATTER_PLOT") && scatterPlotModel != null) {
			scatterPlotModel.setRulesContext((Context)rulesMap.get("SCATTER_PLOT"));
			rulesMap.remove("SCATTER_PLOT");
		}
		scatterPlot.setDataModel(scatterPlotModel);
		scatterPlot.setRequest(getRequest());
		scatterPlot.setResponse(getResponse());
		scatterPlot.getGraph().setBorder(BorderFactory.createLineBorder(new Color(127,157,185)));
		return scatterPlot;
	}

	/**
	 * Method to return the tile chart.
	 */
	public BaseTileChart getTileChart() {
		// Same cycle, keyed "TILE_CHART". The action provider is null for both kinds and the
		// gallery image is hidden; the model is set through the base type without a cast.
		if(tileChart == null) {
			if(isOLAPMap()) {
				this.tileChart = new OLAPTileChart();
			} else {
				this.tileChart = new TileChart();
				this.tileChartModel = new TileChartTableDataModel();
			}
			tileChart.applyGraphStyle(graphStyle);
			Util.setDefaultsForGraphModel(tileChart.getGraphModel());
			this.tileChart.setId(this.getId() + "_" + "TILE_CHART");
			this.tileChart.setActionProvider(null);
			this.tileChart.setGalleryImageVisible(false);
		}
		// Refreshes the tile model each call; in the relational invalid case its inner table model
		// is cleared.
		if(isOLAPMap()) {
			if(isModelValid()) {
				this.tileChartModel = Util.updateTileChartModel(tileChartModel, this.getOLAPBusinessQueryAdapter(), graphOlap);
			}
		} else {
			if (isModelValid()) {
				this.tileChartModel = Util.updateTileChartModel(tileChartModel, this.getRelationalBusinessQueryAdapter());
			} else {
				((TileChartTableDataModel)this.tileChartModel).setModel(null);
			}
		}
		// One-shot reattachment of the saved "TILE_CHART" rules context.
		if(rulesMap.containsKey("TILE_CHART") && tileChartModel != null) {
			tileChartModel.setRulesContext((Context)rulesMap.get("TILE_CHART"));
			rulesMap.remove("TILE_CHART");
		}
		tileChart.setDataModel(tileChartModel);
		tileChart.setRequest(getRequest());
		tileChart.setResponse(getResponse());
		tileChart.getGraph().setBorder(BorderFactory.createLineBorder(new Color(127,157,185)));
		return tileChart;
	}

	/**
	 * Method to return the map chart. This will return null if the data model
	 * is not an OLAP data model or if the map preferences are not enabled.
	 */
	public BaseTransformation getMapChart() {
		
		// Map settings are copied from the explorer only when the composite is first built. Later
		// changes to those settings take effect only after reinitialize() clears mapChart.
		if(isOLAPMap() && getVisualDataExplorer().isMapEnabled()) {			
			
			if(mapChart == null) {
				mapChart = new MapComposite();
				VisualDataExplorer vde = getVisualDataExplorer();
				String mapServer = vde.getMapServer();
				String domain = vde.getDomain();
				String userName = vde.getUserId();
				String password = vde.getPassword();
				String mapService = vde.getMapService();
				boolean useJoin = vde.isUseJoin();
				
				Map layerToFieldMap = vde.getLayerToFieldMap();
				Map levelToLayerMap = vde.getLevelToLayerMap();
				String renderAlgorithm = vde.getRenderAlgorithm();
				String colorScheme = vde.getColorScheme();
				int numberBreaks = vde.getNumberBreaks();
				
				// The map composite holds its map component under this key; the settings below are
				// written onto that inner component.
				MapComponent component = (MapComponent)mapChart.getComponent("OLAPGRAPH_CHART");
				
				// Connection properties are set only when all four of server, domain, user and
				// password are present. A partial set leaves the component's defaults in place.
				if(mapServer != null && domain != null && userName != null && password != null) {
					component.setConnectionProperties(mapServer, domain, userName, password);
				}						
				if(mapService != null) {
					component.setMapService(mapService);
				}
				if(layerToFieldMap != null) {
					component.setLayerToFieldMap(layerToFieldMap);
				}
				if(levelToLayerMap != null) {
					component.setLevelToLayerMap(levelToLayerMap);
				}
				if(renderAlgorithm != null) {
					component.setRenderAlgorithm(renderAlgorithm);
				}
				if(colorScheme != null) {
					component.setColorScheme(colorScheme);
				}
				// A break count of zero or less is treated as unset and leaves the component's
				// default.
				if(numberBreaks > 0) {
					component.setNumberBreaks(numberBreaks);
				}
				component.setUseJoin(useJoin);
				// The OLAP adapter is bound only at creation; refresh() and the adapter getter
				// update that same adapter object rather than rebinding it here.
				mapChart.setModel(getOLAPBusinessQueryAdapter());
				mapChart.setActionProvider(getActionProvider());
				mapChart.setId(this.getId() + "_" + "MAP");
			}
			
			mapChart.setRequest(getRequest());
			mapChart.setResponse(getResponse());
			
			return mapChart;
		} else {
			return null;
		}
	}
	
	
	/**
	 * Returns a notice instead of a table when one OLAP axis has no tuples. If rows is 0 and the
	 * query has steps on the row role, the user gets a "rows filtered" message with a link calling
	 * <explorerId>.performAction('','REMOVE_ROW_FILTER'). The column case works the same way with
	 * REMOVE_COLUMN_FILTER. With no such steps, the real table or colour table is rendered.
	 * Returns null when neither count is zero; callers call this only when one count is zero.
	 */
	protected String getTableContent(String type, int rows, int cols) {

		if(rows == 0) {
			if(getOLAPBusinessQueryAdapter() != null) {
				List businessQueryStepsOnRows = getOLAPBusinessQueryAdapter().getBusinessQuery().getSteps(Role.ROW);
				if(businessQueryStepsOnRows != null && businessQueryStepsOnRows.size() > 0) {
					StringBuffer content = new StringBuffer();
					// The div id reuses the table's own id (viewerId_TABLE or
					// viewerId_COLOR_MAPPED_TABLE), so the message takes the place the table would
					// occupy.
					if(type.equals("TABLE")) {
						content.append(DIV_ID + this.getId() + "_" + "TABLE" + "' class='");
					} else {
						content.append(DIV_ID + this.getId() + "_" + "COLOR_MAPPED_TABLE" + "' class='");
					}
					content.append(((StyleInfo)getStyleMap().get("VISUALDATAEXPLORER_EMPTY_TABLE_STYLE")).getClassid());
					content.append("'>\n");
					content.append(RB.getStringResource(RB_KEY, "rowsFiltered.txt", getLocale()));
					content.append("  <a href=\"javascript: ");
					content.append(getVisualDataExplorer().getId() + ".performAction('','" + REMOVE_ROW_FILTER + "')\">");
					content.append(RB.getStringResource(RB_KEY, "removeRowFilter.txt", getLocale()));
					content.append("</a>");
					content.append(END_DIV);
					return content.toString();
				}
			}
			
			// With no row steps, the empty result isn't due to a row filter, so the normal table
			// is rendered even though it has no rows.
			if(type.equals("TABLE")) {
				return getTable().toString();
			} else {
				return getColorMappedTable().toString();
			}

		} else if (cols == 0) {

			// Rows are checked first, so this path runs only when rows are nonzero and columns are
			// zero.
			List businessQueryStepsOnColumns = getOLAPBusinessQueryAdapter().getBusinessQuery().getSteps(Role.COLUMN);
			if(businessQueryStepsOnColumns != null && businessQueryStepsOnColumns.size() > 0) {
				StringBuffer content = new StringBuffer();
				if(type.equals("TABLE")) {
					content.append(DIV_ID + this.getId() + "_" + "TABLE" + "' class='");
				} else {
					content.append(DIV_ID + this.getId() + "_" + "COLOR_MAPPED_TABLE" + "' class='");
				}
				content.append(((StyleInfo)getStyleMap().get("VISUALDATAEXPLORER_EMPTY_TABLE_STYLE")).getClassid());
				content.append("'>\n");
				content.append(RB.getStringResource(RB_KEY, "columnsFiltered.txt", getLocale()));
				content.append("  <a href=\"javascript: ");
				content.append(getVisualDataExplorer().getId() + ".performAction('','" + REMOVE_COLUMN_FILTER + "')\">");
				content.append(RB.getStringResource(RB_KEY, "removeColumnFilter.txt", getLocale()));
				content.append("</a>");
				content.append(END_DIV);
				return content.toString();
			}

			if(type.equals("TABLE")) {
				return getTable().toString();
			} else {
				return getColorMappedTable().toString();
			}
		}
		return null;
	}
	
	/**
	 * Built once per cache cycle, as an OLAP or relational composite depending on the explorer.
	 * Page sizes, action visibility, rules and template are configured only at creation. The model
	 * check, page size read-back and request binding below run on every call.
	 */
	public BaseCompositeTransformation getTable() {
		if(table == null) {
			VisualDataExplorerConfig config = vde.getVisualDataExplorerViewerConfig();
			
			if(isOLAPMap()) {
				table = new OLAPTableViewComposite();

				OLAPTableView view = (OLAPTableView)table.getComponent("OLAPTABLEVIEW_TABLEDATA");
				
				// Routes the OLAP table's actions through the viewer-specific support type instead
				// of the view's default.
				view.setActionSupportType(VDE_OLAP_TABLEVIEW_SUPPORT);
				
				// Column page size: a cached nonzero value above -2 wins; otherwise the config
				// value if above -2; otherwise 5. Example: first build with a config value of 8
				// gives 8, and a config value of -3 gives 5.
				if (tableCols != 0 && tableCols > -2) {
					view.setColumnPageSize(tableCols);
				} else {
					if(config != null) {
						int numColumns = config.getTableNumberOfColumns();
						if(numColumns > -2) {
							view.setColumnPageSize(numColumns);
						} else {
							view.setColumnPageSize(5);
						}
					} else {
						view.setColumnPageSize(5);	
					}
				}

				// Row page size follows the same cached-then-config order. With no usable value
				// there is no fallback, so the view keeps its own default.
				if (tableRows != 0 && tableRows > -2) {
					view.setRowPageSize(tableRows);
				} else {
					if(config != null) {
						int numRows = config.getTableNumberOfRows();
						if(numRows > -2) {
							view.setRowPageSize(numRows);
						} 
					} 
				}
				
				// The composite's own menu bar and drill state are removed because the viewer
				// renders a shared drill path panel and a per-visual menu bar.
				table.removeComponent("OLAPTABLEVIEW_MENUBAR");
				table.removeComponent("OLAPTABLEVIEW_DRILLSTATE");
				((OLAPTableViewComposite)table).setActionProvider(getActionProvider());
				
				// The OLAP model is bound only when valid; the invalid case gets the placeholder
				// model in the check after creation.
				if(isModelValid()) {
					((OLAPTableViewComposite)table).setModel(getOLAPBusinessQueryAdapter());
				}

				// Reattaches rules saved by reinitialize(true). An entry that exists but is null
				// is still removed, so the stale key doesn't linger.
				if(rulesMap.containsKey("TABLE")) {
					OLAPTableView tableView = (OLAPTableView)((OLAPTableViewComposite)table).getComponent("OLAPTABLEVIEW_TABLEDATA");
					Context rules = (Context)rulesMap.get("TABLE");
					if(rules != null) {
						ExceptionHighlightingSelectorToRulesContextAdapter.attachTargetsToViewer(rules, tableView);
						tableView.setRulesContext(rules);
					}	
					rulesMap.remove("TABLE");
				}
				
				table.setTemplateFileName(OLAPTABLEVIEW_TEMPLATE);
				
			} else {
				
				// A relational composite takes its model at construction. When invalid, it gets
				// the blank 10x5 placeholder, and export and column move are hidden because there
				// is nothing to export or move.
				if(isModelValid()) {
					table = new TableViewComposite(getRelationalBusinessQueryAdapter());
				} else {
					table = new TableViewComposite(getInvalidRelationalModel());
					TableView view = (TableView)table.getComponent("TABLEVIEW_TABLEDATA");
					view.setActionVisible("EXPORT_TO_ACTION", null, false);
					view.setActionVisible("MOVE_COLUMN_LEFT_ACTION", null, false);
					view.setActionVisible("MOVE_COLUMN_RIGHT_ACTION", null, false);
				}
				
				table.setTemplateFileName(TABLEVIEW_TEMPLATE);
				
				((TableViewComposite)table).setActionProvider(getActionProvider());
				
				TableView view = (TableView)table.getComponent("TABLEVIEW_TABLEDATA");
				// The data item selector action is hidden on every relational table, valid or not.
				view.setActionVisible("DATAITEM_SELECTOR_ACTION", null, false);
				
				//Set the Export To Toolbar Button Text and Description
				HttpAction exportToExcelAction = (HttpAction) getActionProvider().getDefaultAction("TABLEVIEW_SUPPORT",
						"COLUMN_HEADER_AREA",
						"EXPORT_TO_ACTION");
				
				// The default export action is looked up from the action provider and relabelled
				// with the viewer's localized text; the relabelling is skipped when no such action
				// is registered.
				if (exportToExcelAction != null) {
					
					exportToExcelAction.putValue(
							Action.NAME,
							RB.getStringResource(RB_KEY, "exportToExcel.txt", getLocale()));
					exportToExcelAction.putValue(
							Action.SHORT_DESCRIPTION,
							RB.getStringResource(RB_KEY, "exportToExcelDescription.txt", getLocale()));
				}
				
				// Same order as the OLAP branch, but the relational fallback is 6 columns instead
				// of 5.
				if (tableCols != 0 && tableCols > -2) {
					view.setColumnPageSize(tableCols);
				} else {
					if(config != null) {
						int numColumns = config.getTableNumberOfColumns();
						if(numColumns > -2) {
							view.setColumnPageSize(numColumns);
						} else {
							view.setColumnPageSize(6);
						}
					} else {
						view.setColumnPageSize(6);	
					}
				}

				// Row size follows the cached-then-config order with no fallback, as in the OLAP
				// branch.
				if (tableRows != 0 && tableRows > -2) {
					view.setRowPageSize(tableRows);
				} else {
					if(config != null) {
						int numRows = config.getTableNumberOfRows();
						if(numRows > -2) {
							view.setRowPageSize(numRows);
						} 
					} 
				}
				
				// One-shot reattachment of saved table rules, removing the entry even when its
				// value is null.
				if(rulesMap.containsKey("TABLE")) {
					TableView tableView = (TableView)((TableViewComposite)table).getComponent("TABLEVIEW_TABLEDATA");
					Context rules = (Context)rulesMap.get("TABLE");
					if(rules != null) {
						ExceptionHighlightingSelectorToRulesContextAdapter.attachTargetsToViewer(rules, tableView);
						tableView.setRulesContext(rules);
					}					
					rulesMap.remove("TABLE");
				}
				
				table.removeComponent("TABLEVIEW_MENUBAR");
			}
			
			// The template receives the table's id under TABLEVIEW_ID so its markup can address
			// the generated table.
			table.setId(this.getId() + "_" + "TABLE");
			HashMap dictionary = new HashMap();
			dictionary.put("TABLEVIEW_ID", table.getId());
			table.setTemplateDictionary(dictionary);
		}
		// Runs on every call, so a table built while valid switches to the placeholder as soon as
		// the query goes invalid.
		if(!isModelValid()) {
			if(isOLAPMap()) {
				((OLAPTableViewComposite)table).setModel(getInvalidOLAPModel());
			} else {
				((TableViewComposite)table).setModel(getInvalidRelationalModel());
			}
		}
		
		// Reads the live page sizes back into the cache each call, so the next rebuild of the
		// table starts with the user's current paging instead of the config.
		if(isOLAPMap()) {
			OLAPTableView tableView = (OLAPTableView)table.getComponent("OLAPTABLEVIEW_TABLEDATA");
			tableRows = tableView.getRowPageSize();
			tableCols = tableView.getColumnPageSize();
		} else {
			TableView view = (TableView)table.getComponent("TABLEVIEW_TABLEDATA");
			tableRows = view.getRowPageSize();
			tableCols = view.getColumnPageSize();
		}
		table.setRequest(getRequest());
		table.setResponse(getResponse());
		return table;
	}

	/**
	 * Method to return a color mapped table. The color mapped table is only
	 * created for OLAP data models.
	 */
	public BaseCompositeTransformation getColorMappedTable() {

		// Built once for OLAP models and reused until reinitialize() clears it. Page sizes follow
		// the OLAP branch of getTable(), but from the config's colour table settings, with
		// colorRows/colorCols as the cache.
		if (isOLAPMap()) {
			// Built only for OLAP models. Column fallback is 5, and rows get no fallback, as in
			// getTable().
			if (colorTable == null) {
				colorTable = new GraphOLAPTableViewComposite();
				
				OLAPTableView view = (OLAPTableView)colorTable.getComponent("GRAPHOLAPTABLEVIEW_TABLEDATA");
				
				view.setActionSupportType(VDE_OLAP_TABLEVIEW_SUPPORT);
				
				// Exception highlighting isn't offered on the colour-mapped view.
				view.setActionVisible("EXCEPTION_HIGHLIGHTING_SELECTOR_ACTION", null, false);
				VisualDataExplorerConfig config = vde.getVisualDataExplorerViewerConfig();
				
				// A cached nonzero column size above -2 wins; otherwise the config's colour table
				// column count if above -2; otherwise 5.
				if (colorCols != 0 && colorCols > -2) {
					view.setColumnPageSize(colorCols);
				} else {
					if(config != null) {
						int numColumns = config.getColorTableNumberOfColumns();
						if(numColumns > -2) {
							view.setColumnPageSize(numColumns);
						} else {
							view.setColumnPageSize(5);
						}
					} else {
						view.setColumnPageSize(5);	
					}
				}

				if (colorRows != 0 && colorRows > -2) {
					view.setRowPageSize(colorRows);
				} else {
					if(config != null) {
						int numRows = config.getColorTableNumberOfRows();
						if(numRows > -2) {
							view.setRowPageSize(numRows);
						} 
					} 
				}

				// The composite's own menu bar and drill state are removed because the viewer
				// supplies both.
				colorTable.removeComponent("GRAPHOLAPTABLEVIEW_MENUBAR");
				colorTable.removeComponent("GRAPHOLAPTABLEVIEW_DRILLSTATE");
				((GraphOLAPTableViewComposite)colorTable).setActionProvider(getActionProvider());
				
				if(isModelValid()) {
					((GraphOLAPTableViewComposite)colorTable).setModel(getOLAPBusinessQueryAdapter());
				}
				
				colorTable.setTemplateFileName(GRAPHOLAPTABLEVIEW_TEMPLATE);
				colorTable.setId(this.getId() + "_" + "COLOR_MAPPED_TABLE");
				HashMap dictionary = new HashMap();
				dictionary.put("TABLEVIEW_ID", colorTable.getId());
				colorTable.setTemplateDictionary(dictionary);
			}

			colorTable.setRequest(getRequest());
			colorTable.setResponse(getResponse());
			
			// When the query turns invalid after creation, the placeholder OLAP model is bound on
			// every call.
			if(!isModelValid()) {
				if(isOLAPMap()) {
					((GraphOLAPTableViewComposite)colorTable).setModel(getInvalidOLAPModel());
				}
			}
		} 

		// Reads the live page sizes back into colorRows/colorCols so a rebuild keeps the user's
		// paging.
		OLAPTableView view = (OLAPTableView)colorTable.getComponent("GRAPHOLAPTABLEVIEW_TABLEDATA");
		colorRows = view.getRowPageSize();
		colorCols = view.getColumnPageSize();
		return colorTable;
	}

	/**
	 * Creates a new panel on each call; callers cache the result in their own field. Example:
	 * viewer id dv1 and id BAR_CHART give panel id dv1_BAR_CHART_EC and title id
	 * dv1_BAR_CHART_EC_TITLE. Panels start expanded with a remove button and the viewer's images.
	 */
	private ExpandCollapse getExpandCollapse(String id) {
		ExpandCollapse ec = new ExpandCollapse();
		ec.setImageLocation(getVisualDataExplorer().getImageLocation());
		ec.setExpandImageDefault(dataViewerMaxImage);
		ec.setCollapseImageDefault(dataViewerMinImage);
		ec.setRemoveImageDefault(dataViewerCloseImage);
		// After each expand or collapse the explorer's positionFooter() script runs in the
		// browser, so the page footer tracks the new height.
		ec.setPostExpandCollapse(getVisualDataExplorer().getId() + ".positionFooter();");
		
		// Only the drill path and applied filters panels take the explorer's title style; visual
		// panels keep the ExpandCollapse default.
		if(id.equals(APPLIED_FILTERS) || id.equals(DRILL_STATE)) {
			ec.getStyleMap().put("TITLE_STYLE", getStyleMap().get("VISUALDATAEXPLORER_TITLE_STYLE"));
		}
		
		id = this.getId() + "_" + id;
		ec.setId(id + EXPAND_COLLAPSE_PREFIX);
		HashMap dictionary = new HashMap();
		dictionary.put(TITLE_ID, id + EXPAND_COLLAPSE_TITLE);
		ec.setTemplateDictionary(dictionary);
		ec.setTemplateFileName(EXPANDCOLLAPSE_TEMPLATE);
		// Save state 1 is passed to ExpandCollapse so it keeps expanded/collapsed state across
		// requests.
		ec.setSaveState(1);
		ec.setExpanded(true);
		ec.setRemoveButtonVisible(true);
		ec.setRequest(getRequest());
		ec.setResponse(getResponse());
		ec.setLocale(getLocale());
		return ec;
	}
	
	/**
	 * Maps a visual name to its cached ExpandCollapse panel, creating the panel and its icon and
	 * remove button only on first use. The content and menu bar are rebuilt on every call because
	 * cleanUpResources() strips the menu after each render. Returns null for unknown names, for
	 * COLOR_MAPPED_TABLE on relational models, and for MAP when the map isn't active.
	 */
	protected BaseCompositeTransformation getVisual(String visualName) {
		
		// Builds the remove handler script. Example: explorer id vde1 and BAR_CHART give
		// vde1.performAction('BAR_CHART','REMOVE'), which updateVisuals() later reads as
		// visual=BAR_CHART, action=REMOVE.
		String beginAction = getVisualDataExplorer().getId() + ".performAction('";
		String endAction = "','" + REMOVE + "')";
		
		// A new Image is made each call but attached only when a panel is first created.
		Image image = new Image();

		String imageLocation = getVisualDataExplorer().getImageLocation();
		BaseMenuBar menuBar = null;

		if (visualName.equals("TABLE")) {

			Object table = null;
			// The table panel and its remove button are set up once; the branch below refreshes
			// the panel content on every render.
			if (tableEC == null) {
				image.setImage(imageLocation + tableViewerImage);
				image.setTitle(RB.getStringResource(RB_KEY, "table.txt", getLocale()));
				tableEC = getExpandCollapse(visualName);
				tableEC.setComponent(IMAGE, image);
				((Button)tableEC.getComponent("REMOVE_BUTTON")).setOnClick(beginAction + "TABLE" + endAction);
			}

			// Any failure while building or rendering the table is caught, and the panel shows the
			// viewer error block instead of breaking the whole page.
			try {
				BaseCompositeTransformation tableView = this.getTable();
                // Navigation bar
                if (tableView instanceof OLAPTableViewComposite) {
                    // The composite's column navigation bar is lifted into the panel, so paging
                    // controls sit in the panel chrome instead of inside the table markup.
                    OLAPTableViewComposite cTableView = (OLAPTableViewComposite)tableView;
                    BaseNavigationBar navigationBar = (BaseNavigationBar) cTableView
                            .getComponent("OLAPTABLEVIEW_COLUMN_NAVIGATIONBAR");
                    tableEC.setComponent(TABLE_COLUMN_NAVIGATIONBAR, navigationBar);
                }
                else if (tableView instanceof TableViewComposite) {
                        TableViewComposite rTableView = (TableViewComposite)tableView;
                        BaseNavigationBar navigationBar = (BaseNavigationBar) rTableView
                                .getComponent("TABLEVIEW_COLUMN_NAVIGATIONBAR");
                        tableEC.setComponent(TABLE_COLUMN_NAVIGATIONBAR, navigationBar);
                }

				// For OLAP models an empty axis swaps the table for the filter notice string.
				// Example: 0 rows and 4 columns give the "rows filtered" message or the empty
				// table, decided by getTableContent().
				if (isOLAPMap()) {
					int rowCount = getRowCount();
					int colCount = getColumnCount();
					if (rowCount == 0 || colCount == 0) {
						table = getTableContent("TABLE", rowCount, colCount);
					} else {
						table = tableView;
					}
				} else {
					table = tableView;
				}
					
				Object model;
				if(isOLAPMap()) {
					model = getOLAPBusinessQueryAdapter();
				} else {
					model = getRelationalBusinessQueryAdapter();
				}
				// The menu acts on the inner table data view when a composite is shown, and on the
				// notice string otherwise.
				Object component = table;
				if(table instanceof TableViewComposite) {
					component = ((TableViewComposite)table).getComponent("TABLEVIEW_TABLEDATA");
				} else if (table instanceof OLAPTableViewComposite) {
					component = ((OLAPTableViewComposite)table).getComponent("OLAPTABLEVIEW_TABLEDATA");
				}
				menuBar = MenuUtil.getViewMenuBar(visualName, getVisualDataExplorer(), component, model);
				tableEC.setComponent(MENU, menuBar);
				
				if(table instanceof BaseTransformation) {
					tableEC.setContent(((BaseTransformation)table).toString());
				} else {
					tableEC.setContent((String)table);
				}
			} catch (Exception e) {
				// Error content reuses the table's id when one exists, otherwise "TABLE".
				displayViewerError(menuBar, tableEC, (table != null)? ((BaseTransformation)table).getId() : "TABLE");
				e.printStackTrace();
			}
			// Request, response and locale are set on every call because the panel is cached
			// across requests.
			tableEC.setRequest(getRequest());
			tableEC.setResponse(getResponse());
			tableEC.setLocale(getLocale());
			return tableEC;
			
		} else if (isOLAPMap() && visualName.equals("COLOR_MAPPED_TABLE")) {
			// The colour table panel is created once and exists only in OLAP mode.
			if (colorTableEC == null) {
				image.setImage(imageLocation + colorTableImage);
				image.setTitle(RB.getStringResource(RB_KEY, "colorMappedTable.txt", getLocale()));
				colorTableEC = getExpandCollapse(visualName);
				colorTableEC.setComponent(IMAGE, image);
				((Button)colorTableEC.getComponent("REMOVE_BUTTON")).setOnClick(beginAction + "COLOR_MAPPED_TABLE" + endAction);
			}
			// Builds or fetches the colour table first so its navigation bar can be lifted into
			// the panel before the content is chosen.
			BaseCompositeTransformation tableView = this.getColorMappedTable();
            // Navigation bar
            if (tableView instanceof GraphOLAPTableViewComposite) {
                GraphOLAPTableViewComposite cTableView = (GraphOLAPTableViewComposite)tableView;
                BaseNavigationBar navigationBar = (BaseNavigationBar) cTableView
                        .getComponent("GRAPHOLAPTABLEVIEW_COLUMN_NAVIGATIONBAR");
                colorTableEC.setComponent(TABLE_COLUMN_NAVIGATIONBAR, navigationBar);
            }
			Object colorMappedTable = null;
			int rowCount = getRowCount();
			int colCount = getColumnCount();
			// Both axes must have tuples to show the colour table; otherwise the filter notice
			// from getTableContent() is shown.
			if (rowCount > 0 && colCount > 0) {
				colorMappedTable = getColorMappedTable();
			} else {
				colorMappedTable = getTableContent("COLOR_MAPPED_TABLE", rowCount, colCount);
			}
			
			// The menu targets the inner data view when the composite is shown, and the notice
			// string otherwise.
			Object component = colorMappedTable;
			if(colorMappedTable instanceof GraphOLAPTableViewComposite) {
				component = ((GraphOLAPTableViewComposite)colorMappedTable).getComponent("GRAPHOLAPTABLEVIEW_TABLEDATA");
			} 
			menuBar = MenuUtil.getViewMenuBar(visualName, getVisualDataExplorer(), component, getOLAPBusinessQueryAdapter());
			colorTableEC.setComponent(MENU, menuBar);
			// Only rendering is guarded here; the content choice and menu bar above run outside
			// the try block.
			try {
				if(colorMappedTable instanceof BaseTransformation) {
					colorTableEC.setContent(((BaseTransformation)colorMappedTable).toString());
				} else {
					colorTableEC.setContent((String)colorMappedTable);
				}
			} catch (Exception e) {
				displayViewerError(menuBar, colorTableEC, ((BaseTransformation)colorMappedTable).getId());
				e.printStackTrace();
			}
			colorTableEC.setRequest(getRequest());
			colorTableEC.setResponse(getResponse());
			colorTableEC.setLocale(getLocale());
			return colorTableEC;
			
		} else if (visualName.equals("BAR_CHART")) {
			if (barChartEC == null) {
				barChartEC = getExpandCollapse(visualName);
				image.setImage(imageLocation + barChartImage);
				image.setTitle(RB.getStringResource(RB_KEY, "barChart.txt", getLocale()));
				barChartEC.setComponent(IMAGE, image);
				((Button)barChartEC.getComponent("REMOVE_BUTTON")).setOnClick(beginAction + "BAR_CHART" + endAction);
			}

			// Fetching the chart also refreshes barChartModel, so the menu is built against the
			// model the chart will render.
			BaseTransformation barChart = this.getBarChart();
			menuBar = MenuUtil.getViewMenuBar(visualName, getVisualDataExplorer(), barChart, this.barChartModel);
			
			// A render failure replaces the chart with the error block; displayViewerError may
			// also trim the menu bar, which is attached to the panel afterwards.
			try {
				barChartEC.setContent(barChart.toString());
			} catch (Exception e) {
				displayViewerError(menuBar, barChartEC, this.barChart.getId());
				e.printStackTrace();
			}
			
			barChartEC.setComponent(MENU, menuBar);
			barChartEC.setRequest(getRequest());
			barChartEC.setResponse(getResponse());
			barChartEC.setLocale(getLocale());
			return barChartEC;
			
		} else if (visualName.equals("BARLINE_CHART")) {
			if (barLineChartEC == null) {
				barLineChartEC = getExpandCollapse(visualName);
				image.setImage(imageLocation + barLineImage);
				image.setTitle(RB.getStringResource(RB_KEY, "barLineChart.txt", getLocale()));
				barLineChartEC.setComponent(IMAGE, image);
				((Button)barLineChartEC.getComponent("REMOVE_BUTTON")).setOnClick(beginAction + "BARLINE_CHART" + endAction);
			}

			// Same pattern as the bar chart, except that the menu bar is attached before
			// rendering.
			BaseTransformation barLineChart = this.getBarLineChart();
			menuBar = MenuUtil.getViewMenuBar(visualName, getVisualDataExplorer(), barLineChart, this.barLineChartModel);
			barLineChartEC.setComponent(MENU, menuBar);
			try {
				barLineChartEC.setContent(barLineChart.toString());
			} catch (Exception e) {
				displayViewerError(menuBar, barLineChartEC, barLineChart.getId());
				e.printStackTrace();
			}
			
			barLineChartEC.setRequest(getRequest());
			barLineChartEC.setResponse(getResponse());
			barLineChartEC.setLocale(getLocale());
			return barLineChartEC;
			
		} else if (visualName.equals("LINE_CHART")) {
			if (lineChartEC == null) {
				lineChartEC = getExpandCollapse(visualName);
				image.setImage(imageLocation + lineChartImage);
				image.setTitle(RB.getStringResource(RB_KEY, "lineChart.txt", getLocale()));
				lineChartEC.setComponent(IMAGE, image);
				((Button)lineChartEC.getComponent("REMOVE_BUTTON")).setOnClick(beginAction + "LINE_CHART" + endAction);
			}

			// Same pattern as the bar-line chart: fetch and refresh the chart, build its menu
			// against lineChartModel, then render with error fallback.
			BaseTransformation lineChart = this.getLineChart();
			menuBar = MenuUtil.getViewMenuBar(visualName, getVisualDataExplorer(), lineChart, this.lineChartModel);
			lineChartEC.setComponent(MENU, menuBar);

			try {
				lineChartEC.setContent(lineChart.toString());
			} catch (Exception e) {
				displayViewerError(menuBar, lineChartEC, lineChart.getId());
				e.printStackTrace();
			}
			lineChartEC.setRequest(getRequest());
			lineChartEC.setResponse(getResponse());
			lineChartEC.setLocale(getLocale());
			return lineChartEC;
			
		} else if (visualName.equals("LINE_PLOT")) {
			if (linePlotEC == null) {
				linePlotEC = getExpandCollapse(visualName);
				image.setImage(imageLocation + linePlotImage);
				image.setTitle(RB.getStringResource(RB_KEY, "linePlot.txt", getLocale()));
				linePlotEC.setComponent(IMAGE, image);
				((Button)linePlotEC.getComponent("REMOVE_BUTTON")).setOnClick(beginAction + "LINE_PLOT" + endAction);
			}
			
			// Line plot panel: fetch and refresh, menu against linePlotModel, render with error
			// fallback.
			BaseTransformation linePlot = this.getLinePlot();
			menuBar = MenuUtil.getViewMenuBar(visualName, getVisualDataExplorer(), linePlot, this.linePlotModel);
			linePlotEC.setComponent(MENU, menuBar);
			
			try {
				linePlotEC.setContent(linePlot.toString());
			} catch (Exception e) {
				displayViewerError(menuBar, linePlotEC, linePlot.getId());
				e.printStackTrace();
			}
			linePlotEC.setRequest(getRequest());
			linePlotEC.setResponse(getResponse());
			linePlotEC.setLocale(getLocale());
			return linePlotEC;
			
		} else if (visualName.equals("PIE_CHART")) {
			if (pieChartEC == null) {
				pieChartEC = getExpandCollapse(visualName);
				image.setImage(imageLocation + pieChartImage);
				image.setTitle(RB.getStringResource(RB_KEY, "pieChart.txt", getLocale()));
				pieChartEC.setComponent(IMAGE, image);
				((Button)pieChartEC.getComponent("REMOVE_BUTTON")).setOnClick(beginAction + "PIE_CHART" + endAction);
			}
			
			// Pie chart panel: fetch and refresh, menu against pieChartModel, render with error
			// fallback.
			BaseTransformation pieChart = this.getPieChart();
			menuBar = MenuUtil.getViewMenuBar(visualName, getVisualDataExplorer(), pieChart, this.pieChartModel);
			pieChartEC.setComponent(MENU, menuBar);
			
			try {
				pieChartEC.setContent(pieChart.toString());
			} catch (Exception e) {
				displayViewerError(menuBar, pieChartEC, pieChart.getId());
				e.printStackTrace();
			}
			pieChartEC.setRequest(getRequest());
			pieChartEC.setResponse(getResponse());
			pieChartEC.setLocale(getLocale());
			return pieChartEC;
		}
		else if (visualName.equals("MAP") && isMapActive()) {
			// Reached only when isMapActive() holds. The map menu is built against the OLAP
			// adapter because the map has no separate chart model.
			if (mapEC == null) {
				mapEC = getExpandCollapse(visualName);
				image.setImage(imageLocation + mapImage);
				image.setTitle(RB.getStringResource(RB_KEY, "map.txt", getLocale()));
				mapEC.setComponent(IMAGE, image);
				((Button)mapEC.getComponent("REMOVE_BUTTON")).setOnClick(beginAction + "MAP" + endAction);
			}
			
			// getMapChart() gives a non-null composite here because isMapActive() already required
			// OLAP mode and maps enabled.
			BaseTransformation mapChart = this.getMapChart();
			menuBar = MenuUtil.getViewMenuBar(visualName, getVisualDataExplorer(), mapChart, this.getOLAPBusinessQueryAdapter());
			mapEC.setComponent(MENU, menuBar);			
			try {
				mapEC.setContent(mapChart.toString());
			} catch (Exception e) {
				displayViewerError(menuBar, mapEC, mapChart.getId());
				e.printStackTrace();
			}
			mapEC.setRequest(getRequest());
			mapEC.setResponse(getResponse());
			mapEC.setLocale(getLocale());
			return mapEC;
		} 
		else if (visualName.equals("SCATTER_PLOT")) {
			// Scatter plot panel: fetch and refresh, menu against scatterPlotModel, render with
			// error fallback.
			if (scatterPlotEC == null) {
				scatterPlotEC = getExpandCollapse(visualName);
				image.setImage(imageLocation + scatterPlotImage);
				image.setTitle(RB.getStringResource(RB_KEY, "scatterPlot.txt", getLocale()));
				scatterPlotEC.setComponent(IMAGE, image);
				((Button)scatterPlotEC.getComponent("REMOVE_BUTTON")).setOnClick(beginAction + "SCATTER_PLOT" + endAction);
			}
			
			BaseTransformation scatterPlot = this.getScatterPlot();
			menuBar = MenuUtil.getViewMenuBar(visualName, getVisualDataExplorer(), scatterPlot, this.scatterPlotModel);
			scatterPlotEC.setComponent(MENU, menuBar);
			try {
				scatterPlotEC.setContent(scatterPlot.toString());
			} catch (Exception e) {
				displayViewerError(menuBar, scatterPlotEC, scatterPlot.getId());
				e.printStackTrace();
			}
			scatterPlotEC.setRequest(getRequest());
			scatterPlotEC.setResponse(getResponse());
			scatterPlotEC.setLocale(getLocale());
			return scatterPlotEC;
			
		} else if (visualName.equals("TILE_CHART")) {
			// Tile chart panel: fetch and refresh, menu against tileChartModel, render with error
			// fallback.
			if (tileChartEC == null) {
				tileChartEC = getExpandCollapse(visualName);
				image.setImage(imageLocation + tileChartImage);
				image.setTitle(RB.getStringResource(RB_KEY, "tileChart.txt", getLocale()));
				tileChartEC.setComponent(IMAGE, image);
				((Button)tileChartEC.getComponent("REMOVE_BUTTON")).setOnClick(beginAction + "TILE_CHART" + endAction);
			}
			
			BaseTransformation tileChart = this.getTileChart();
			menuBar = MenuUtil.getViewMenuBar(visualName, getVisualDataExplorer(), tileChart, this.tileChartModel);
			tileChartEC.setComponent(MENU, menuBar);
			try {
				tileChartEC.setContent(tileChart.toString());
			} catch (Exception e) {
				displayViewerError(menuBar, tileChartEC, tileChart.getId());
				e.printStackTrace();
			}
			tileChartEC.setRequest(getRequest());
			tileChartEC.setResponse(getResponse());
			tileChartEC.setLocale(getLocale());
			return tileChartEC;
			
		}
		// Unmatched names give null; getComponentsMap() still stores that null under its
		// COMPONENTn key.
		return null;
	}
	
	/**
	 * Replaces a panel's content with a localized error block. When the menu bar has more than two
	 * menus, the third (index 2) is removed so the user isn't offered actions on a view that
	 * failed. The div reuses the component's id so it sits where the view would have been.
	 */
	private void displayViewerError(BaseMenuBar menuBar, ExpandCollapse ec, String id) {
		
		//Remove action menu if there is one
		if(menuBar != null && menuBar.getMenus() != null && menuBar.getMenus().size() > 2) {
			menuBar.getMenus().remove(2);
		}
		
		StyleInfo errorStyle = (StyleInfo)vde.getStyleMap().get("VISUALDATAEXPLORER_VIEWER_ERROR_STYLE");
		StringBuffer error = new StringBuffer();
		error.append("<div class=\"");
		error.append(errorStyle.getClassid());
		error.append("\" id=\"").append(id).append("\"");
		error.append(">");
		error.append(LINE_BREAK);
		error.append(RB.getStringResource(RB_KEY, "viewerError.txt", getLocale()));
		error.append(LINE_BREAK).append(LINE_BREAK);
		error.append(END_DIV);
		
		ec.setContent(error.toString());
	}
	
	/**
	 * True only when the model is OLAP, the explorer has maps enabled, and the explorer's map
	 * configuration exists and reports an active map as available.
	 */
	private boolean isMapActive() {
		if(isOLAPMap() && getVisualDataExplorer().isMapEnabled()) { 
			if(vde.getEsriMapConfig() != null && (vde.getEsriMapConfig() == null || vde.getEsriMapConfig().isActiveMapAvailable())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Method to return the layout of the viewer. The method will format the
	 * viewer based on the layout style: one column for layout style 11,
	 * otherwise two columns.
	 */
	protected StringBuffer getLayoutTemplate() {

		// Emits the page skeleton as HTML with %COMPONENTi placeholders, one per entry of the
		// visuals list, counting entries that getComponentsMap() skips. Layout style 11 stacks one
		// visual per row, with a vertical spacer row after each. Any other style packs two visuals
		// per small table.
		StringBuffer template = new StringBuffer();

		int size = getVisuals().size();

		boolean dvFinished;
		StyleInfo vStyle;
		StyleInfo hStyle;
		VisualDataExplorer vdw;

		vdw = getVisualDataExplorer();
		vStyle = (StyleInfo) vdw.getStyleMap().get(
				"VISUALDATAEXPLORER_VERTICAL_SPACER_STYLE");
		hStyle = (StyleInfo) vdw.getStyleMap().get(
				"VISUALDATAEXPLORER_HORIZONTAL_SPACER_STYLE");

		// One-column layout: for 2 visuals the output is one table holding %COMPONENT0, spacer,
		// %COMPONENT1, spacer.
		if (vdw.getLayoutStyle() == 11) {

			template.append(TABLE_BEGIN);

			for (int i = 0; i < size; i++) {
				template.append(ROW_BEGIN);
				template.append(CELL_BEGIN + "%" + COMPONENT_KEY + i + CELL_END);
				template.append(ROW_END);
				template.append(ROW_BEGIN);
				template.append(CELL_BEGIN + "<div class='" + vStyle.getClassid()
						+ "'></div>" + CELL_END);
				template.append(ROW_END);
			}

			template.append(TABLE_END);

			return template;
		} else {
			// Two-column layout: each pass opens a table and places up to two placeholders, adding
			// a horizontal spacer cell after the first one of a row. Example with 3 visuals: table
			// 1 holds %COMPONENT0, spacer, %COMPONENT1, and table 2 holds %COMPONENT2 and a
			// spacer. Each table is followed by a vertical spacer div. With 0 visuals one empty
			// table is still emitted.
			int column = 0;
			int i = 0;
			dvFinished = false;

			while (!dvFinished) {
				template.append(TABLE_BEGIN);
				template.append(ROW_BEGIN);
				for (column = 0; column < 2; column++) {
					if (size > i) {
						template.append(CELL_BEGIN_
								+ "style='vertical-align: top'>%" + COMPONENT_KEY
								+ i + CELL_END);
						if (column == 0) {
							template.append(CELL_BEGIN + "<div class='"
									+ hStyle.getClassid() + "'></div>"
									+ CELL_END);
						}
						i++;
					}
				}
				// The loop ends once every index has been placed; i only advances when a
				// placeholder is written.
				if (size > i) {
					dvFinished = false;
				} else {
					dvFinished = true;
				}
				template.append(ROW_END);
				template.append(TABLE_END);
				template.append("<div class='" + vStyle.getClassid() + "'></div>");
			}
		}
		return template;
	}

	/**
	 * Method to return a map of component transformations. The transformations
	 * are created dynamically from the selected visuals and the data model.
	 */
	protected HashMap getComponentsMap() {
		// Clears all existing child components first, so visuals removed since the last render are
		// no longer rendered. Each named visual is then registered under COMPONENT + its list
		// position. The returned map becomes the template dictionary in write(). Null or empty
		// names are skipped, leaving their index unfilled.
		List visuals = getVisuals();
		HashMap map = new HashMap();
		if (visuals != null) {
			this.getComponents().clear();
			for (int i = 0; i < visuals.size(); i++) {
				String visual = (String)visuals.get(i);
				if(visual != null && visual.length() > 0) {
					BaseCompositeTransformation transformation = getVisual(visual);
					map.put(COMPONENT_KEY + i, transformation);
					setComponent(COMPONENT_KEY + i, transformation);
				}
			}
			return map;
		} else {
			return map;
		}
	}
	
	/**
	 * Applies one visual edit from the request parameters "visual" and "action" (plus "replace"
	 * for REPLACE) directly to the explorer's visuals list, which must be mutable. ADD ignores
	 * duplicates. UP and DOWN swap with the neighbour: [A,B,C] with UP on C gives [A,C,B]. UP at
	 * index 0, DOWN at the end, and missing names change nothing.
	 */
	public void updateVisuals() {
		if(!visualsUpdated) {
			HttpServletRequest request = getRequest();
			
			List visuals = getVisuals();
			String visual = request.getParameter("visual");
			String action = request.getParameter(ACTION);
	
			if(visual != null && action != null) {
				
				if(action.equals(ADD)) {
					if(!visuals.contains(visual)) {
						visuals.add(visual);
					}
				} else if (action.equals(REMOVE)) {
					visuals.remove(visual);
				} else if (action.equals(UP)) {
					int index = visuals.indexOf(visual);
					if(index > 0) {
						Object temp = visuals.get(index-1);
						visuals.set(index-1, visual);
						visuals.set(index, temp);
					}
				} else if (action.equals(DOWN)) {
					int index = visuals.indexOf(visual);
					if(index > -1 && (index + 1) < visuals.size()) {
						Object temp = visuals.get(index+1);
						visuals.set(index+1, visual);
						visuals.set(index, temp);
					}
				} else if (action.equals(REPLACE)) {
					// REPLACE swaps the visual named by "replace" for the new one in place; when
					// the old name isn't in the list, nothing changes.
					String oldVisual = request.getParameter("replace");
					
					int index = visuals.indexOf(oldVisual);
					if(index > -1) {
						visuals.set(index, visual);
					}
				}
			}
	
			// Panel toggles don't need a visual parameter. TOGGLE flips the flag, and the REMOVE
			// variants force it off.
			if(action != null) {
				if(action.equals(TOGGLE_DRILLSTATE)) {
					drillStateVisible = !drillStateVisible;
				} else if (action.equals(TOGGLE_APPLIEDFILTERS)) {
					appliedFiltersVisible = !appliedFiltersVisible;
				} else if (action.equals(REMOVE_DRILLSTATE)) {
					drillStateVisible = false;
				} else if (action.equals(REMOVE_APPLIEDFILTERS)) {
					appliedFiltersVisible = false;
				} 
			}
			
		}
		
		// Set even on the guarded path, so later calls in the same cycle skip the parameters. The
		// relational result set check below still runs on every call.
		visualsUpdated = true;

		if(isOLAPMap() == false) {
			validateRelationalModelResultSetConfig();	
		}
	}
	
	/**
	 * Drops cached chart and table objects (keeping their rules), along with the table panel and
	 * most chart panels, so getVisual() builds them again against the new adapter. The bar chart
	 * and colour table panels stay cached, and reinitialize() clears the map panel.
	 */
	private void resetRelationalViewers() {
		reinitialize(true);
		tableEC = null;
		lineChartEC = null;
		barLineChartEC = null;
		linePlotEC = null;
		pieChartEC = null;
		scatterPlotEC = null;
		tileChartEC = null;
	}
	
	/**
	 * Rebuilds the relational adapter when the offline result set setting doesn't fit the visual
	 * set. That is when only the table is shown and offline result sets are off, or when anything
	 * else is shown and they are on. The old adapter is closed first. The new policy uses the
	 * cached tableRows.
	 */
	public void validateRelationalModelResultSetConfig() {
		if(isOLAPMap()) {
			return;
		}
		
		List visuals = getVisuals();
		BusinessQueryToTableModelAdapter bqModel = getRelationalBusinessQueryAdapter();
		if(visuals != null && bqModel != null) {
			BusinessQueryToTableModelAdapter newBQModel = null;
			// Example: visuals ["TABLE"] with an online policy gives createRetrievalPolicy(true,
			// tableRows); adding a chart then, while offline is on, gives
			// createRetrievalPolicy(false, tableRows).
			if((visuals.size() == 1) && (visuals.contains("TABLE"))) {
				if(!isUsingOfflineResultSets()) {
					if(bqModel != null) {
						try {
							bqModel.close();
						} catch (ExecutionException e) {
							
						}
					}
					retrievalPolicy = Util.createRetrievalPolicy(true, tableRows);
					newBQModel = Util.createBusinessQueryToTableModelAdapter(getVisualDataExplorer().getDataModel(), getQueryConnector(), true, retrievalPolicy);
				}
			} else {
				if(isUsingOfflineResultSets()) {
					if(bqModel != null) {
						try {
							bqModel.close();
						} catch (ExecutionException e) {
							
						}
					}
					retrievalPolicy = Util.createRetrievalPolicy(false, tableRows);
					newBQModel = Util.createBusinessQueryToTableModelAdapter(getVisualDataExplorer().getDataModel(), getQueryConnector(), true, retrievalPolicy);
				}
			}
	
			if(newBQModel != null) {
				setRelationalBusinessQueryAdapter(newBQModel);
				
				int startRow = 0;
				int startColumn = 0;
				int endRow = 0;
				int endColumn = 0;
				
				// Saves the table view's visible row and column window before the rebuild and
				// restores it after, so replacing the adapter doesn't send the user back to the
				// first page. getTable() builds the table if needed.
				if(getTable() instanceof TableViewComposite) {
					TableView view = (TableView)table.getComponent("TABLEVIEW_TABLEDATA");
					startRow = view.getStartRow();
					startColumn = view.getStartColumn();
					endRow = view.getEndRow();
					endColumn = view.getEndColumn();
				}
				resetRelationalViewers();
				// This getTable() call builds a fresh table against the new adapter, because
				// resetRelationalViewers() just cleared the old one.
				if(getTable() instanceof TableViewComposite) {
					TableView view = (TableView)table.getComponent("TABLEVIEW_TABLEDATA");
					view.setStartRow(startRow);
					view.setStartColumn(startColumn);
					view.setEndRow(endRow);
					view.setEndColumn(endColumn);
				}
			} 
		}
	}
	
	/**
	 * Built once per viewer: a 10-row by 5-column table of single spaces. The column labels come
	 * from the "columnFormatLabel" resource formatted with 1 to 5. All ten rows refer to the same
	 * array.
	 */
	private TableModel getInvalidRelationalModel() {
		if(defaultEmptyTableModel == null) {
			String[] columnNames = {Message.format(com.ralnoro.actionprovider.support.tableview.RB.getStringResource(RB_KEY2, "columnFormatLabel.txt", getLocale()), "1"),
									Message.format(com.ralnoro.actionprovider.support.tableview.RB.getStringResource(RB_KEY2, "columnFormatLabel.txt", getLocale()), "2"),
									Message.format(com.ralnoro.actionprovider.support.tableview.RB.getStringResource(RB_KEY2, "columnFormatLabel.txt", getLocale()), "3"),
									Message.format(com.ralnoro.actionprovider.support.tableview.RB.getStringResource(RB_KEY2, "columnFormatLabel.txt", getLocale()), "4"),
									Message.format(com.ralnoro.actionprovider.support.tableview.RB.getStringResource(RB_KEY2, "columnFormatLabel.txt", getLocale()), "5")
	            				};
		
			String [] defaultData = {" "," "," "," "," "};
			
			Object[][] defaultData2 = new Object [10][5];
			defaultData2[0] = defaultData;
			defaultData2[1] = defaultData;
			defaultData2[2] = defaultData;
			defaultData2[3] = defaultData;
			defaultData2[4] = defaultData;
			defaultData2[5] = defaultData;
			defaultData2[6] = defaultData;
			defaultData2[7] = defaultData;
			defaultData2[8] = defaultData;
			defaultData2[9] = defaultData;
			defaultEmptyTableModel = new DefaultTableModel(defaultData2, columnNames);
		}
		return defaultEmptyTableModel;
	}
	
	/**
	 * Builds once a small OLAP placeholder. Axis 0 has 4 tuples from two pairs of localized
	 * labels, and axis 1 has 6 tuples from three row labels times two labels. 4 x 6 gives 24
	 * cells, filled blank through indexes 0 to 23.
	 */
	private OLAPDataSetInterface getInvalidOLAPModel() {
		if(defaultEmptyOLAPTableModel == null) {
			try {
				Locale locale = getLocale();
		   		TupleElement measure = new TupleElement(RB.getStringResource(RB_KEY, "columnA.txt", locale));
		   		TupleElement measure2 = new TupleElement(RB.getStringResource(RB_KEY, "columnB.txt", locale));
		   		TupleElement column = new TupleElement(RB.getStringResource(RB_KEY, "measureA.txt", locale));
		   		TupleElement column2 = new TupleElement(RB.getStringResource(RB_KEY, "measureB.txt", locale));
		   		
		   		Tuple tuple1 = new Tuple(new TupleElementInterface[]{measure,column});
			    Tuple tuple2 = new Tuple(new TupleElementInterface[]{measure,column2});
			   	Tuple tuple3 = new Tuple(new TupleElementInterface[]{measure2,column});
			   	Tuple tuple4 = new Tuple(new TupleElementInterface[]{measure2,column2});
			   	
				
				TupleElement tupleElement = new TupleElement(RB.getStringResource(RB_KEY, "rowA.txt", locale));
			   	TupleElement tupleElement2 = new TupleElement(RB.getStringResource(RB_KEY, "rowB.txt", locale));
			   	TupleElement tupleElement3 = new TupleElement(RB.getStringResource(RB_KEY, "rowC.txt", locale));
			   	
			   	TupleElement tupleElement5 = new TupleElement(RB.getStringResource(RB_KEY, "a.txt", locale));
			   	TupleElement tupleElement6 = new TupleElement(RB.getStringResource(RB_KEY, "b.txt", locale));
			   	
			    Tuple tuple5 = new Tuple(new TupleElementInterface[]{tupleElement, tupleElement5});
			    Tuple tuple6 = new Tuple(new TupleElementInterface[]{tupleElement, tupleElement6});
			   	Tuple tuple7 = new Tuple(new TupleElementInterface[]{tupleElement2, tupleElement5});
			   	Tuple tuple8 = new Tuple(new TupleElementInterface[]{tupleElement2, tupleElement6});
			   	Tuple tuple9 = new Tuple(new TupleElementInterface[]{tupleElement3, tupleElement5});
			   	Tuple tuple10 = new Tuple(new TupleElementInterface[]{tupleElement3, tupleElement6});
			   	
			    // Axis headers render as &nbsp;, and the level names give the drill path and table
			    // renderers level ids to work with.
			    Axis rowAxis = new Axis(0, null, new TupleInterface[]{tuple1, tuple2, tuple3, tuple4});
			   	// "&nbsp;" keeps the header cells visibly blank in the HTML output.
			   	rowAxis.setAxisHeaders(new String[] {"&nbsp;", "&nbsp;"});
			   	rowAxis.setUniqueLevelNames(new String[] {"[Level1]", "[MeasuresLevel]"});
			    Axis columnAxis = new Axis(1, null, new TupleInterface[]{tuple5, tuple6, tuple7, tuple8, tuple9, tuple10});
			    
			    columnAxis.setAxisHeaders(new String[] {"&nbsp;", "&nbsp;"});
				columnAxis.setUniqueLevelNames(new String[] {"[LevelA]", "[LevelB]"});
			   	 
			   	AxisInterface[] axes = new AxisInterface[]{rowAxis,columnAxis};
			   	ResultSetMetadata metaData = new ResultSetMetadata(axes);
			   	
			   	ResultSet results = new ResultSet();
			    results.setResultSetMetadata(metaData);
			     	
			   	results.setCells(0L, 23L, new Object[] {" "," "," "," "," "," "," "," "," "," "," "," ",
			   			" "," "," "," "," "," "," "," "," "," "," "," "});
			     	
			   	defaultEmptyOLAPTableModel = new OLAPDataSet(results);
			} catch (OLAPException e) {
				e.printStackTrace();
			}
		}
		return defaultEmptyOLAPTableModel;
	}
	
	/**
	 * Writes the drill state, the applied filters and the selected visuals.
	 */
	public void write(PrintWriter response) throws IOException {
		// Render order matters. Pending errors and refresh come first. Then map actions and filter
		// removal, which can rebuild the tables. Then the relational retrieval check, then
		// building the components, and only then the output. Rule cleanup and resetting
		// visualsUpdated run after output, so the next request starts fresh.
		try {
			// A hidden viewer writes nothing but still releases per-render resources.
			if(!isVisible()) {
				cleanUpResources();
				return;
			}
			
			// A pending explorer error is shown once and then cleared, so the next request renders
			// normally.
			if(vde.getError() != null) {
				response.println(vde.getErrorMessage(vde.getError(), true));
				vde.setError(null);
				cleanUpResources();
				return;
			}
			
			if(refreshModel) {
				refresh();	
			}

			VisualDataExplorer vdw = getVisualDataExplorer();
			HttpServletRequest request = getRequest();
			
			// The map only acts on the request when it is selected and active. The "mode" value is
			// parsed before performAction(), so a non-numeric mode throws inside the try, skips
			// the map action and leaves action at -1.
			if (vdw.getVisuals().contains("MAP") && isMapActive()) {		
					
				MapComposite map = (MapComposite)getMapChart();
				if (map != null) {					
					MapComponent component = (MapComponent)map.getComponent("OLAPGRAPH_CHART");
					
					int action = -1; 
					if(component != null) {
						try {
							if(request.getParameter("mode")!=null)
								action = Integer.parseInt(request.getParameter("mode"));
							
							component.performAction();
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}					
					//Refresh Tables for Display
					if(action == 0 || action == 1 || action == 7 || action == MapComponent.FILTER || action == MapComponent.COLLAPSE){
						if (vdw.getVisuals().contains("TABLE")) {
							OLAPTableViewComposite tbComp = (OLAPTableViewComposite)getTable();	
							OLAPTableView tbView = (OLAPTableView)tbComp.getComponent("OLAPTABLEVIEW_TABLEDATA");
							tbView.initialize();
						}
						if (vdw.getVisuals().contains("COLOR_MAPPED_TABLE")) {
							GraphOLAPTableViewComposite cMapComp = (GraphOLAPTableViewComposite)getColorMappedTable();	
							OLAPTableView ctbView = (OLAPTableView)cMapComp.getComponent("GRAPHOLAPTABLEVIEW_TABLEDATA");
							cMapComp.getSpectrumValues(cMapComp.getModel(), null);
							ctbView.initialize();
						}
					}
				}				
			}

			StyleInfo vStyle = (StyleInfo) vdw.getStyleMap().get(
					"VISUALDATAEXPLORER_VERTICAL_SPACER_STYLE");
			StyleInfo hStyle = (StyleInfo) vdw.getStyleMap().get(
					"VISUALDATAEXPLORER_HORIZONTAL_SPACER_STYLE");
			
			//Do Some Quick Checks to Make Sure The Model Is Still Valid
			Object model = vdw.getDataModel();
			BusinessQuery bq = null;
			
			if(model instanceof BusinessQuery) {
				bq = (BusinessQuery) model; 
			}
			// A query that has gone invalid drops both adapters and marks the model invalid, so
			// the views below use the placeholder models.
			if(bq != null) {
				if(bq.isValid() == false) {
					validModel = false;
					relationalBQAdapter = null;
					olapBQAdapter = null;
				}
			}
			
			String action = request.getParameter(ACTION);
			if(action != null) {
				if(action.equals(REFRESH)) {
					refresh();	
				}
				
				// Removes the first step on the row or column role and then rebuilds every view
				// against the refreshed query. The rebuild only happens when the cached table is
				// an OLAP composite; otherwise just the step is removed.
				if(isOLAPMap() && ((action.equals(REMOVE_ROW_FILTER)) || (action.equals(REMOVE_COLUMN_FILTER)))) {
					try {
						if(action.equals(REMOVE_ROW_FILTER)) {
							getOLAPBusinessQueryAdapter().getBusinessQuery().removeStep(0, Role.ROW);
						} else {
							getOLAPBusinessQueryAdapter().getBusinessQuery().removeStep(0, Role.COLUMN);				
						}
						if(table instanceof OLAPTableViewComposite) {	
							reinitialize(true);
							refresh();
							setOLAPBusinessQueryAdapter(getOLAPBusinessQueryAdapter());
							updateGraphOLAPDataSet();
						}
					} catch (MetadataException e) {
						
					}
				}
			}
			
			if(isOLAPMap() == false) {
				validateRelationalModelResultSetConfig();
			}

			// Pending viewer commands are flushed before the visuals are built, so components
			// render the state those commands produce.
			vdw.getActionProvider().flushViewerCommands(vdw);
			 
			// The components are built before the template, and the template indexes match the
			// component keys by visuals list position.
			HashMap dictionary = getComponentsMap();
			String template = getLayoutTemplate().toString();
			this.setTemplateDictionary(dictionary);

			// The top spacer appears only when at least one header panel is shown.
			// isDrillStateVisible() is false for relational models.
			if(isDrillStateVisible() || isAppliedFiltersVisible()) {
				response.println("<div class='" + vStyle.getClassid() + "'></div>");
			}
			
			response.println(TABLE_BEGIN);
			response.println(ROW_BEGIN);
			
			// The drill path and applied filters share one header row; the horizontal spacer
			// follows the drill path only.
			if(isDrillStateVisible() == true) {
				response.println(CELL_BEGIN_);
				response.println("style='vertical-align:top;'>");
				response.println(getOLAPDrillState());
				response.println(CELL_END);	
				response.println(CELL_BEGIN);
				response.println("<div class='" + hStyle.getClassid() + "'></div>");
				response.println(CELL_END);
			}
			if(isAppliedFiltersVisible() == true) {			
				response.println(CELL_BEGIN_);
				response.println("style='vertical-align:top;'>");
				response.println(getAppliedFilters());
				response.println(CELL_END);							
			}
			response.println(ROW_END + ROW_BEGIN + CELL_BEGIN);
			response.println("<div class='" + vStyle.getClassid() + "'></div>");
			response.println(CELL_END + ROW_END);
			response.println(TABLE_END);

			writeTemplate(this, template, response);
			// Drops rules for visuals no longer shown, strips menu bars, and resets visualsUpdated
			// so the next updateVisuals() reads new parameters.
			removeExtraRuleContexts();
			cleanUpResources();
			visualsUpdated = false;
		} catch (Exception e) {
			e.printStackTrace();
			if(vde.getError() != null) {
				response.println(vde.getErrorMessage(vde.getError(), true));
			} else {
				response.println(vde.getErrorMessage(e, true));
			}
		}
	}
	
	/**
	 * For each visual no longer in the list, clears the rules on its cached model and removes any
	 * stashed rules, so re-adding the visual starts without rules. The table is different: its
	 * whole object is dropped, so getTable() builds a fresh one.
	 */
	private void removeExtraRuleContexts() {
		List visuals = getVisuals();
		if(visuals != null) {
			if(!visuals.contains("TABLE")) {
				table = null;
				rulesMap.remove("TABLE");
			}
			if(!visuals.contains("BAR_CHART")) {
				if(barChartModel != null) {
					barChartModel.setRulesContext(null);
				}
				rulesMap.remove("BAR_CHART");
			}
			if(!visuals.contains("BARLINE_CHART")) {
				if(barLineChartModel != null) {
					barLineChartModel.setRulesContext(null);
				}
				rulesMap.remove("BARLINE_CHART");
			}
			if(!visuals.contains("PIE_CHART")) {
				if(pieChartModel != null) {
					pieChartModel.setRulesContext(null);
				}
				rulesMap.remove("PIE_CHART");
			}
			if(!visuals.contains("LINE_CHART")) {
				if(lineChartModel != null) {
					lineChartModel.setRulesContext(null);
				}
				rulesMap.remove("LINE_CHART");
			}
			if(!visuals.contains("LINE_PLOT")) {
				if(linePlotModel != null) {
					linePlotModel.setRulesContext(null);
				}
				rulesMap.remove("LINE_PLOT");
			}
			if(!visuals.contains("SCATTER_PLOT")) {
				if(scatterPlotModel != null) {
					scatterPlotModel.setRulesContext(null);
				}
				rulesMap.remove("SCATTER_PLOT");
			}
			if(!visuals.contains("TILE_CHART")) {
				if(tileChartModel != null) {
					tileChartModel.setRulesContext(null);
				}
				rulesMap.remove("TILE_CHART");
			}
		}
	}

	/**
	 * Marks the adapters for rebuild; the next adapter getter call or write() refreshes them from
	 * the explorer's data model.
	 */
	public void setDataModelNeedsRefreshed() {
		refreshModel = true;
	}
	
	public QueryConnector getQueryConnector() {
		return queryConnector;
	}
	
	public void setQueryConnector(QueryConnector queryConnector) {
		this.queryConnector = queryConnector;
	}
	
	/**
	 * True when no policy exists yet, which matches the state before the first relational adapter
	 * is built.
	 */
	public boolean isUsingOfflineResultSets() {
		if(retrievalPolicy != null) {
			return retrievalPolicy.getOfflineResultSetConfiguration().isOfflineResultSetsEnabled();
		} 
		return true;
	}
	
	/**
	 * Besides storing the provider, re-points the OLAP graph wrapper. When the model is valid this
	 * fetches the OLAP adapter, which reads the explorer.
	 */
	public void setActionProvider(HttpActionProvider actionProvider) {
		super.setActionProvider(actionProvider);
		updateGraphOLAPDataSet();
	}
	
	/**
	 * Re-reads the explorer's business query into the existing adapter without recreating it. For
	 * OLAP models the cached table views are re-initialized, so they drop data laid out for the
	 * old result. OLAP refresh failures are printed and the views are still re-initialized.
	 */
	private void refresh() {
		if(getVisualDataExplorer() != null) {
			if(getVisualDataExplorer().getDataModel() != null) {
				Object dataModel = getVisualDataExplorer().getDataModel();
				if(dataModel instanceof BusinessQuery) {
					BusinessQuery bq = (BusinessQuery)dataModel;
					if(isOLAPMap()) {
						try {
							BusinessQueryToOLAPDataSetAdapter olapAdapter = getOLAPBusinessQueryAdapter();
							if(olapAdapter != null) {
								olapAdapter.refreshBusinessQuery(bq);
							}
						} catch (IntelligentQueryException e) {
							e.printStackTrace();
						}
						if(table instanceof OLAPTableViewComposite) {					
							((OLAPTableView)((OLAPTableViewComposite)table).getComponent("OLAPTABLEVIEW_TABLEDATA")).initialize();
						}
						if(colorTable != null) {
							if(colorTable instanceof GraphOLAPTableViewComposite) {
								((OLAPTableView)((GraphOLAPTableViewComposite)colorTable).getComponent("GRAPHOLAPTABLEVIEW_TABLEDATA")).initialize();
							}
						}
					} else {
						BusinessQueryToTableModelAdapter relationalAdapter = getRelationalBusinessQueryAdapter();
						if(relationalAdapter != null) {
							relationalAdapter.refresh();
						}
					}
				}
			}
		}
	}

	/**
	 * Method to return the applied filters for the data model.
	 */
	public BaseTransformation getAppliedFilters() {
		// The panel and the filter component are configured once. The model and styles are
		// reassigned on every call, so they follow the current adapter and the explorer's style
		// map.
		if(appliedFiltersEC == null) {
			appliedFiltersEC = getExpandCollapse(APPLIED_FILTERS);
			((Button)appliedFiltersEC.getComponent("REMOVE_BUTTON")).setOnClick(getVisualDataExplorer().getId() + ".performAction('','" + REMOVE_APPLIEDFILTERS + "')");
			appliedFiltersEC.setTitle(RB.getStringResource(RB_KEY, "appliedFilters.txt", getLocale()));
		}
		if(appliedFilters == null) {
			appliedFilters = new AppliedFilters();
			appliedFilters.setId(getId());
			appliedFilters.setConditionFormatType("CONDITION_FORMAT_SYMBOL");
			appliedFilters.setTextWrapped(false);
			appliedFilters.setTitleDisplayed(2);
			appliedFilters.setNoFilterTextDisplayed(false);
			appliedFilters.setParentFiltersDisplayed(false);				
			appliedFilters.setLabelSeparator(":");
		}
		// The model is whichever adapter matches the explorer's mode, and may be null when the
		// query is invalid.
		Object bq = isOLAPMap()?(Object)getOLAPBusinessQueryAdapter():(Object)getRelationalBusinessQueryAdapter();
		appliedFilters.setModel(bq);
		appliedFilters.setRequest(getRequest());
		appliedFilters.setResponse(getResponse());
		appliedFilters.getStyleMap().put("APPLIEDFILTERS_DIV", getStyleMap().get("VISUALDATAEXPLORER_APPLIED_FILTERS_STYLE"));
		appliedFilters.getStyleMap().put("APPLIEDFILTERS_LABEL", getStyleMap().get("VISUALDATAEXPLORER_APPLIED_FILTERS_LABEL_STYLE"));
		appliedFiltersEC.setContent(appliedFilters);
		appliedFiltersEC.setRequest(getRequest());
		appliedFiltersEC.setResponse(getResponse());
		return appliedFiltersEC;
	}

	/**
	 * Method to return the olap drill path transformation to be rendered for
	 * the drill path viewing
	 */
	public BaseTransformation getOLAPDrillState() {
		// The drill path panel and OLAPDrillState are created once. The model is reassigned each
		// call: the OLAP adapter when valid, the placeholder otherwise. Output is wrapped in a div
		// with id viewerId_DRILL_STATE and the explorer's drill path style class.
		if(drillStateEC == null) {
			drillStateEC = getExpandCollapse(DRILL_STATE);
			((Button)drillStateEC.getComponent("REMOVE_BUTTON")).setOnClick(getVisualDataExplorer().getId() + ".performAction('','" + REMOVE_DRILLSTATE + "')");
			drillStateEC.setTitle(RB.getStringResource(RB_KEY, "drillPath.txt", getLocale()));
		}
		if(drillState == null) {
			drillState = new OLAPDrillState();
			drillState.setId(this.getId() + "_" + "ods");
			drillState.setSeparator(">");
			drillState.setSeparatorImage(null);
			drillState.setActionProvider(getActionProvider());
		}
		if(isModelValid()) {
			drillState.setModel(this.getOLAPBusinessQueryAdapter());
		} else {
			drillState.setModel(getInvalidOLAPModel());
		}
		drillState.setRequest(getRequest());
		drillState.setResponse(getResponse());

		StyleInfo divStyle = (StyleInfo)getStyleMap().get("VISUALDATAEXPLORER_DRILL_PATH_STYLE");
		StringBuffer drillStateContent = new StringBuffer();
		drillStateContent.append(DIV_ID);
		drillStateContent.append(this.getId());
		drillStateContent.append(DRILL_STATE_DIV);
		drillStateContent.append(divStyle.getClassid());
		drillStateContent.append("'>");
		drillStateContent.append(drillState.toString());
		drillStateContent.append(END_DIV);
		
		drillStateEC.setContent(drillStateContent.toString());
		drillStateEC.setRequest(getRequest());
		drillStateEC.setResponse(getResponse());
		return drillStateEC;
	}

	/**
	 * Returns null while the explorer holds an error. Rebuilds only when the adapter is missing or
	 * refreshModel is set, the explorer has a data model, and it is OLAP. A valid query creates or
	 * refreshes the adapter. An invalid one clears it.
	 */
	public BusinessQueryToOLAPDataSetAdapter getOLAPBusinessQueryAdapter() {
		if(vde.getError() != null) {
			return null;
		}
		VisualDataExplorer vdw = getVisualDataExplorer();
		if ((this.olapBQAdapter == null || refreshModel) && vdw.getDataModel() != null && vdw.isOLAP()) {

			Object dataModel = vdw.getDataModel();
			BusinessQuery bq = null;
			if (dataModel instanceof BusinessQuery) {
				bq = (BusinessQuery) dataModel;
			}

			try {
				if (bq != null && bq.isValid()) {
					if (olapBQAdapter == null) {
						olapBQAdapter = new BusinessQueryToOLAPDataSetAdapter(
								bq);
					} else {
						olapBQAdapter.refreshBusinessQuery(bq);
					}
					validModel = true;
				} else {
					validModel = false;
					olapBQAdapter = null;
				}
			} catch (Exception e) {
				vdw.setError(e);
				this.reinitialize(false);
				validModel = false;
			}
			// refreshModel is cleared and validModel settled before updateGraphOLAPDataSet(), so
			// its nested call to this method either returns the cached adapter without rebuilding
			// or takes the placeholder path.
			refreshModel = false;
			updateGraphOLAPDataSet();
		}
		return this.olapBQAdapter;
	}
	
	private void setOLAPBusinessQueryAdapter(BusinessQueryToOLAPDataSetAdapter olapAdapter) {
		this.olapBQAdapter = olapAdapter;
	}

	/**
	 * Creates the wrapper on first use and then only swaps its delegate, so charts holding
	 * graphOlap see the new data without being rebuilt.
	 */
	private void updateGraphOLAPDataSet() {
		if(graphOlap == null) {
			graphOlap = new GraphOLAPDataSet();
		}
		if(isModelValid()) {
			graphOlap.setDelegateModel(getOLAPBusinessQueryAdapter());
		} else {
			graphOlap.setDelegateModel(getInvalidOLAPModel());
		}
	}
	
	/**
	 * Tuple count of the first axis returned for axis index 1; it gives 0 when there is no adapter
	 * or the metadata call throws an OLAPException.
	 */
	private int getRowCount() {		
		int rows = 0;
		BusinessQueryToOLAPDataSetAdapter olapBQAdapter = getOLAPBusinessQueryAdapter();
		if(olapBQAdapter != null) {
			try {
					AxisInterface rowAxis = olapBQAdapter.getResultSetMetadata().getAxes(1, 1)[0];
					if(rowAxis != null) {
						rows = rowAxis.getTupleCount();
					}
			} catch (OLAPException e) {
				
			}
		}
		return rows;
	}

	/**
	 * Tuple count of the first axis returned for axis index 0; it gives 0 when there is no adapter
	 * or the metadata call throws.
	 */
	private int getColumnCount() {
		int cols = 0;
		BusinessQueryToOLAPDataSetAdapter olapBQAdapter = getOLAPBusinessQueryAdapter();
		if(olapBQAdapter != null) {
			try {
				AxisInterface colAxis = olapBQAdapter.getResultSetMetadata().getAxes(0, 1)[0];
				if(colAxis != null) {
					cols = colAxis.getTupleCount();
				}
			} catch (OLAPException e) {

			}
		}
		return cols;
	}


	/**
	 * Method to return a relational business query adapter.
	 */
	public BusinessQueryToTableModelAdapter getRelationalBusinessQueryAdapter() {
		// Rebuilds only when the adapter is missing or refreshModel is set, the explorer has a
		// data model, and it is not OLAP. The retrieval policy is chosen only at creation: a lone
		// TABLE visual gives createRetrievalPolicy(true, tableRows), anything else false. Later
		// visual changes go through validateRelationalModelResultSetConfig().
		if ((this.relationalBQAdapter == null || refreshModel) && vde.getDataModel() != null && !vde.isOLAP()) {
			boolean singleTable = false;
			List visuals = this.getVisuals();

			Object dataModel = vde.getDataModel();
			BusinessQuery bq = null;
			if (dataModel instanceof BusinessQuery) {
				bq = (BusinessQuery) dataModel;
			}

			if (bq != null && bq.isValid()) {
				if (relationalBQAdapter == null) {
					if ((visuals.size() == 1) && (visuals.contains("TABLE"))) {
						singleTable = true;
					}
					retrievalPolicy = Util.createRetrievalPolicy(singleTable, tableRows);
					relationalBQAdapter = Util
							.createBusinessQueryToTableModelAdapter(bq,
									getQueryConnector(), true, retrievalPolicy);
				} else {
					try {
						// An existing adapter is refreshed in place. On failure the error goes to
						// the explorer and the adapter is dropped, so this method returns null.
						relationalBQAdapter.refreshBusinessQuery(bq);
					} catch (IntelligentQueryException e) {
						vde.setError(e);
						relationalBQAdapter = null;
						e.printStackTrace();
					}
				}
				validModel = true;
			} else {
				validModel = false;
				relationalBQAdapter = null;
			}
			refreshModel = false;
		}
		return this.relationalBQAdapter;
	}

	private void setRelationalBusinessQueryAdapter(BusinessQueryToTableModelAdapter relationalAdapter) {
		this.relationalBQAdapter = relationalAdapter;
	}

	/**
	 * Overridden to return null; the necessary template will be determined
	 * dynamically in the write method.
	 */
	public String getDefaultTemplate() {
		return null;
	}

	private boolean isOLAPMap() {
		return getVisualDataExplorer().isOLAP();
	}

	private List getVisuals() {
		return getVisualDataExplorer().getVisuals();
	}

	public void setVisualDataExplorer(VisualDataExplorer vdw) {
		this.vde = vdw;
	}

	public VisualDataExplorer getVisualDataExplorer() {
		return vde;
	}

	public Map getSelectorActions() {
		return selectorActions;
	}
	
	public boolean isDrillStateVisible() {
		// The drill path panel is shown for OLAP models only, whatever the stored flag says.
		if(isOLAPMap() == false)
			return false;
		return drillStateVisible;
	}
	
	public void setDrillStateVisible(boolean drillStateVisible) {
		this.drillStateVisible = drillStateVisible;
	}
	
	public boolean isAppliedFiltersVisible() {
		return appliedFiltersVisible;
	}
	
	public void setAppliedFiltersVisible(boolean appliedFiltersVisible) {
		this.appliedFiltersVisible = appliedFiltersVisible;
	}
	
	/**
	 * Drops every cached chart, chart model, table, colour table, map and map panel, so the next
	 * getters rebuild them. Each built component is first unregistered from the action provider's
	 * listeners and flushed. With keepRules, rules contexts are saved into rulesMap by visual
	 * name, ready for one-shot reattachment. The drill state, applied filters and other panels
	 * survive, and the model is marked valid.
	 */
	public void reinitialize(boolean keepRules) {
		
		// Table rules are read from the OLAP or the relational data view, whichever composite is
		// cached.
		if(table != null) 	{
			if(table instanceof OLAPTableViewComposite && keepRules) {
				rulesMap.put("TABLE", ((OLAPTableView)((OLAPTableViewComposite)table).getComponent("OLAPTABLEVIEW_TABLEDATA")).getRulesContext());
			} 
		}

		if(table != null) {
			if (table instanceof TableViewComposite && keepRules) {
				rulesMap.put("TABLE", ((TableView)((TableViewComposite)table).getComponent("TABLEVIEW_TABLEDATA")).getRulesContext());
			}
		}

		HttpActionProvider ap = super.getActionProvider();
		if (ap != null && this.barChart != null) {
			ap.unregisterContentsChangedListeners(this.barChart);
			ap.flush(this.barChart);
		}
		this.barChart = null;
		// Example: a bar chart model holding rules R, with keepRules true, stores R under
		// "BAR_CHART", and the next getBarChart() attaches R to the new model.
		if (this.barChartModel != null && keepRules) {
			rulesMap.put("BAR_CHART", barChartModel.getRulesContext());
		}
		this.barChartModel = null;

		if (ap != null && this.barLineChart != null) {
			ap.unregisterContentsChangedListeners(this.barLineChart);
			ap.flush(this.barLineChart);
		}
		this.barLineChart = null;
		if (this.barLineChartModel != null && keepRules) {
			rulesMap.put("BARLINE_CHART", barLineChartModel.getRulesContext());
		}
		this.barLineChartModel = null;

		if (ap != null && this.lineChart != null) {
			ap.unregisterContentsChangedListeners(this.lineChart);
			ap.flush(this.lineChart);
		}
		this.lineChart = null;
		if (this.lineChartModel != null && keepRules) {
			rulesMap.put("LINE_CHART", lineChartModel.getRulesContext());
		}
		this.lineChartModel = null;

		if (ap != null && this.linePlot != null) {
			ap.unregisterContentsChangedListeners(this.linePlot);
			ap.flush(this.linePlot);
		}
		this.linePlot = null;
		if (this.linePlotModel != null && keepRules) {
			rulesMap.put("LINE_PLOT", linePlotModel.getRulesContext());
		}
		this.linePlotModel = null;

		if (ap != null && this.pieChart != null) {
			ap.unregisterContentsChangedListeners(this.pieChart);
			ap.flush(this.pieChart);
		}
		this.pieChart = null;
		if (this.pieChartModel != null && keepRules) {
			rulesMap.put("PIE_CHART", pieChartModel.getRulesContext());
		}
		this.pieChartModel = null;

		if (ap != null && this.scatterPlot != null) {
			ap.unregisterContentsChangedListeners(this.scatterPlot);
			ap.flush(this.scatterPlot);
		}
		this.scatterPlot = null;
		if (this.scatterPlotModel != null && keepRules) {
			rulesMap.put("SCATTER_PLOT", scatterPlotModel.getRulesContext());
		}
		this.scatterPlotModel = null;

		if (ap != null && this.tileChart != null) {
			ap.unregisterContentsChangedListeners(this.tileChart);
			ap.flush(this.tileChart);
		}
		this.tileChart = null;
		if (this.tileChartModel != null && keepRules) {
			rulesMap.put("TILE_CHART", tileChartModel.getRulesContext());
		}
		this.tileChartModel = null;

		if (ap != null && this.table != null) {
			ap.unregisterContentsChangedListeners(table);
			ap.flush(table);
		}
		this.table = null;

		if (ap != null && this.colorTable != null) {
			ap.unregisterContentsChangedListeners(colorTable);
			ap.flush(colorTable);
		}
		this.colorTable = null;

		if (ap != null && this.mapChart != null) {
			ap.unregisterContentsChangedListeners(mapChart);
			ap.flush(mapChart);
		}
		this.mapChart = null;
		
		if (ap != null && this.mapEC != null) {
			ap.unregisterContentsChangedListeners(mapEC);
			ap.flush(mapEC);
		}
		mapEC = null;
	    
		// Validity is reset optimistically; the next adapter getter call re-evaluates it against
		// the query.
		validModel = true;
	}
	
	public boolean isModelValid() {
		return validModel;
	}
    
	/**
	 * Styles come from the explorer, so every style lookup in this viewer follows the explorer's
	 * style map; without an explorer it returns null.
	 */
	public Map getStyleMap() {
		if(getVisualDataExplorer() != null) {
			return this.getVisualDataExplorer().getStyleMap();
		}
		return null;
	}
	
	/**
	 * Removes the menu bar from every cached panel after each render, because getVisual() builds a
	 * new one against the current model on the next request.
	 */
	public void cleanUpResources() {
		super.cleanUpResources();
		
		if(tableEC != null) {
			tableEC.removeComponent(MENU);
		}
		if(colorTableEC != null) {
			colorTableEC.removeComponent(MENU);
		}
		if(barChartEC != null) {
			barChartEC.removeComponent(MENU);
		}
		if(barLineChartEC != null) {
			barLineChartEC.removeComponent(MENU);
		}
		if(lineChartEC != null) {
			lineChartEC.removeComponent(MENU);
		}
		if(linePlotEC != null) {
			linePlotEC.removeComponent(MENU);
		}
		if(pieChartEC != null) {
			pieChartEC.removeComponent(MENU);
		}
		if(scatterPlotEC != null) {
			scatterPlotEC.removeComponent(MENU);
		}
		if(tileChartEC != null) {
			tileChartEC.removeComponent(MENU);
		}
		if (mapEC != null) {
			mapEC.removeComponent(MENU);	
		}
	}
}
