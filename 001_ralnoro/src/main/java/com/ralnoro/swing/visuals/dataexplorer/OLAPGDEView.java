package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.collection.ContentsChangedListener;
import com.ralnoro.commands.olap.OLAPExportToExcelCommand;
import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.GraphOLAPDataSet;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.graphics.components.barchart.BarChart;
import com.ralnoro.graphics.components.barchart.BarChartOLAPDataModel;
import com.ralnoro.graphics.components.barlinechart.BarLineChart;
import com.ralnoro.graphics.components.barlinechart.BarLineChartOLAPDataModel;
import com.ralnoro.graphics.components.linechart.LineChart;
import com.ralnoro.graphics.components.linechart.LineChartOLAPDataModel;
import com.ralnoro.graphics.components.lineplot.LinePlot;
import com.ralnoro.graphics.components.lineplot.LinePlotOLAPDataModel;
import com.ralnoro.graphics.components.piechart.PieChart;
import com.ralnoro.graphics.components.piechart.PieChartOLAPDataModel;
import com.ralnoro.graphics.components.radarchart.RadarChart;
import com.ralnoro.graphics.components.radarchart.RadarChartOLAPDataModel;
import com.ralnoro.graphics.components.scatterplot.ScatterPlot;
import com.ralnoro.graphics.components.scatterplot.ScatterPlotOLAPDataModel;
import com.ralnoro.graphics.components.tilechart.TileChart;
import com.ralnoro.graphics.components.tilechart.TileChartOLAPDataModel;
import com.ralnoro.graphics.components.waterfallchart.WaterfallChart;
import com.ralnoro.graphics.components.waterfallchart.WaterfallChartOLAPDataModel;
import com.ralnoro.storage.iquery.BusinessQueryToOLAPDataSetAdapter;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.swing.models.OLAPTableModelAdapter;
import com.ralnoro.swing.visuals.olaptableview.OLAPDrillState;
import com.ralnoro.swing.visuals.olaptableview.OLAPTableView;
import com.ralnoro.swing.visuals.tableview.TableView;
import com.ralnoro.visuals.AutoSizingGridLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A OLAP specific version of GDEView
 * 
 */
class OLAPGDEView extends GDEView {

    // colors for row and column header cells.
    private OLAPGradientHeaderRenderer tableColumnHeaderRenderer;
    private OLAPGradientHeaderRenderer tableRowHeaderRenderer;

    // data model
    private GraphOLAPDataSet graphOLAPDataSet;

    // Action provider, needed to pass to graphs
    private SwingActionProvider actionProvider;

    private ContentsChangedListener listener;


    /**
     * Create a new OLAPGDEView when no data or graph is passed in.
     */
    public OLAPGDEView(DataExplorerMenuBar menuBar, DataExplorerToolBar toolBar) {
        // This constructor does not call init, so the data set, action provider, renderers and
        // drill state stay unset until a subclass calls init. OLAPIMapGDEView does this.
        super(menuBar, toolBar);
        GRAPH_STYLE = new GraphStyle(100018);
        tables = new Vector();
        graphs = new Vector();

    }

    /**
     * Create a new OLAPGDEView when a component is passed in.
     * @param dataComponent component to first display or can be null
     */
    public OLAPGDEView(JComponent dataComponent, DataExplorerMenuBar menuBar, DataExplorerToolBar toolBar) {
        super(menuBar, toolBar);
        tables = new Vector();
        graphs = new Vector();

        // model stays null for an image label or an unrecognised component, and init receives that
        // null.
        OLAPDataSetInterface model = null;
        // new data set that can change its delegate model
        graphOLAPDataSet = new GraphOLAPDataSet();

        // Initialize the view based on the passed in component: a Graph, a table,
        // an image label or a GraphReport.
        if (dataComponent instanceof Graph) {
            graphs.add(dataComponent);
            // Reached by reflection: getDataModel() on the graph, then getModel() on the result.
            // The result must be an OLAPDataSetInterface, or the cast throws.
            model = (OLAPDataSetInterface) Util.invokeMethodOnObject("getModel", Util.invokeMethodOnObject("getDataModel", dataComponent, null), null);
        }
        else if (dataComponent instanceof JTable) {
            tables.add(dataComponent);
            // The table's model must be an OLAPTableModelAdapter, or the cast throws.
            model = ((OLAPTableModelAdapter) ((JTable) dataComponent).getModel()).getModel();
        }
        else if (dataComponent instanceof JLabel) {
            // an image of a graph; it carries no data model
            graphs.add(dataComponent);
        }
        else if (dataComponent instanceof GraphReport) {
            model = (OLAPDataSetInterface) ((GraphReport) dataComponent).getData();
            graphs.add(dataComponent);
        }

        // init has to run before createTable, which reads the renderers, data set, action provider
        // and selection model that init sets up.
        init(model);
        // createTable is called once for the menu bar and once for the tool bar, so each gets its
        // own table.
        menuBar.initForOLAPMap(createTable());
        toolBar.initForInformationMap(createTable());
    }

