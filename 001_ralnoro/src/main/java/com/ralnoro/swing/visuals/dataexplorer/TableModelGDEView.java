package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.commands.relational.ExportToExcelCommand;
import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.graphics.components.barchart.BarChart;
import com.ralnoro.graphics.components.barchart.BarChartTableDataModel;
import com.ralnoro.graphics.components.barlinechart.BarLineChart;
import com.ralnoro.graphics.components.barlinechart.BarLineChartTableDataModel;
import com.ralnoro.graphics.components.linechart.LineChart;
import com.ralnoro.graphics.components.linechart.LineChartTableDataModel;
import com.ralnoro.graphics.components.lineplot.LinePlot;
import com.ralnoro.graphics.components.lineplot.LinePlotTableDataModel;
import com.ralnoro.graphics.components.piechart.PieChart;
import com.ralnoro.graphics.components.piechart.PieChartTableDataModel;
import com.ralnoro.graphics.components.radarchart.RadarChart;
import com.ralnoro.graphics.components.radarchart.RadarChartTableDataModel;
import com.ralnoro.graphics.components.scatterplot.ScatterPlot;
import com.ralnoro.graphics.components.scatterplot.ScatterPlotTableDataModel;
import com.ralnoro.graphics.components.tilechart.TileChart;
import com.ralnoro.graphics.components.tilechart.TileChartTableDataModel;
import com.ralnoro.graphics.components.waterfallchart.WaterfallChart;
import com.ralnoro.graphics.components.waterfallchart.WaterfallChartTableDataModel;
import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.swing.visuals.tableview.TableView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * 
 * Graphical Data Explorer Control
 * 
 */
class TableModelGDEView extends GDEView {
	
	/**
	 * The table model used by this view
	 */
	protected TableModel tableModel;

	/**
	 * Whether the wizard is enabled
	 */
	protected boolean wizardEnabled;

	/**
	 * Whether customizers are enabled
	 */
	protected boolean customizersEnabled;

	/**
	 * Whether to assign all variables when adding a graph
	 */
	protected boolean assignAllVariables;


	
	/**
	 * Constructor
	 * 
	 * @param tableModel
	 * @param menuBar
	 * @param toolBar
	 */
	public TableModelGDEView(TableModel tableModel, DataExplorerMenuBar menuBar, DataExplorerToolBar toolBar) {
		super(menuBar, toolBar);
		this.tableModel = tableModel;
		init();
	}

	/**
	 * Constructor
	 * 
	 * @param composite
	 * @param menuBar
	 * @param toolBar
	 */
	public TableModelGDEView(JComponent composite, DataExplorerMenuBar menuBar, DataExplorerToolBar toolBar) {
		super(menuBar, toolBar);
		// init() creates the graphs and tables lists, so it must run before the composite is added
		// below; anything added earlier would be dropped when init() replaces the lists.
		init();
		if (composite instanceof Graph) {
			GDEView.graphs.add(composite);
			// Both lookups go through reflection and return null on any failure, so tableModel can
			// end up null here rather than an exception being thrown.
			Object graphDataModel = Util.invokeMethodOnObject("getDataModel", composite, null);
			tableModel = (TableModel) Util.invokeMethodOnObject("getModel", graphDataModel, null);
		} else if (composite instanceof JTable) {
			tables.add(composite);
			tableModel = ((JTable) composite).getModel();		
		} else if (composite instanceof GraphReport) {
			graphs.add(composite);
			// Throws ClassCastException if the report's data is not a TableModel.
			tableModel = (TableModel) ((GraphReport) composite).getData();
		}
	}

	/**
	 * Initialize all the member variables
	 */
	protected void init() {
		// GRAPH_STYLE is shared through GDEView, so each new view replaces the style seen by every
		// other view.
		GDEView.GRAPH_STYLE = new GraphStyle(100018);
		wizardEnabled = true;
		customizersEnabled = true;
		assignAllVariables = false;

		tables = new Vector<JComponent>();
		graphs = new Vector<JComponent>();

		// A 1x1 grid makes the single desktop fill the whole view.
		this.setLayout(new GridLayout(1, 1, 0, 0));
		createDesktop();
		
		// Initialize menu bar and toolbar
		menuBar.initForTableModel();
		toolBar.initForTableModel();

		selectionModel = new DefaultListSelectionModel();
	}