    /**
     * Sets up the data model, action provider, layout, drill state, desktop and header renderers.
     * @param dataModel the OLAP data to show, can be null
     */
    protected void init(OLAPDataSetInterface dataModel) {
        // new data set that can change its delegate model
        graphOLAPDataSet = new GraphOLAPDataSet();
        graphOLAPDataSet.setDelegateModel(dataModel);

        // Create the action provider so menu items can enable/disable.
        actionProvider = new SwingActionProvider();
        selectionModel = new DefaultListSelectionModel();
        // Registers the data set with the action provider as a contents-changed listener.
        actionProvider.addContentsChangedListener(graphOLAPDataSet);

        // two rows: drill state on top, desktop below
        AutoSizingGridLayout layout = new AutoSizingGridLayout(2, 1, 0, 0, true, true, true);
        layout.setRemainderRow(0);
        this.setLayout(layout);

        // The order of these two calls fixes the rows: drill state in row 0, desktop in row 1.
        createDrillState();

        createDesktop();

        // Row headers darken column by column and column headers darken row by row. These
        // renderers must exist before createTable or createColorMappedTable runs.
        tableRowHeaderRenderer = new OLAPGradientHeaderRenderer(GRAPH_STYLE.getRowAxisBackgroundColor(), OLAPGradientHeaderRenderer.SHADE_BY_COLUMN);
        tableColumnHeaderRenderer =
            new OLAPGradientHeaderRenderer(GRAPH_STYLE.getColumnAxisBackgroundColor(), OLAPGradientHeaderRenderer.SHADE_BY_ROW);
    }

    /**
     * Creates the slicer drill state dimension layoutpanel  that is initially on top.
     */
    private void createDrillState() {
        OLAPDrillState drillState = new OLAPDrillState();
        drillState.setModel(graphOLAPDataSet);
        drillState.setActionProvider(actionProvider);
        this.add(drillState);
    }

    /**
     * Adds an viewer to the GDE.
     * @param viewerModel a viewer model to show (bar, pie, color table, ...)
     * @param title to show (needed for uniqueness)
     */
    protected String addViewer(ViewerModel viewerModel, String title) {
        return addViewer(viewerModel.getOLAPClass(), title);
    }