	/**
	 * Adds the initial frame: the given graph or table, or else a new table view
	 */
	protected void createInitialFrames() {
		JInternalFrame frame;
		// Lays out the children first so that the desktop size read below reflects the current
		// bounds of this view.
		this.doLayout();
		Dimension desktopSize;
		// A graph takes precedence over a table, and only the first entry of each list is shown.
		if (graphs.size() > 0) {
			String reportLabel = RB.getStringResource("Viewer.Report.txt");
			frame = createIntenalFrame(reportLabel, reportLabel);		
			menuBar.addToWindowMenu(frame.getTitle());
			Component graph = (JComponent) graphs.get(0);
			Container frameContentPane = frame.getContentPane();
			frameContentPane.add(new JScrollPane(graph));
		} else if (tables.size() > 0) {
			String reportLabel = RB.getStringResource("Viewer.Report.txt");
			frame = createIntenalFrame(reportLabel, reportLabel);		
			menuBar.addToWindowMenu(frame.getTitle());
			Component table = (JComponent) tables.get(0);
			Container frameContentPane = frame.getContentPane();
			frameContentPane.add(new JScrollPane(table));
		} else {
			desktopSize = desktop.getSize();
			addViewer(TableView.class, RB.getStringResource("Viewer.Table.txt"));
			
			// With no graph or table given, the default table view fills the lower third of the
			// desktop. For example, a 600-pixel-high desktop gives a frame 200 high placed at y =
			// 400.
			lastFrame.setSize(desktopSize.width, (int) (desktopSize.height * 0.33333333333333337));
			lastFrame.setLocation(0, (int) (desktopSize.height * 0.6666666666666666666666));
			menuBar.addToWindowMenu(lastFrame.getTitle());
		}
	}

	/**
	 * Add a BIP graph / chart to this data explorer
	 * 
	 * @param graph
	 *            the graph / chart
	 * @param graphLabel
	 *            the label (e.g. Bar Chart, Pie Chart)
	 * @param graphName
	 *            the name (e.g. Bar Chart 2, Pie Chart 5)
	 */		
	protected void addBIPGraph(Graph graph, String graphLabel, String graphName) {
		super.addBIPGraph(graph, graphLabel, graphName);

		Object dataModel = Util.invokeMethodOnObject("getDataModel", graph, null);
		// assignAllVariables is false after init(), so this runs only after it has been switched
		// on and only when the model can supply a business query.
		if (assignAllVariables && tableModel instanceof BusinessQueryProviderInterface) {
			com.ralnoro.dataexplorer.Util.setTableDataOnGraph(dataModel, ((BusinessQueryProviderInterface) tableModel).getBusinessQuery());
		}
	}
	
	/**
	 * Adds a graph / chart given a viewer model
	 * 
	 * @param viewerModel
	 *            the given viewer model
	 * @param viewerLabel
	 *            the given viewer label (e.g. Table, Bar Chart)
	 * @return the viewer name (e.g. Table, Table 2)
	 */
	protected String addViewer(ViewerModel viewerModel, String viewerLabel) {
		return addViewer(viewerModel.getRelationalClass(), viewerLabel);
	}

	/**
	 * Adds a graph / chart given a class of the graph / chart
	 *   
	 * @param relationalClass
	 *            the given class of the graph / chart
	 * @param viewerLabel
	 *            the given viewer label (e.g. Table, Bar Chart)
	 * @return the viewer name (e.g. Table, Table 2)
	 */
	protected String addViewer(Class relationalClass, String viewerLabel) {
		// Counts are kept per label, so the first viewer is named "Bar Chart" and the second "Bar
		// Chart 2". The count is raised before creation, so a failed creation still uses up a
		// number.
		Integer viewerCountInteger = (Integer) viewerCount.get(viewerLabel);
		int viewerCountValue = 1;
		if (viewerCountInteger != null) {
			viewerCountValue = viewerCountInteger.intValue() + 1;
		}
		viewerCount.put(viewerLabel, new Integer(viewerCountValue));
		String viewerName = viewerLabel + (viewerCountValue > 1 ? " " + viewerCountValue : "");

		// Create instances of the various supported graphs
		Object viewer = null;
		// Classes are matched by name, not by identity, so a class with the same name from another
		// loader still matches.
		if (relationalClass.getName().equals("com.ralnoro.graphics.components.barchart.BarChart")) {
			addBIPBarChart(new BarChart(new BarChartTableDataModel(tableModel)), viewerLabel, viewerName);		
		} else if (relationalClass.getName().equals("com.ralnoro.graphics.components.piechart.PieChart")) {
			addBIPPieChart(new PieChart(new PieChartTableDataModel(tableModel)), viewerLabel, viewerName);		
		} else if (relationalClass.getName().equals("com.ralnoro.graphics.components.barlinechart.BarLineChart")) {
			addBIPBarLineChart(new BarLineChart(new BarLineChartTableDataModel(tableModel)), viewerLabel, viewerName);		
		} else if (relationalClass.getName().equals("com.ralnoro.graphics.components.linechart.LineChart")) {
			addBIPLineChart(new LineChart(new LineChartTableDataModel(tableModel)), viewerLabel, viewerName);		
		} else if (relationalClass.getName().equals("com.ralnoro.graphics.components.radarchart.RadarChart")) {
			addBIPRadarChart(new RadarChart(new RadarChartTableDataModel(tableModel)), viewerLabel, viewerName);		
		} else if (relationalClass.getName().equals("com.ralnoro.graphics.components.tilechart.TileChart")) {
			addBIPTileChart(new TileChart(new TileChartTableDataModel(tableModel)), viewerLabel, viewerName);
		} else if (relationalClass.getName().equals("com.ralnoro.graphics.components.waterfallchart.WaterfallChart")) {
			addBIPWaterfallChart(new WaterfallChart(new WaterfallChartTableDataModel(tableModel)), viewerLabel, viewerName);
		} else if (relationalClass.getName().equals("com.ralnoro.graphics.components.scatterplot.ScatterPlot")) {
			addBIPScatterPlot(new ScatterPlot(new ScatterPlotTableDataModel(tableModel)), viewerLabel, viewerName);
		} else if (relationalClass.getName().equals("com.ralnoro.graphics.components.lineplot.LinePlot")) {
			addBIPLinePlot(new LinePlot(new LinePlotTableDataModel(tableModel)), viewerLabel, viewerName);
		} else if (relationalClass.getName().equals("com.ralnoro.swing.visuals.tableview.TableView")) {
			addTableView(viewerLabel, viewerName);
		} else {
			try {
				Constructor[] constructors = relationalClass.getConstructors();
				for (int i = 0; i < constructors.length; i++) {
					Class[] classes = constructors[i].getParameterTypes();
					// Picks a public one-argument constructor whose parameter type TableModel can
					// be assigned to, so it may be TableModel or a supertype such as Object.
					if (classes != null && classes.length == 1 && classes[0].isAssignableFrom(TableModel.class)) {
						Object instance = constructors[i].newInstance(getData());
						// An instance that is not a Component is discarded and the search goes on
						// with the next constructor.
						if (instance instanceof Component) {
							JInternalFrame frame = createIntenalFrame(viewerLabel, viewerName);
							frame.getContentPane().add((Component) instance);
							return viewerName;
						}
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
			// Reached for every class that no branch or constructor could handle. This is an
			// Error, so a catch of Exception will not stop it.
			throw new Error(RB.getStringResource("Error.Unrecognized") + relationalClass.getName());
		}	
		return viewerName;
	}
	
	/**
	 * Create a new tableview using the table model held by this GDEView
	 * 
	 * @return a new tableview with its data model set to the table model 
	 *         held by this GDEView
	 */
	protected TableView createTable() {
		TableView tableView = new TableView();
		tableView.setModel(tableModel);				
		// Every table view created here shares one selection model, so a row selected in one table
		// is selected in all of them.
		tableView.getRowModel().setSelectionModel(selectionModel);
		tableView.getTableHeader().setBackground(GDEView.GRAPH_STYLE.getColumnAxisBackgroundColor());
		tableView.getRowHeader().setBackground(GDEView.GRAPH_STYLE.getRowAxisBackgroundColor());
		return tableView;
	}
	
	/**
	 * Exports data held by the GDEView
	 */
	protected void export() {
		ExportToExcelCommand exportToExcelCommand = new ExportToExcelCommand("export", "com.ralnoro.actionprovider.SwingAction");
		// Exports a new table view over the model rather than any view already shown, so it
		// carries no sorting or layout from the screen.
		exportToExcelCommand.setTable(createTable());
		exportToExcelCommand.execute(null);
	}

	/**
	 * @return the table model used by this GDEView
	 */
	protected Object getData() {
		return tableModel;
	}

}