    /**
     * Adds an viewer to the GDE.
     * @param viewerClass to show (bar, pie, color table, ...)
     * @param title to show (needed for uniqueness)
     */
    protected String addViewer(Class viewerClass, String title) {
        // Window names are numbered per title: the first is "Bar Chart", the second "Bar Chart 2",
        // the third "Bar Chart 3".
        final String VIEWER_SUFFIX = " ";

        JInternalFrame intFrame;
        int count = 1;

        // Get the proper number suffix
        Integer countInt = (Integer) viewerCount.get(title);
        if (countInt != null)
            count = countInt.intValue() + 1;
        viewerCount.put(title, new Integer(count));
        String windowName = new StringBuffer().append(title).append(count > 1 ? (new StringBuffer().append(VIEWER_SUFFIX).append(count)).toString() : "").toString();

        // Barchart
        if (viewerClass.getName().equals("com.ralnoro.graphics.components.barchart.BarChart")) {
            BarChartOLAPDataModel bcOLAPDataModel = new BarChartOLAPDataModel(graphOLAPDataSet);
            bcOLAPDataModel.setSubgroupEnabled(true);
            BarChart bchart = new BarChart(bcOLAPDataModel);
            addBIPBarChart(bchart, title, windowName);
            bchart.getGraphModel().setStackBarPolicy(10202);
            bchart.getGraphModel().getResponseAxisModel().setLabelPlacementPolicy(11302);

            // Piechart
        }
        else if (viewerClass.getName().equals("com.ralnoro.graphics.components.piechart.PieChart")) {
            PieChart vChart = new PieChart(new PieChartOLAPDataModel(graphOLAPDataSet));
            addBIPPieChart(vChart, title, windowName);

            // Barline chart
        }
        else if (viewerClass.getName().equals("com.ralnoro.graphics.components.barlinechart.BarLineChart")) {
            BarLineChart blchart = new BarLineChart(new BarLineChartOLAPDataModel(graphOLAPDataSet));
            addBIPBarLineChart(blchart, title, windowName);
            blchart.getGraphModel().setStackBarPolicy(10202);
            blchart.getGraphModel().getResponseAxisModel().setLabelPlacementPolicy(11302);

            // Line chart
        }
        else if (viewerClass.getName().equals("com.ralnoro.graphics.components.linechart.LineChart")) {
            addBIPLineChart(new LineChart(new LineChartOLAPDataModel(graphOLAPDataSet)), title, windowName);

            // Radar chart
        }
        else if (viewerClass.getName().equals("com.ralnoro.graphics.components.radarchart.RadarChart")) {
            addBIPRadarChart(new RadarChart(new RadarChartOLAPDataModel(graphOLAPDataSet)), title, windowName);

            // Tile chart
        }
        else if (viewerClass.getName().equals("com.ralnoro.graphics.components.tilechart.TileChart")) {
            addBIPTileChart(new TileChart(new TileChartOLAPDataModel(graphOLAPDataSet)), title, windowName);

            // Waterfall
        }
        else if (viewerClass.getName().equals("com.ralnoro.graphics.components.waterfallchart.WaterfallChart")) {
            addBIPWaterfallChart(new WaterfallChart(new WaterfallChartOLAPDataModel(graphOLAPDataSet)), title, windowName);

            // Scatter plot
        }
        else if (viewerClass.getName().equals("com.ralnoro.graphics.components.scatterplot.ScatterPlot")) {
            ScatterPlotOLAPDataModel spOLAPDataModel = new ScatterPlotOLAPDataModel(graphOLAPDataSet);
            addBIPScatterPlot(new ScatterPlot(spOLAPDataModel), title, windowName);
            // Pairing is turned on after the plot has been created and added.
            spOLAPDataModel.setPairingEnabled(true);

            // Line plot
        }
        else if (viewerClass.getName().equals("com.ralnoro.graphics.components.lineplot.LinePlot")) {
            addBIPLinePlot(new LinePlot(new LinePlotOLAPDataModel(graphOLAPDataSet)), title, windowName);

            // Table
        }
        else if (viewerClass.getName().equals("com.ralnoro.swing.visuals.olaptableview.OLAPTableView")) {
            addTableView(title, windowName);

            // Color mapped table
        }
        else if (viewerClass.getName().equals("com.ralnoro.swing.visuals.dataexplorer.ColorMappedTable")) {
            // This viewer does not go through addBIPGraph. The table is added to tables and shares
            // the data set, action provider and selection model.
            intFrame = createIntenalFrame(title, windowName);
            ColorMappedTable jTable = createColorMappedTable();
            tables.add(jTable);
            intFrame.getContentPane().add(jTable);
        }
        else {
            // Tries each public constructor with the single argument getData() and uses the first
            // result that is a Component. Constructors of another arity are skipped. Any exception
            // ends the search and falls through to the Error below.
            try {
                Constructor[] viewerConstructors = viewerClass.getConstructors();
                for (int i = 0; i < viewerConstructors.length; i++) {
                    if (viewerConstructors[i].getParameterTypes().length != 1)
                        continue;
                    Object returnObject = viewerConstructors[i].newInstance(new Object[] { getData() });
                    if (returnObject instanceof Component) {
                        intFrame = createIntenalFrame(title, windowName);
                        intFrame.getContentPane().add((Component) returnObject);
                        return windowName;
                    }
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            // Thrown as an Error, so callers catching only Exception will not handle it.
            throw new Error(new StringBuffer().append(RB.getStringResource("Error.Unrecognized")).append(viewerClass.getName()).toString());
        }
        return windowName;
    }

    /**
     * Creates a Graph and sets the action provider.
     */
    protected void addBIPGraph(Graph vChart, String title, String windowName) {
        // The action provider is set before the base class adds the graph.
        vChart.setActionProvider(actionProvider);
        super.addBIPGraph(vChart, title, windowName);

    }

    /**
     * Creates a ColorMappedTable and sets the OLAP specific header information.
     */
    protected ColorMappedTable createColorMappedTable() {
        ColorMappedTable jTable = new ColorMappedTable(GRAPH_STYLE);

        jTable.getColumnHeader().setDefaultRenderer(tableColumnHeaderRenderer);
        jTable.getRowHeader().setDefaultRenderer(tableRowHeaderRenderer);

        jTable.setModel(graphOLAPDataSet);
        jTable.setActionProvider(actionProvider);
        // A shared selection model keeps selection in step across all tables of this view.
        jTable.setSelectionModel(selectionModel);
        jTable.setBackground(GRAPH_STYLE.getColumnAxisBackgroundColor());
        return jTable;
    }

    /**
     * @see com.ralnoro.swing.visuals.dataexplorer.GDEView#createTable()
     */
    protected TableView createTable() {
        OLAPTableView jTable = new OLAPTableView();
        jTable.getTableHeader().setDefaultRenderer(tableColumnHeaderRenderer);
        jTable.getColumnHeader().setDefaultRenderer(tableColumnHeaderRenderer);
        jTable.getRowHeader().setDefaultRenderer(tableRowHeaderRenderer);
        jTable.getRowHeader().setBackground(GRAPH_STYLE.getRowAxisBackgroundColor());
        // Without a data set, from the first constructor before init, the table gets no model,
        // action provider or selection model.
        if (graphOLAPDataSet != null) {
            jTable.setColumnSelectionAllowed(true);
            jTable.setRowSelectionAllowed(true);
            // Wraps the current delegate model, not graphOLAPDataSet itself.
            jTable.setModel(new OLAPTableModelAdapter(graphOLAPDataSet.getDelegateModel()));
            jTable.setActionProvider(actionProvider);
            jTable.setSelectionModel(selectionModel);
            jTable.setColumnSelectionAllowed(false);
            jTable.setRowSelectionAllowed(false);
            jTable.setCellSelectionEnabled(true);
        }
        return jTable;
    }

    /**
     * Export data to excel
     */
    protected void export() {
        // Create the export to excel command, set the table
        OLAPExportToExcelCommand command = new OLAPExportToExcelCommand("export", "com.ralnoro.actionprovider.SwingAction");
        // A new table is built for each export, so the export reflects the current delegate model.
        command.setTable(createTable());

        // execute command
        command.execute(null);
    }

    /**
     * Initial layout is one report frame for a passed in graph or table; otherwise a bar chart
     * top left, a tile chart on the right and a color mapped table below the bar chart.
     */
    protected void createInitialFrames() {
        // Lays out first so desktop.getSize() returns its real size. Before layout the size can be
        // zero, and every frame below would then get zero size.
        doLayout();

        Dimension size = desktop.getSize();

        // A passed-in graph takes precedence over a table, and only element 0 is shown.
        if (graphs.size() > 0) {
            final String BAR_CHART = RB.getStringResource("Viewer.Report.txt");
            JInternalFrame frame = createIntenalFrame(BAR_CHART, BAR_CHART);
            menuBar.addToWindowMenu(frame.getTitle());
            frame.getContentPane().add(new JScrollPane((JComponent) graphs.get(0)));
        }
        else if (tables.size() > 0) {
            final String BAR_CHART = RB.getStringResource("Viewer.Report.txt");
            JInternalFrame frame = createIntenalFrame(BAR_CHART, BAR_CHART);
            menuBar.addToWindowMenu(frame.getTitle());
            frame.getContentPane().add(new JScrollPane((JComponent) tables.get(0)));
        }
        else {

            // create the frame for the bar chart.
            final String BAR_CHART = RB.getStringResource("Viewer.BarChart.txt");
            addViewer(BarChart.class, BAR_CHART);
            // lastFrame is resized right after addViewer. On a 900x600 desktop the bar chart is
            // about 600x400 at the origin. The int casts truncate.
            lastFrame.setSize((int) (size.width * 0.6666666666666666), (int) (size.height * 0.6666666666666666));
            lastFrame.setLocation(0, 0);
            menuBar.addToWindowMenu(lastFrame.getTitle());

            // create the frame for the tile chart
            final String TILE_CHART = RB.getStringResource("Viewer.TileChart.txt");
            addViewer(TileChart.class, TILE_CHART);

            // Create custom size for the second frame
            lastFrame.setSize((int) (size.width * 0.33333333333333337), size.height);
            // The tile chart starts where the bar chart ends, about x=600 for a 900-wide desktop,
            // and spans the full height.
            lastFrame.setLocation((int) (size.width * 0.6666666666666666), 0);
            menuBar.addToWindowMenu(lastFrame.getTitle());

            // now create the colormappedtable
            final String COLORMAPPEDTABLE = RB.getStringResource("Viewer.ColorMappedTable.txt");
            addViewer(ColorMappedTable.class, COLORMAPPEDTABLE);
            lastFrame.setSize((int) (size.width * 0.6666666666666666), (int) (size.height * 0.33333333333333337));
            // The table goes below the bar chart, about 600x200 at y=400 for a 900x600 desktop.
            lastFrame.setLocation(0, (int) (size.height * 0.6666666666666666));

            menuBar.addToWindowMenu(lastFrame.getTitle());
        }
    }

    /**
     * Open the RankingDialog
     */
    protected void rank() {
        // Built once and reused. The delegate model must be a BusinessQueryToOLAPDataSetAdapter,
        // or the cast throws.
        if (rankingDialog == null)
            rankingDialog = new RankingDialog((BusinessQueryToOLAPDataSetAdapter) graphOLAPDataSet.getDelegateModel());
        rankingDialog.show();
    }

    /**
     * Returns the data model of this view.
     */
    protected Object getData() {
        return graphOLAPDataSet;
    }

}
