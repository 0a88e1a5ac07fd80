/*
 * A Swing component for exploring one data selection, either an OLAP cube or a relational query,
 * through a desktop of internal frames that hold charts and tables, with a second mode that only
 * shows a report parsed from XML. The explorer constructor looks up the session, loads the named
 * repository object into a DataSelection, picks the OLAP or relational VDE subclass, then builds
 * the toolbar, the VDE panel, the status label and the menu bar, in that order. Menu and toolbar
 * commands arrive as text in actionPerformed, which forwards them to the current VDE or to the
 * open, save, print and exit helpers. The VDE keeps its desktop, graph list, table list, menu bar
 * and frame counters in static fields, so every VDE instance, and every frame and frame listener,
 * works on the same shared state, and building a new VDE replaces it.
 */
package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.collection.ContentsChangedListener;
import com.ralnoro.commands.dataselectors.RankingCommand;
import com.ralnoro.commands.olap.OLAPExportToExcelCommand;
import com.ralnoro.commands.relational.ExportToExcelCommand;
import com.ralnoro.dataexplorer.Bookmark;
import com.ralnoro.dataexplorer.BookmarkEntryInterface;
import com.ralnoro.dataselectors.ranking.OLAPRankingSelectorAdapter;
import com.ralnoro.dataselectors.ranking.RelationalRankingSelectorAdapter;
import com.ralnoro.graphics.components.DataElementStyles;
import com.ralnoro.graphics.components.DataModel;
import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.GraphMatrixAxisModel;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.GraphOLAPDataSet;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.barchart.BarChart;
import com.ralnoro.graphics.components.barchart.BarChartOLAPDataModel;
import com.ralnoro.graphics.components.barchart.BarChartTableDataModel;
import com.ralnoro.graphics.components.barlinechart.BarLineChart;
import com.ralnoro.graphics.components.barlinechart.BarLineChartOLAPDataModel;
import com.ralnoro.graphics.components.barlinechart.BarLineChartTableDataModel;
import com.ralnoro.graphics.components.linechart.LineChart;
import com.ralnoro.graphics.components.linechart.LineChartOLAPDataModel;
import com.ralnoro.graphics.components.linechart.LineChartTableDataModel;
import com.ralnoro.graphics.components.lineplot.LinePlot;
import com.ralnoro.graphics.components.lineplot.LinePlotOLAPDataModel;
import com.ralnoro.graphics.components.lineplot.LinePlotTableDataModel;
import com.ralnoro.graphics.components.piechart.PieChart;
import com.ralnoro.graphics.components.piechart.PieChartOLAPDataModel;
import com.ralnoro.graphics.components.piechart.PieChartTableDataModel;
import com.ralnoro.graphics.components.radarchart.RadarChart;
import com.ralnoro.graphics.components.radarchart.RadarChartOLAPDataModel;
import com.ralnoro.graphics.components.radarchart.RadarChartTableDataModel;
import com.ralnoro.graphics.components.scatterplot.ScatterPlot;
import com.ralnoro.graphics.components.scatterplot.ScatterPlotOLAPDataModel;
import com.ralnoro.graphics.components.scatterplot.ScatterPlotTableDataModel;
import com.ralnoro.graphics.components.tilechart.TileChart;
import com.ralnoro.graphics.components.tilechart.TileChartOLAPDataModel;
import com.ralnoro.graphics.components.tilechart.TileChartTableDataModel;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.PrintSupport;
import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BriefInformationMap;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.report.models.SASReport;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.discovery.DiscoveryService;
import com.ralnoro.services.discovery.DiscoveryServiceInterface;
import com.ralnoro.services.discovery.ServiceTemplate;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.storage.iquery.BusinessQueryToOLAPDataSetAdapter;
import com.ralnoro.storage.iquery.BusinessQueryToTableModelAdapter;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.PerformanceTuning;
import com.ralnoro.swing.models.OLAPTableModelAdapter;
import com.ralnoro.swing.visuals.dataselectors.ranking.RankingSelector;
import com.ralnoro.swing.visuals.olaptableview.OLAPDrillState;
import com.ralnoro.swing.visuals.olaptableview.OLAPTableView;
import com.ralnoro.swing.visuals.remotefileselector.InformationServicesSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector.RemoteFileSelectorDialog;
import com.ralnoro.swing.visuals.tableview.TableView;
import com.ralnoro.visuals.AutoSizingGridLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.xml.sax.SAXException;

/**
 * The toolbar and menu bar are given this component, and actionPerformed matches the text of each
 * incoming command to decide what to do.
 */
public class GraphicalDataExplorerComponent extends javax.swing.JComponent
		implements ActionListener {
	
	/**
	 * Shows the name of the loaded map or bookmark, or the path that was opened; close clears it.
	 */
	private JLabel statusLabel;

	/**
	 * Used to expand a brief information map into a full one while loading. The constructor
	 * creates it from the factory when it is still null.
	 */
	private IntelligentQueryMetadataServiceInterface service;
	/**
	 * Set by initConnection. It stays null if the session lookup fails, and then openFile and
	 * saveFileAs do nothing.
	 */
	private SessionContextInterface session;
	private Object currentFile;
	/**
	 * Folder that the open and save dialogs start in. It is set either to the part of a path
	 * before its last slash or to the path of the first root folder.
	 */
	private String currentDir;
	/**
	 * Bookmark that Save writes back. It is null when an information map was opened directly, so
	 * Save stays disabled in that case.
	 */
	private Bookmark currentBookmark;
	/**
	 * The query that the current VDE displays. loadFile replaces it, and openFile compares it by
	 * identity to decide whether to rebuild the VDE.
	 */
	private DataSelection dataSelection;
	/**
	 * True once a map or bookmark is loaded. When loadFile finds it already true, it calls close
	 * before marking the new data as open.
	 */
	private boolean fileOpen = false;
	/**
	 * Single-cell holder so that openFile can swap one VDE for another without touching the rest
	 * of the layout.
	 */
	private JPanel vdePanel;
	private VDE vde;

	private DataExplorerMenuBar dataExplorerMenuBar;
	private DataExplorerToolBar dataExplorerToolBar;

	public GraphicalDataExplorerComponent(String sessionID, String informationMap) {
		super();
		
		// Children are added in this order: toolbar, separator, VDE panel, status label. That
		// gives the four rows their content; row 3 is the one passed to setRemainderRow.
		AutoSizingGridLayout layout = new AutoSizingGridLayout(4, 1, 0, 0, true, true, true);
		layout.setRemainderRow(3);
		setLayout(layout);

		statusLabel = new JLabel();

		// Must run before loadFile, because loadFile reads the repository list from the session's
		// user context.
		initConnection(sessionID);

		if (service == null)
			try {
				service = IntelligentQueryMetadataServiceFactory.newService();
			} catch (MetadataException e) {
				e.printStackTrace();
			}
		
		// A null map name loads nothing. It only points currentDir at the first root folder, so
		// dataSelection stays null.
		loadFile(informationMap);
		
		// With no selection an OlapVDE is still built, so that the toolbar and menu bar have a VDE
		// to work with. Its setBounds then creates no frames.
		if (dataSelection == null) {
			vde = new OlapVDE(null);
		} else if (dataSelection.getStructure().isOLAP()) {
			vde = new OlapVDE(dataSelection);
		} else {
			vde = new relVDE(dataSelection);
		}

		// The VDE's name is the cube name for OLAP data and the business model label for
		// relational data. It is empty when nothing was loaded.
		setName(vde.getName());

		// The order matters. createToolBar needs vde for its table, createMenuBar copies the
		// toolbar's buttons into the Edit menu, and the status label must land in the last row.
		createToolBar();
		createVDEPanel();
		add(statusLabel);
		// createMenuBar also hands the menu bar to the VDE's static menuBar field. The frame
		// listeners and the initial frames read it once the VDE is first laid out.
		createMenuBar();
	}

	/**
	 * Shows the given report in a single-cell GridLayout, so the report
	 * takes the size given to this component.
	 */
	public GraphicalDataExplorerComponent(String report) throws SAXException {
		super();
		setLayout(new GridLayout(1,1,0,0));
		// Parse errors in the report string surface as SAXException. In this mode vde, vdePanel,
		// the toolbar and the menu bar stay null, so addVDEChangeListener and actionPerformed only
		// work with the explorer constructor.
		this.add(new GraphReport(report, false));
	}

	/**
	 * Shows the given report in a single-cell GridLayout, so the report
	 * takes the size given to this component. The report's data is shown
	 * as tables when includeTable is true.
	 */
	public GraphicalDataExplorerComponent(String report, boolean includeTable) 
	throws SAXException {
		super();
		setLayout(new GridLayout(1,1,0,0));
		this.add(new GraphReport(report, includeTable));
	}

	/**
	 *  Saves this component to the indicated file.
	 *  Format is Portable Network Graphics.
	 **/
	public synchronized void renderAsImage(String fileName) {
		BufferedImage image;
		Graphics2D imageGraphics; 
		// A component that was never laid out has width 0, so its preferred size is used instead.
		// BufferedImage rejects a width or height of zero, so that size must be non-zero as well.
		Dimension size = getSize();
		if (size.width == 0) {
			size = this.getPreferredSize();
		}
		image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
		imageGraphics = image.createGraphics();

		// Turn off each graph's auto-repaint while painting offscreen.
		setGraphAutoRepaintEnabled(this, false);		
		
		// Makes the component displayable, so it can be laid out and painted without being shown
		// in a window.
		this.addNotify();
		
		// Base our bounds on the actual image size.
		this.setBounds(0,0, image.getWidth(null), image.getHeight(null));
		// Lays the children out to the image-sized bounds. This must happen before the graphs
		// prepare, so they prepare at their final sizes.
		this.validate();
		// Called only after validate, so each nested Graph prepares with the bounds it will be
		// painted at.
		prepareGraphsToPaint(this);
		this.paintAll(imageGraphics);
		
		// A write failure is only reported on standard error; the caller gets no exception or
		// return value.
		try {
			ImageIO.write(image, "png", new File(fileName));
		} catch (IOException e){
			System.err.println("Error: Saving image to disk.");
		}
		this.setGraphAutoRepaintEnabled(this, true);
	}

	/**
	 * Walks the tree depth first and stops descending at a Graph. Children that are not
	 * JComponents are neither changed nor searched.
	 */
	private void setGraphAutoRepaintEnabled(JComponent comp, boolean enabled) {
		for (int i = 0; i < comp.getComponentCount(); i++) {
			Component child = comp.getComponent(i);
			if (child instanceof Graph) {
				((Graph)child).setAutoRepaintEnabled(enabled);
			} else if (child instanceof JComponent) {
				setGraphAutoRepaintEnabled((JComponent)child, enabled);
			}
		}
	}
	
	/**
	 * Same walk as setGraphAutoRepaintEnabled, calling prepareToPaint on each Graph it reaches.
	 */
	private void prepareGraphsToPaint(JComponent comp) {
		for (int i = 0; i < comp.getComponentCount(); i++) {
			Component child = comp.getComponent(i);
			if (child instanceof Graph) {
				((Graph)child).prepareToPaint();
			} else if (child instanceof JComponent) {
				prepareGraphsToPaint((JComponent)child);
			}
		}
	}
	
	// Lets callers follow the VDEs placed in the VDE panel.
	public void addVDEChangeListener(ContainerListener l) {
		vdePanel.addContainerListener(l);
	}
	
	/**
	 * Finds the session service through the default discovery service by its interface, then
	 * resolves the session for the given ID. Any failure is printed and leaves session null.
	 */
	private void initConnection(String sessionID) {

		try {
			SessionServiceInterface sessionService = null;

			// The template matches services by the interfaces listed in its class array; here that
			// is the session service interface alone.
			DiscoveryServiceInterface ds = (DiscoveryServiceInterface) DiscoveryService.defaultInstance();
			sessionService = (SessionServiceInterface) ds.findService(
					new ServiceTemplate(
							new Class[] { SessionServiceInterface.class }));
			session = sessionService.getSessionContext(sessionID);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Resolves a repository path and turns what it finds into dataSelection. A bookmark supplies
	 * its stored DataSelection; a brief information map becomes a sample selection over the full
	 * map. Any exception, including a null session, is printed and leaves the state as it was up
	 * to that point.
	 */
	private void loadFile(String fileName) {
		
		try {
			// Only the first repository of the user context is used. An empty list throws, and the
			// catch at the end of this method handles it.
			RepositoryInterface repository = (RepositoryInterface) session
					.getUserContext().getRepositories().get(0);

			if (fileName != null) {
				PathUrl url = new PathUrl(fileName);

				MetadataInterface object = repository.getObjectByPath(url);
				// Unknown path: the method falls back to the first root folder for later dialogs
				// and returns, leaving the selection and bookmark unchanged.
				if (object == null) {
					currentDir = ((FolderInterface) repository.getRootFolders().get(0)).getPath();
					return;
				}

				// A bookmark's model is accepted only when it is a DataSelection. For any other
				// model, the earlier selection and the open state stay as they were.
				if (object instanceof BookmarkEntryInterface) {
					currentBookmark = Bookmark.read(session,
							(BookmarkEntryInterface) object);
					Object obj = currentBookmark.getModel();

					// Can open data selection objects only
					if (obj instanceof DataSelection) {
						dataSelection = (DataSelection) obj;

						// close disables the controls and clears the old VDE's frames and
						// counters. The new selection is already stored, and close does not touch
						// it.
						if (fileOpen)
							close();

						fileOpen = true;
						// The status label shows the map name derived from the bookmark's model
						// rather than the bookmark path.
						String label = com.ralnoro.dataexplorer.Util
								.getMapName(currentBookmark.getModel());
						statusLabel.setText(label);
						// During construction the menu bar does not exist yet, so Save is enabled
						// here only on later loads.
						if (dataExplorerMenuBar != null)
							dataExplorerMenuBar.setSaveEnabled(true);
					}
				} else if (object instanceof BriefInformationMap) {
					// The repository returns only a brief map; the metadata service expands it
					// into the full InformationMap needed to build a selection.
					BriefInformationMap shortInfoMap = (BriefInformationMap) object;
					InformationMap map = null;
					map = service.getInformationMap(session, shortInfoMap);

					if (map != null) {
						// For OLAP maps each structure kind gets the value 1. Relational maps pass
						// an empty table to the sample selection factory.
						Hashtable initStructure = new Hashtable();
						if (map.getStructure().isOLAP()) {
							initStructure.put(StructureOfDataItem.STRUCTURE_MEASURE, new Integer(1));
							initStructure.put(StructureOfDataItem.STRUCTURE_LEVEL, new Integer(1));
							initStructure.put(StructureOfDataItem.STRUCTURE_COLUMN, new Integer(1));
							initStructure.put(StructureOfDataItem.STRUCTURE_DIMENSION, new Integer(1));
							initStructure.put(StructureOfDataItem.STRUCTURE_HIERARCHY, new Integer(1));
						}
						this.dataSelection = DataSelectionFactory.newSampleDataSelection(map, initStructure);
						if (fileOpen)
							close();

						fileOpen = true;
						if (dataExplorerMenuBar != null)
							dataExplorerMenuBar.setSaveEnabled(false);
						this.currentBookmark = null;

						// For information maps the status shows the path as given, e.g.
						// "/Shared/Maps/Sales".
						this.statusLabel.setText(fileName);
					}
				}
				// Runs for every object found at the path, even one that is neither a bookmark nor
				// a map. "/Shared/Maps/Sales" gives "/Shared/Maps"; a name without a slash leaves
				// currentDir unchanged.
				int index = fileName.lastIndexOf("/");
				if (index != -1)
					currentDir = fileName.substring(0, index);
			} else {
				currentDir = ((FolderInterface) repository.getRootFolders().get(0)).getPath();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * A single-cell GridLayout makes the VDE fill the panel. addVDEChangeListener listens on this
	 * panel for the VDE being removed or added in openFile.
	 */
	private void createVDEPanel() {
		vdePanel = new JPanel();
		vdePanel.setLayout(new GridLayout(1,1,0,0));
		vdePanel.add(vde);
		add(vdePanel);
	}

	/**
	 * The toolbar is set up around a table created by the current VDE. Its items are disabled
	 * until a file is open.
	 */
	private void createToolBar() {
		dataExplorerToolBar = new DataExplorerToolBar(this);
		
			dataExplorerToolBar.init(vde.createTable());
		if (!fileOpen)
			dataExplorerToolBar.setItemsEnabled(false);
		add(dataExplorerToolBar);
		add(new JSeparator());
	}

	/**
	 * The flag tells the menu bar whether the VDE works on OLAP data.
	 */
	private void createMenuBar() {
		dataExplorerMenuBar = new DataExplorerMenuBar(this,vde instanceof OlapVDE);
		vde.setMenuBar(dataExplorerMenuBar);

		createEditMenuItems();

		if (!fileOpen)
			dataExplorerMenuBar.setItemsEnabled(false);
	}

	/**
	 * Always removes item 0, because each removal shifts the remaining items down; count is read
	 * once before the loop.
	 */
	private void clearEditMenuItems() {
		int count = dataExplorerMenuBar.editMenu.getItemCount();
		for (int i = 0; i < count; i++) {
			dataExplorerMenuBar.editMenu.remove(dataExplorerMenuBar.editMenu.getItem(0));
		}
	}

	/**
	 * Mirrors each JButton on the toolbar as an Edit menu item with the same text. The item is
	 * wired to the same action listeners, so both trigger the same action. Toolbar items that are
	 * not buttons are skipped.
	 */
	private void createEditMenuItems() {
		Vector v = dataExplorerToolBar.getItemsFromTable();
		for (int j = 0; j < (v).size(); j++) {
			if (v.get(j) instanceof JButton) {
				JButton button = (JButton) (v.get(j));
				JMenuItem item = new JMenuItem(button.getText());
				// The listeners are copied when the item is built; listeners added to the button
				// later do not reach the menu item.
				for (int k = 0; k < button.getActionListeners().length; k++) {
					item.addActionListener(button.getActionListeners()[k]);
				}
				dataExplorerMenuBar.addToEditMenu(item);
			}
		}
	}

	public DataExplorerMenuBar getMenuBar() {
		return dataExplorerMenuBar;
	}

	/**
	 * Disables the controls, clears the status, and makes the VDE dispose its frames and reset its
	 * counters. dataSelection and currentBookmark are kept.
	 */
	protected void close() {
		fileOpen = false;
		dataExplorerToolBar.setItemsEnabled(false);
		statusLabel.setText("");
		dataExplorerMenuBar.setItemsEnabled(false);
		vde.close();
	}

	/**
	 * Base of the two desktop views. It owns frame arrangement, frame creation and closing, while
	 * subclasses supply the charts, tables, export and ranking for their kind of data. Every field
	 * except rankingDialog is static, so the static nested frame and listener classes share them
	 * with whichever VDE was built last.
	 */
	private abstract static class VDE extends JComponent {

		/**
		 * Pixel step used for cascading and for staggering each new frame's start position.
		 */
		protected static final int FRAME_OFFSET = 30;

		/**
		 * Style code passed to GraphStyle for every graph and colour-mapped table in the desktop.
		 */
		protected static final int GRAPH_STYLE = 100004;

		/**
		 * The initial layouts split the desktop into two thirds and one third. Each "thinner" or
		 * "shorter" value is the complement of its "wider" or "taller" partner, so a pair adds up
		 * to the full width or height.
		 */
		protected static final double WIDER_INITIAL_FRAME = 0.6666666666666666;

		protected static final double TALLER_INITIAL_FRAME = 0.6666666666666666;

		protected static final double THINNER_INITIAL_FRAME = 0.33333333333333337;

		protected static final double SHORTER_INITIAL_FRAME = 0.33333333333333337;

		/**
		 * Replaced by createDesktop in every new VDE. Each MyInternalFrame adds itself to whatever
		 * desktop is current when it is constructed.
		 */
		protected static JDesktopPane desktop;

		/**
		 * Graphs currently shown in frames. FrameListener prunes it when frames close, and relVDE
		 * pushes new table data to each entry.
		 */
		protected static Vector graphs;

		/**
		 * Table views and colour-mapped tables currently shown in frames. They are kept so
		 * FrameListener can tell which table kinds remain open.
		 */
		protected static Vector tables;

		/**
		 * Menu bar whose Window menu lists frame titles. It is set by setMenuBar and used by the
		 * initial frames and FrameListener.
		 */
		protected static DataExplorerMenuBar menuBar;

		/**
		 * Created on first use by rank and then reused, so the ranking selector keeps its state
		 * between openings.
		 */
		protected RankingDialog rankingDialog;
		
		/**
		 * The counters hold the highest number handed out for each frame kind. A counter above 1
		 * is appended to the next title, and FrameListener resets it to 0 once no frame of that
		 * kind remains.
		 */
		protected static int tableCount;

		protected static int colorMappedTableCount;

		protected static int barChartCount;

		protected static int barLineChartCount;

		protected static int pieChartCount;

		protected static int lineChartCount;

		protected static int tileChartCount;

		protected static int radarChartCount;

		protected static int scatterPlotCount;

		protected static int linePlotCount;

		protected static int subgroupedBarChartCount;

		protected static int subgroupedPieChartCount;

		protected static int subgroupedRadarChartCount;

		protected static int subgroupedScatterPlotCount;

		protected static int subgroupedLinePlotCount;

		protected abstract void rank();

		/**
		 * Each add method bumps its counter, builds the chart in a new frame, and returns the
		 * frame title for the Window menu. For the name "Bar Chart", a count of 1 gives "Bar Chart
		 * " with a trailing space and a count of 2 gives "Bar Chart 2".
		 */
		protected abstract String addBarChart(String name, boolean subgroup);

		protected abstract String addPieChart(String name, boolean subgroup);

		protected abstract String addBarLineChart(String name, boolean subgroup);

		protected abstract String addLineChart(String name, boolean subgroup);

		protected abstract String addRadarChart(String name, boolean subgroup);

		protected abstract String addTileChart(String name, boolean subgroup);

		protected abstract String addScatterPlot(String name, boolean subgroup);

		protected abstract String addLinePlot(String name, boolean subgroup);

		/**
		 * Used by the toolbar, by table frames and by export, so each call should return a new
		 * view.
		 */
		protected abstract TableView createTable();

		/**
		 * May return null; relVDE does.
		 */
		protected abstract ColorMappedTable createColorMappedTable();

		protected abstract void export();

		protected abstract void setMenuBar(DataExplorerMenuBar menuBar);

		protected void createDesktop() {
			desktop = new JDesktopPane();
			desktop.setBackground(new Color(58, 110, 165));
			add(desktop);
		}

		/**
		 * Opens and activates the first frame whose title matches exactly. The trailing space in
		 * the first titles counts, and a title that matches nothing is ignored.
		 */
		protected void activateFrame(String title) {
			JInternalFrame frames[] = desktop.getAllFrames();
			for (int i = 0; i < frames.length; i++) {
				if (frames[i].getTitle().equals(title)) {
					desktop.getDesktopManager().openFrame(frames[i]);
					desktop.getDesktopManager().activateFrame(frames[i]);
					break;
				}
			}
		}

		/**
		 * Sizes every frame to the VDE bounds, minus 5 pixels, minus one offset per frame. The
		 * frames are then stepped diagonally, starting from the last frame in the desktop's order.
		 */
		protected void cascadeFrames() {
			int x = 0;
			int y = 0;
			int iconWidth = 0;
			int iconHeight = 0;

			JInternalFrame allFrames[] = desktop.getAllFrames();

			// For an 800x600 VDE with 3 frames, height is 600-5-90=505 and width is 800-5-90=705.
			// The loop then places the frames at (0,0), (30,30) and (60,60).
			int frameHeight = (getBounds().height - (iconHeight + 5))
					- (allFrames.length * FRAME_OFFSET);
			int frameWidth = (getBounds().width - (iconWidth + 5))
					- (allFrames.length * FRAME_OFFSET);

			for (int i = allFrames.length - 1; i >= 0; i--) {
				allFrames[i].setSize(frameWidth, frameHeight);
				allFrames[i].setLocation(x, y);
				x = x + FRAME_OFFSET;
				y = y + FRAME_OFFSET;
			}
		}

		/**
		 * Arranges the non-iconified frames in a near-square grid above the icon row. Iconified
		 * frames keep their place, and the usable height shrinks to the highest icon's top edge.
		 */
		protected void tileFrames() {
			JInternalFrame allFrames[] = desktop.getAllFrames();

			int desktopHeight = desktop.getSize().height;
			int desktopWidth = desktop.getSize().width;
			int nrows = 1;
			int ncols;
			Vector v = new Vector();

			// Frames collected in v keep the desktop's order, and the grid fills in that order.
			for (int i = 0; i < allFrames.length; i++) {
				// is this frame iconified?
				if (allFrames[i].isIcon()) {
					// keep the frames above the icons
					if (allFrames[i].getDesktopIcon().getBounds().y < desktopHeight)
						desktopHeight = allFrames[i].getDesktopIcon().getBounds().y;
				} else {
					// collect de-iconified frames
					v.add(allFrames[i]);
				}
			}

			// nothing to tile
			if (v.isEmpty())
				return;

			// For 5 frames: ncols = ceil(sqrt 5) = 3 and nrows = ceil(5/3) = 2. Cells past the
			// frame count stay empty.
			ncols = (int) Math.ceil(Math.sqrt(v.size()));
			nrows = (int) Math.ceil((double) v.size() / ncols);

			// deciding the size of frames using width as key factor
			if (desktopWidth >= desktopHeight) {
				// On a 900x600 desktop with 5 frames, each frame is 300x300, laid out row by row
				// in 2 rows of 3.
				int frameHeight = (desktopHeight / (nrows));
				int frameWidth = (desktopWidth / ncols);
				int k = 0;
				for (int i = 0; i < nrows; i++) {
					for (int j = 0; j < ncols; j++) {
						k = (ncols * i) + j;
						if (k < v.size()) {
							((JInternalFrame) (v.get(k))).setSize(frameWidth,
									frameHeight);
							((JInternalFrame) (v.get(k))).setLocation(frameWidth
									* j, frameHeight * i);
						}
					}
				}
			} else {
				// On a taller desktop the grid is turned: ncols becomes the number of rows and
				// nrows the number per row. On 600x900 with 5 frames that gives 3 rows of 2, each
				// 300x300.
				int frameHeight = (desktopHeight / ncols);
				int frameWidth = (desktopWidth / nrows);
				int k = 0;
				for (int i = 0; i < ncols; i++) {
					for (int j = 0; j < nrows; j++) {
						k = (nrows * i) + j;
						if (k < v.size()) {
							((JInternalFrame) (v.get(k))).setSize(frameWidth,
									frameHeight);
							((JInternalFrame) (v.get(k))).setLocation(frameWidth
									* j, frameHeight * i);
						}
					}
				}
			}
		}

		/**
		 * Disposes every frame on the shared desktop, resets all counters so the next titles start
		 * without numbers, and clears the VDE name. The graphs and tables vectors are left as they
		 * are.
		 */
		protected void close() {
			JInternalFrame allFrames[] = desktop.getAllFrames();
			for (int i = 0; i < allFrames.length; i++) {
				allFrames[i].dispose();
			}
			
			barChartCount= 0;
			pieChartCount= 0;
			barLineChartCount= 0;
			radarChartCount= 0;
			lineChartCount= 0;
			tileChartCount= 0;
			scatterPlotCount= 0;
			linePlotCount= 0;
			subgroupedBarChartCount= 0;
			subgroupedPieChartCount= 0;
			subgroupedRadarChartCount= 0;
			subgroupedScatterPlotCount= 0;
			subgroupedLinePlotCount= 0;
			tableCount= 0;
			colorMappedTableCount= 0;

			setName("");
		}

		protected JDesktopPane getDesktop() {
			return desktop;
		}

		/**
		 * The first table gets the bare title and later ones a number, e.g. "Color Mapped Table
		 * 2". The table is stored in tables so FrameListener can find it when the frame closes.
		 */
		protected JInternalFrame addColorMappedTableFrame() {
			colorMappedTableCount++;
			String name = "Color Mapped Table";
			if (colorMappedTableCount > 1)
				name = name + " " + Integer.toString(colorMappedTableCount);
			MyInternalFrame frame = new MyInternalFrame(name);
			ColorMappedTable cmTable = createColorMappedTable();
			tables.add(cmTable);
			frame.getContentPane().add(cmTable);
			return frame;
		}

		/**
		 * The view sits inside a scroll pane. FrameListener therefore finds it with isAncestorOf
		 * rather than as a direct child of the content pane.
		 */
		protected JInternalFrame addTableFrame() {
			tableCount++;
			String name = "Table";
			if (tableCount > 1)
				name = name + " " + Integer.toString(tableCount);
			MyInternalFrame frame = new MyInternalFrame(name);
			TableView view = createTable();
			tables.add(view);
			JScrollPane sp = new JScrollPane(view);
			frame.getContentPane().add(sp);
			return frame;
		}
		
		/**
		 * Gives style i the standard marker at index i modulo the set's length. When there are
		 * more styles than symbols, the symbols repeat.
		 */
		protected void setMarkerStyles(DataElementStyles dataElementStyles) {
			int numberOfStyles = dataElementStyles.getMarkerStyles().length;
			for (int i = 0; i < numberOfStyles; i++) {
				dataElementStyles.getMarkerStyles()[i]
				          .setSymbol(Markers.SET_STANDARD[i % Markers.SET_STANDARD.length]);
			}
		}
		
		/**
		 * Frame with all four decorations that adds itself to the shared desktop, so a VDE must
		 * have called createDesktop first. Each frame starts at 500x400 and visible, with the
		 * counter listener attached.
		 */
		protected static class MyInternalFrame extends JInternalFrame {
			/**
			 * Shared by all frames. Values run 1 to 10, and the eleventh frame resets it to 0, so
			 * start positions step from (30,30) to (300,300) and then restart at the corner.
			 */
			private static int openFrameCount = 0;

			public MyInternalFrame(String frameTitle) {
				super(frameTitle, true, // resizable
						true, // closable
						true, // maximizable
						true); // iconifiable

				openFrameCount++;
				if (openFrameCount > 10)
					openFrameCount = 0;
				setLocation(FRAME_OFFSET * openFrameCount, FRAME_OFFSET * openFrameCount);
				desktop.add(this);

				setSize(500, 400);
				setVisible(true);
				setFrameIcon(null);
				addInternalFrameListener(new FrameListener());
			}
		}

		private static class FrameListener implements InternalFrameListener {

			/**
			 * Marks the Window menu entry that carries the frame's title, which is the same text
			 * that activateFrame matches.
			 */
			public void internalFrameActivated(InternalFrameEvent e) {
				menuBar.setActiveWindow(e.getInternalFrame().getTitle());
			}

			public void internalFrameClosing(InternalFrameEvent e) {
			}

			/**
			 * Removes the frame's menu entry and its graphs and tables from the shared lists. It
			 * then resets only the counters whose kind has no frame left, so numbering goes on
			 * while any chart of that kind is open. Example: with "Bar Chart" and "Bar Chart 2"
			 * open, closing the second leaves the counter at 2 and the next is "Bar Chart 3".
			 * Closing both resets it, so the next title has no number.
			 */
			public void internalFrameClosed(InternalFrameEvent e) {
				menuBar.removeWindowMenuItem(e.getInternalFrame().getTitle());
				// Only graphs placed directly in the content pane are found here; both addGraph
				// methods put them there.
				for (int i = 0; i < e.getInternalFrame().getContentPane().getComponentCount(); i++) {
					if (e.getInternalFrame().getContentPane().getComponent(i) instanceof Graph)
					{
						graphs.remove(e.getInternalFrame().getContentPane().getComponent(i));
					}
				}
				// The index moves on only when nothing was removed, because removing an element
				// shifts the later ones into its slot.
				int i = 0;
				while (i < tables.size()) {
					if (e.getInternalFrame().getContentPane().isAncestorOf((Component) tables.get(i))) {
						tables.remove(tables.get(i));
					} else {
						i++;
					}
				}

				// Each flag starts true and is cleared when a remaining graph or table of that
				// kind is found.
				boolean resetBarChart = true;
				boolean resetPieChart = true;
				boolean resetBarLineChart = true;
				boolean resetRadarChart = true;
				boolean resetLineChart = true;
				boolean resetTileChart = true;
				boolean resetScatterPlot = true;
				boolean resetLinePlot = true;
				boolean resetSubgroupedBarChart = true;
				boolean resetSubgroupedPieChart = true;
				boolean resetSubgroupedRadarChart = true;
				boolean resetSubgroupedScatterPlot = true;
				boolean resetSubgroupedLinePlot = true;
				boolean resetTable = true;
				boolean resetColorMappedTable = true;

				DataModel model;
				Boolean subgroupEnabled;

				// Data model and subgroup flag are read by method name. A null flag counts as not
				// subgrouped.
				for (i = 0; i < graphs.size(); i++) {
					model = (DataModel)Util.invokeMethodOnObject("getDataModel",(graphs.get(i)),null);
					subgroupEnabled = (Boolean)Util.invokeMethodOnObject("isSubgroupEnabled", model, null);
					// BarLineChart is tested only when the graph is not a BarChart. LineChart and
					// TileChart are tested only when it is not a PieChart.
					if (graphs.get(i) instanceof BarChart) {
						if ((subgroupEnabled != null) && subgroupEnabled.booleanValue()) {
							resetSubgroupedBarChart = false;
						} else {
							resetBarChart = false;
						}
					} else if (graphs.get(i) instanceof BarLineChart) {
						resetBarLineChart = false;
					}
					if (graphs.get(i) instanceof PieChart) {
						if ((subgroupEnabled != null) && subgroupEnabled.booleanValue()) {
							resetSubgroupedPieChart = false;
						} else {
							resetPieChart = false;
						}
					} else if (graphs.get(i) instanceof LineChart) {
						resetLineChart = false;
					} else if (graphs.get(i) instanceof TileChart) {
						resetTileChart = false;
					}
					if (graphs.get(i) instanceof RadarChart) {
						if ((subgroupEnabled != null) && subgroupEnabled.booleanValue()) {
							resetSubgroupedRadarChart = false;
						} else {
							resetRadarChart = false;
						}
					}
					if (graphs.get(i) instanceof ScatterPlot) {
						if ((subgroupEnabled != null) && subgroupEnabled.booleanValue()) {
							resetSubgroupedScatterPlot = false;
						} else {
							resetScatterPlot = false;
						}
					}
					if (graphs.get(i) instanceof LinePlot) {
						if ((subgroupEnabled != null) && subgroupEnabled.booleanValue()) {
							resetSubgroupedLinePlot = false;
						} else {
							resetLinePlot = false;
						}
					}
				}

				// A ColorMappedTable only clears its own flag; the TableView test is reached only
				// for other tables.
				for (i = 0; i < tables.size(); i++) {

					if (tables.get(i) instanceof ColorMappedTable) {
						resetColorMappedTable = false;
					} else if (tables.get(i) instanceof TableView) {
						resetTable = false;
					}
				}

				if (resetBarChart)
					barChartCount = 0;
				if (resetPieChart)
					pieChartCount = 0;
				if (resetBarLineChart)
					barLineChartCount = 0;
				if (resetRadarChart)
					radarChartCount = 0;
				if (resetLineChart)
					lineChartCount = 0;
				if (resetTileChart)
					tileChartCount = 0;
				if (resetScatterPlot)
					scatterPlotCount = 0;
				if (resetLinePlot)
					linePlotCount = 0;
				if (resetSubgroupedBarChart)
					subgroupedBarChartCount = 0;
				if (resetSubgroupedPieChart)
					subgroupedPieChartCount = 0;
				if (resetSubgroupedRadarChart)
					subgroupedRadarChartCount = 0;
				if (resetSubgroupedLinePlot)
					subgroupedLinePlotCount = 0;
				if (resetSubgroupedScatterPlot)
					subgroupedScatterPlotCount = 0;
				if (resetTable)
					tableCount = 0;
				if (resetColorMappedTable)
					colorMappedTableCount = 0;
			}

			public void internalFrameDeactivated(InternalFrameEvent e) {
			}

			public void internalFrameDeiconified(InternalFrameEvent e) {
			}

			public void internalFrameIconified(InternalFrameEvent e) {
			}

			public void internalFrameOpened(InternalFrameEvent e) {
			}
		}
	}

	/**
	 * VDE for OLAP data. A BusinessQueryToOLAPDataSetAdapter runs the query and a GraphOLAPDataSet
	 * delegates to it for all graphs and colour-mapped tables. Every graph, table and the drill
	 * state share one action provider and one selection model, and the action provider reports
	 * content changes to the graph data set.
	 */
	private class OlapVDE extends VDE {
		private GraphOLAPDataSet graphOLAPDataSet;
		private SwingActionProvider actionProvider;
		private OLAPTableModelAdapter olapTableModelAdapter;
		private BusinessQueryToOLAPDataSetAdapter businessQueryToOLAPDataSetAdapter;
		private ContentsChangedListener contentsChangedListener;
		private ListSelectionModel selectionModel;
		private DataSelection dataSelection;
		private boolean firstTime = true;

		/**
		 * createGraphOLAPDataSet must run before createDrillState, which reads the adapter and
		 * action provider it creates. The static tables and graphs lists are replaced here,
		 * discarding those of any earlier VDE.
		 */
		public OlapVDE(DataSelection dataSelection) {
			super();
			this.dataSelection = dataSelection;
			tables = new Vector();
			createGraphOLAPDataSet();
			graphs = new Vector();

			// Two rows, drill state first and desktop second, matching the order of the add calls
			// below.
			AutoSizingGridLayout asgl = new AutoSizingGridLayout(2, 1, 0, 0,
					true, true, true);
			asgl.setRemainderRow(0);
			setLayout(asgl);

			createDrillState();
			createDesktop();
		}

		private void createDrillState() {
			OLAPDrillState drillState = new OLAPDrillState();
			drillState.setModel(businessQueryToOLAPDataSetAdapter);
			drillState.setActionProvider(actionProvider);
			add(drillState);
		}

		/**
		 * With no selection the view is returned without a model. Otherwise it is given the shared
		 * table adapter, action provider and selection model.
		 */
		protected TableView createTable() {
			OLAPTableView view = new OLAPTableView();
			if (dataSelection != null) {
				view.setColumnSelectionAllowed(true);
				view.setRowSelectionAllowed(true);
				// One OLAPTableModelAdapter serves all OLAP table views, so each call points the
				// same adapter at the query adapter again.
				olapTableModelAdapter.setModel((OLAPDataSetInterface)businessQueryToOLAPDataSetAdapter);
				view.setModel(olapTableModelAdapter);
				view.setActionProvider(actionProvider);
				view.setSelectionModel(selectionModel);
				// After these three calls the view allows cell selection only.
				view.setColumnSelectionAllowed(false);
				view.setRowSelectionAllowed(false);
				view.setCellSelectionEnabled(true);
			}
			return view;
		}

		/**
		 * Creates the shared objects before initGraphOLAPDataSet uses them.
		 */
		private void createGraphOLAPDataSet() {
			graphOLAPDataSet = new GraphOLAPDataSet();
			actionProvider = new SwingActionProvider();
			selectionModel = new DefaultListSelectionModel();
			olapTableModelAdapter = new OLAPTableModelAdapter();
			actionProvider.addContentsChangedListener(graphOLAPDataSet);
			businessQueryToOLAPDataSetAdapter = new BusinessQueryToOLAPDataSetAdapter();
			PerformanceTuning fetchSize;

			// Asks the adapter to buffer all types up to PerformanceTuning.MAX_VALUE. A failure is
			// printed and construction continues.
			fetchSize = new PerformanceTuning();
			try {
				fetchSize.setBufferSize( PerformanceTuning.ALL_TYPES, PerformanceTuning.MAX_VALUE );
				businessQueryToOLAPDataSetAdapter.setPerformanceTuning( fetchSize );
			} catch ( Exception ex ) {
				ex.printStackTrace();
			}

			initGraphOLAPDataSet(businessQueryToOLAPDataSetAdapter);
		}

		/**
		 * doLayout gives the desktop its size first, because all three frames are sized as
		 * fractions of it. On a 900x600 desktop the bar chart is 600x400 at (0,0), the tile chart
		 * 300x600 at (600,0), and the colour-mapped table 600x200 at (0,400).
		 */
		private void createInitialFrames() {
			doLayout();
			Dimension dim = desktop.getSize();

			// Frames built by addGraph directly do not touch the counters, so the counts are set
			// by hand at the end.
			JInternalFrame firstFrame = addGraph((Graph) new BarChart(new BarChartOLAPDataModel(
							graphOLAPDataSet)), "Bar Chart", false);
			firstFrame.setSize((int) (dim.width * WIDER_INITIAL_FRAME),
					(int) (dim.height * TALLER_INITIAL_FRAME));
			firstFrame.setLocation(0, 0);
			menuBar.addToWindowMenu(firstFrame.getTitle());

			JInternalFrame secondFrame = addGraph((Graph) new TileChart(new TileChartOLAPDataModel(
							graphOLAPDataSet)), "Tile Chart", false);
			secondFrame.setSize((int) (dim.width * THINNER_INITIAL_FRAME),
					dim.height);
			secondFrame.setLocation(
					(int) (dim.width * WIDER_INITIAL_FRAME), 0);
			menuBar.addToWindowMenu(secondFrame.getTitle());

			JInternalFrame thirdFrame = addColorMappedTableFrame();
			thirdFrame.setSize(
					(int) (dim.width * WIDER_INITIAL_FRAME),
					(int) (dim.height * SHORTER_INITIAL_FRAME));
			thirdFrame.setLocation(0,
					(int) (dim.height * TALLER_INITIAL_FRAME));
			menuBar.addToWindowMenu(thirdFrame.getTitle());

			// With these counts the first bar or tile chart the user adds is numbered 2;
			// addColorMappedTableFrame has already set its counter to 1.
			barChartCount = 1;
			tileChartCount = 1;
			colorMappedTableCount = 1;
		}

		/**
		 * Does nothing without a selection. Otherwise it binds the query adapter to the selection,
		 * sets the adapter as the graph data set's delegate and as the table adapter's model, and
		 * names the VDE after the cube. Errors there are printed.
		 */
		private void initGraphOLAPDataSet(OLAPDataSetInterface olapDataSet) {
			if (dataSelection != null) {
				((BusinessQueryToOLAPDataSetAdapter)olapDataSet).setModel(dataSelection);

				try {
					graphOLAPDataSet.setDelegateModel(olapDataSet);
					setName(olapDataSet.getCubeName());
					olapTableModelAdapter.setModel((OLAPDataSetInterface)olapDataSet);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Configures a new OLAP graph and puts it in a new frame. Data, graph, axis and data-tip
		 * models are reached by method name through Util.invokeMethodOnObject. The graph is added
		 * to graphs so FrameListener can count it.
		 */
		private JInternalFrame addGraph(Graph dataCrunchGraph, String frameTitle, boolean subgroup) {
			Object dataModel = Util.invokeMethodOnObject("getDataModel",  dataCrunchGraph, null);
			// One flag turns on both subgrouping and grouping in the data model.
			Util.invokeMethodOnObject("setSubgroupEnabled",dataModel, new Object[] { new Boolean(subgroup) }, new Class[] {boolean.class});
			Util.invokeMethodOnObject("setGroupEnabled",dataModel, new Object[] { new Boolean(subgroup) }, new Class[] {boolean.class});
			// The shared selection model links selection across this graph and the other graphs
			// and tables.
			Util.invokeMethodOnObject("setSelectionModel", dataModel, new Object[] {selectionModel}, new Class[] {ListSelectionModel.class});

			GraphModel graphModel = (GraphModel)Util.invokeMethodOnObject("getGraphModel",  dataCrunchGraph, null);
			GraphMatrixAxisModel rowAxisModel = (GraphMatrixAxisModel) Util.invokeMethodOnObject("getRowAxisModel",graphModel,null);
			GraphMatrixAxisModel columnAxisModel = (GraphMatrixAxisModel) Util.invokeMethodOnObject("getColumnAxisModel",graphModel,null);

			MyInternalFrame myInternalFrame = new MyInternalFrame(frameTitle);

			// The style is applied before the axis and type-specific settings below, so those
			// settings are made after it.
			dataCrunchGraph.applyGraphStyle(new GraphStyle(GRAPH_STYLE));
			if (rowAxisModel != null) {
				rowAxisModel.getFrameLineStyle().setVisibilityPolicy(10201);
			}
			if (columnAxisModel != null) {
				columnAxisModel.getFrameLineStyle().setVisibilityPolicy(10201);
			}

			// Data-tip background with alpha 200, so tips are slightly see-through.
			Color backgroundColor = new Color(240, 250, 204, 200);
			Object dataTipModel =Util.invokeMethodOnObject("getDataTipModel", graphModel, null);
			Util.invokeMethodOnObject("setBackgroundColor", dataTipModel, new Object[] {backgroundColor});
			dataCrunchGraph.setActionProvider(actionProvider);

			// Line and scatter plots get pairing and a cycle of standard markers; line plots also
			// get interpolation and settings on their first marker style. Pie charts set both
			// slice label contents, and tile charts get one edge style for each of the levels 1 to
			// 3.
			if (dataCrunchGraph instanceof LinePlot) {
				((LinePlotOLAPDataModel)((LinePlot)dataCrunchGraph).getDataModel()).setPairingEnabled(true);
				setMarkerStyles(((LinePlot) dataCrunchGraph).getGraphModel().getDataElementStyles());
				((LinePlot) dataCrunchGraph).getGraphModel().setInterpolationEnabled(true);
				((LinePlot) dataCrunchGraph).getGraphModel().getDataElementStyles().getMarkerStyles()[0].setConnectionOrder(40101);
				((LinePlot) dataCrunchGraph).getGraphModel().getDataElementStyles().getMarkerStyles()[0].setInterpolation(40002);
			} else if (dataCrunchGraph instanceof ScatterPlot) {
				((ScatterPlotOLAPDataModel)((ScatterPlot)dataCrunchGraph).getDataModel()).setPairingEnabled(true);
				setMarkerStyles(((ScatterPlot)dataCrunchGraph).getGraphModel().getDataElementStyles());
			} else if (dataCrunchGraph instanceof PieChart) {
				((PieChart)dataCrunchGraph).getGraphModel().setInsideSliceLabelContent(10601);
				((PieChart)dataCrunchGraph).getGraphModel().setOutsideSliceLabelContent(10601);
			} else if (dataCrunchGraph instanceof TileChart) {
				((TileChart)dataCrunchGraph).getGraphModel().setTileEdgeStyle(new LineStyle(Color.black, new BaseLength(2.0, "px"),
						10200), 1);
				((TileChart)dataCrunchGraph).getGraphModel().setTileEdgeStyle(new LineStyle(Color.gray.darker(),
					new BaseLength(1.0, "px"), 10200), 2);
				((TileChart)dataCrunchGraph).getGraphModel().setTileEdgeStyle(new LineStyle(Color.lightGray,
					new BaseLength(1.0, "px"), 10200), 3);
			}
			// Only OLAP graphs set the brush colour; the relational addGraph does not.
			graphModel.getBrushModel().setSelectionColor(Color.yellow);
			myInternalFrame.getContentPane().add(dataCrunchGraph);
			graphs.add(dataCrunchGraph);
			return myInternalFrame;
		}

		protected void setMenuBar(DataExplorerMenuBar newMenuBar) {
			menuBar = newMenuBar;
		}

		/**
		 * Creates the initial frames on the first call with a non-empty size, since they need the
		 * desktop's size. The flag is cleared even when there is no selection, so no frames are
		 * created later either.
		 */
		public void setBounds(int x, int y, int width, int height) {
			super.setBounds(x, y, width, height);
			if ((firstTime && (width > 0) && (height > 0))) {
				if (dataSelection != null) {
					createInitialFrames();
				}
				firstTime = false;
			}
		}

		/**
		 * Subgrouped and plain bar charts keep separate counters. With the initial frames present,
		 * the first plain one is "Bar Chart 2", while the first subgrouped one is "Subgrouped Bar
		 * Chart " with a trailing space.
		 */
		protected String addBarChart(String name, boolean subgroup) {
			int temp = subgroup ? ++subgroupedBarChartCount : ++barChartCount;
			return addGraph((Graph) new BarChart(new BarChartOLAPDataModel(
							graphOLAPDataSet)), name + " "
							+ (temp > 1 ? Integer.toString(temp) : ""), subgroup).getTitle();
		}

		protected String addPieChart(String name, boolean subgroup) {
			int temp = subgroup ? ++subgroupedPieChartCount : ++pieChartCount;
			return addGraph((Graph) new PieChart(new PieChartOLAPDataModel(
							graphOLAPDataSet)), name + " "
							+ (temp > 1 ? Integer.toString(temp) : "")
						, subgroup).getTitle();
		}

		/**
		 * Bar-line and line charts have a single counter, so the subgroup flag only reaches
		 * addGraph.
		 */
		protected String addBarLineChart(String name, boolean subgroup) {
			barLineChartCount++;
			return addGraph((Graph) new BarLineChart(new BarLineChartOLAPDataModel(
							graphOLAPDataSet)), name + " "
							+ (barLineChartCount > 1 ? Integer
									.toString(barLineChartCount) : "") ,
							subgroup).getTitle();
		}

		protected String addLineChart(String name, boolean subgroup) {
			lineChartCount++;
			return addGraph((Graph) new LineChart(new LineChartOLAPDataModel(
							graphOLAPDataSet)), name + " "
							+ (lineChartCount > 1 ? Integer.toString(lineChartCount)
									: ""), subgroup).getTitle();
		}

		protected String addRadarChart(String name,boolean subgroup) {
			int temp = subgroup ? ++subgroupedRadarChartCount : ++radarChartCount;
			return addGraph((Graph) new RadarChart(new RadarChartOLAPDataModel(
							graphOLAPDataSet)), name + " "
							+ (temp > 1 ? Integer.toString(temp) : ""), subgroup).getTitle();
		}

		protected String addTileChart(String name,boolean subgroup) {
			tileChartCount++;
			return addGraph((Graph) new TileChart(new TileChartOLAPDataModel(
							graphOLAPDataSet)), name + " "
							+ (tileChartCount > 1 ? Integer
									.toString(tileChartCount) : ""), subgroup)
					.getTitle();
		}

		protected String addScatterPlot(String name, boolean subgroup) {
			int temp = subgroup ? ++subgroupedScatterPlotCount
					: ++scatterPlotCount;
			return addGraph((Graph) new ScatterPlot(new ScatterPlotOLAPDataModel(
							graphOLAPDataSet)), name + " "
							+ (temp > 1 ? Integer.toString(temp) : ""), subgroup).getTitle();
		}

		protected String addLinePlot(String name, boolean subgroup) {
			int temp = subgroup ? ++subgroupedLinePlotCount : ++linePlotCount;
			return addGraph((Graph) new LinePlot(new LinePlotOLAPDataModel(
							graphOLAPDataSet)), name + " "
							+ (temp > 1 ? Integer.toString(temp) : ""), subgroup).getTitle();
		}

		/**
		 * Shares the graph data set, action provider and selection model, so the table follows the
		 * same data and selection as the graphs.
		 */
		protected ColorMappedTable createColorMappedTable() {
			ColorMappedTable cmTable = new ColorMappedTable(new GraphStyle(GRAPH_STYLE));
			cmTable.setModel(graphOLAPDataSet);
			cmTable.setActionProvider(actionProvider);
			cmTable.setSelectionModel(selectionModel);
			return cmTable;
		}

		protected void close() {
			super.close();
		}

		/**
		 * Exports a newly built OLAP table view over the current data.
		 */
		protected void export() {
			OLAPExportToExcelCommand exportCommand = new OLAPExportToExcelCommand("export",
					"com.ralnoro.actionprovider.SwingAction");

			exportCommand.setTable(createTable());
			exportCommand.execute(null);
		}

		/**
		 * The dialog is built over the query adapter once and reused on later calls.
		 */
		protected void rank() {
			if (rankingDialog == null)
				rankingDialog = new RankingDialog(
						businessQueryToOLAPDataSetAdapter);
			rankingDialog.show();
		}
	}

	/**
	 * VDE for relational data. A BusinessQueryToTableModelAdapter supplies a table model that
	 * every graph and table view reads. As its listener, this VDE copies the adapter's data to
	 * each graph whenever the table changes.
	 */
	private class relVDE extends VDE implements TableModelListener {
		private ListSelectionModel selectionModel;
		private BusinessQueryToTableModelAdapter businessQueryToTableModelAdapter;
		private boolean firstTime = true;

		/**
		 * Replaces the static tables and graphs lists. Without a selection the adapter stays null
		 * and setBounds creates no frames.
		 */
		public relVDE(DataSelection dataSelection) {
			super();
			VDE.tables = new Vector();
			// Unformatted values are returned; presentation is left to the components.
			if (dataSelection != null) {
				businessQueryToTableModelAdapter = new BusinessQueryToTableModelAdapter(dataSelection);
				businessQueryToTableModelAdapter.addTableModelListener(this);
				businessQueryToTableModelAdapter.setFormattedDataReturned(false);
				setName(dataSelection.getParentBusinessModel().getLabel());
			}
			// Shared by all graphs and table views of this VDE, so they share one selection.
			selectionModel = new DefaultListSelectionModel();
			VDE.graphs = new Vector();
			setLayout(new GridLayout(1,1,0,0));
			createDesktop();
		}

		/**
		 * On a 900x600 desktop this gives a 900x400 bar chart at (0,0) and a 900x200 table at
		 * (0,400).
		 */
		private void createInitialFrames() {
			doLayout();
			Dimension dim = desktop.getSize();

			// The relational addGraph calls getModel on the adapter, so it needs the adapter;
			// setBounds only calls this method when the adapter exists.
			JInternalFrame firstFrame = addGraph((Graph) new BarChart(new BarChartTableDataModel(businessQueryToTableModelAdapter)), "Bar Chart", false);
			firstFrame.setSize(dim.width,
					(int) (dim.height * TALLER_INITIAL_FRAME));
			firstFrame.setLocation(0, 0);
			menuBar.addToWindowMenu(firstFrame.getTitle());

			JInternalFrame secondFrame = addTableFrame();
			secondFrame.setSize((int) (dim.width),
					(int) (dim.height * SHORTER_INITIAL_FRAME));
			secondFrame.setLocation(0,
					(int) (dim.height * TALLER_INITIAL_FRAME));
			menuBar.addToWindowMenu(secondFrame.getTitle());

			// With these counts the first bar chart or table the user adds is numbered 2.
			barChartCount = 1;
			tableCount = 1;
		}

		/**
		 * Like the OLAP addGraph, but it pushes the adapter's current table data into the graph's
		 * data model. It does not set an action provider, brush colour, pairing or subgroup flag,
		 * and it never reads subgroup.
		 */
		private JInternalFrame addGraph(Graph dataCrunchGraph, String frameTitle, boolean subgroup) {
			Object dataModel = Util.invokeMethodOnObject("getDataModel", dataCrunchGraph,null);
			Util.invokeMethodOnObject("setSelectionModel", dataModel, new Object[] {selectionModel}, new Class[] {ListSelectionModel.class});
			// Gives the new graph the data that is current now; tableChanged keeps it up to date
			// afterwards.
			com.ralnoro.dataexplorer.Util.setTableDataOnGraph(dataModel, businessQueryToTableModelAdapter.getModel());

			Object graphModel = Util.invokeMethodOnObject("getGraphModel", dataCrunchGraph, null);
			GraphMatrixAxisModel rowAxisModel = (GraphMatrixAxisModel) Util.invokeMethodOnObject("getRowAxisModel",graphModel,null);
			GraphMatrixAxisModel columnAxisModel = (GraphMatrixAxisModel) Util.invokeMethodOnObject("getColumnAxisModel",graphModel,null);

			MyInternalFrame myInternalFrame = new MyInternalFrame(frameTitle);

			dataCrunchGraph.applyGraphStyle(new GraphStyle(GRAPH_STYLE));
			if (rowAxisModel != null) {
				rowAxisModel.getFrameLineStyle().setVisibilityPolicy(10201);
			}
			if (columnAxisModel != null) {
				columnAxisModel.getFrameLineStyle().setVisibilityPolicy(10201);
			}

			Color backgroundColor = new Color(240, 250, 204, 200);
			Object dataTipModel =Util.invokeMethodOnObject("getDataTipModel", graphModel, null);
			Util.invokeMethodOnObject("setBackgroundColor", dataTipModel, new Object[] {backgroundColor});

			if (dataCrunchGraph instanceof LinePlot) {
				setMarkerStyles(((LinePlot) dataCrunchGraph).getGraphModel().getDataElementStyles());
				((LinePlot) dataCrunchGraph).getGraphModel().setInterpolationEnabled(true);
				((LinePlot) dataCrunchGraph).getGraphModel().getDataElementStyles().getMarkerStyles()[0].setConnectionOrder(40101);
				((LinePlot) dataCrunchGraph).getGraphModel().getDataElementStyles().getMarkerStyles()[0].setInterpolation(40002);
			} else if (dataCrunchGraph instanceof ScatterPlot) {
				setMarkerStyles(((ScatterPlot)dataCrunchGraph).getGraphModel().getDataElementStyles());
			} else if (dataCrunchGraph instanceof PieChart) {
				((PieChart)dataCrunchGraph).getGraphModel().setInsideSliceLabelContent(10601);
				((PieChart)dataCrunchGraph).getGraphModel().setOutsideSliceLabelContent(10601);
			} else if (dataCrunchGraph instanceof TileChart) {
				((TileChart)dataCrunchGraph).getGraphModel().setTileEdgeStyle(new LineStyle(Color.black, new BaseLength(2.0, "px"),
						10200), 1);
				((TileChart)dataCrunchGraph).getGraphModel().setTileEdgeStyle(new LineStyle(Color.gray.darker(),
					new BaseLength(1.0, "px"), 10200), 2);
				((TileChart)dataCrunchGraph).getGraphModel().setTileEdgeStyle(new LineStyle(Color.lightGray,
					new BaseLength(1.0, "px"), 10200), 3);
			}
			myInternalFrame.getContentPane().add(dataCrunchGraph);
			graphs.add(dataCrunchGraph);
			return myInternalFrame;
		}

		/**
		 * These methods always use the plain counters, and subgroup has no effect, so "Subgrouped
		 * Bar Chart" produces a plain bar chart numbered with barChartCount.
		 */
		protected String addBarChart(String name, boolean subgroup) {
			barChartCount++;
			return addGraph((Graph) new BarChart(new BarChartTableDataModel(businessQueryToTableModelAdapter)), name + " " + (barChartCount > 1 ? Integer.toString(barChartCount) : ""), subgroup).getTitle();
		}

		protected String addBarLineChart(String name, boolean subgroup) {
			barLineChartCount++;
			return addGraph((Graph) new BarLineChart(new BarLineChartTableDataModel(businessQueryToTableModelAdapter)), name + " " + (barLineChartCount > 1 ? Integer.toString(barLineChartCount) : ""), subgroup).getTitle();
		}

		protected String addPieChart(String name, boolean subgroup) {
			pieChartCount++;
			return addGraph((Graph) new PieChart(new PieChartTableDataModel(businessQueryToTableModelAdapter)), name + " " + (pieChartCount > 1 ? Integer.toString(pieChartCount) : ""), subgroup).getTitle();
		}

		protected String addLineChart(String name, boolean subgroup) {
			lineChartCount++;
			return addGraph((Graph) new LineChart(new LineChartTableDataModel(businessQueryToTableModelAdapter)), name + " " + (lineChartCount > 1 ? Integer.toString(lineChartCount) : ""), subgroup).getTitle();
		}

		protected String addRadarChart(String name, boolean subgroup) {
			radarChartCount++;
			return addGraph((Graph) new RadarChart(new RadarChartTableDataModel(businessQueryToTableModelAdapter)), name + " " + (radarChartCount > 1 ? Integer.toString(radarChartCount) : ""), subgroup).getTitle();
		}

		protected String addTileChart(String name, boolean subgroup) {
			tileChartCount++;
			return addGraph((Graph) new TileChart(new TileChartTableDataModel(businessQueryToTableModelAdapter)), name + " " + (tileChartCount > 1 ? Integer.toString(tileChartCount) : ""), subgroup).getTitle();
		}

		protected String addScatterPlot(String name, boolean subgroup) {
			scatterPlotCount++;
			return addGraph((Graph) new ScatterPlot(new ScatterPlotTableDataModel(businessQueryToTableModelAdapter)), name + " " + (scatterPlotCount > 1 ? Integer.toString(scatterPlotCount) : ""), subgroup).getTitle();
		}

		protected String addLinePlot(String name, boolean subgroup) {
			linePlotCount++;
			return addGraph((Graph) new LinePlot(new LinePlotTableDataModel(businessQueryToTableModelAdapter)), name + " " + (linePlotCount > 1 ? Integer.toString(linePlotCount) : ""), subgroup).getTitle();
		}

		/**
		 * Each view gets the adapter and the shared selection model, with cell-only selection.
		 */
		protected TableView createTable() {
			TableView view = new TableView();
			view.setModel(businessQueryToTableModelAdapter);
			view.setSelectionModel(selectionModel);
			view.setColumnSelectionAllowed(false);
			view.setRowSelectionAllowed(false);
			view.setCellSelectionEnabled(true);
			return view;

		}

		/**
		 * Callers get null here, so a colour-mapped table frame on relational data holds no table.
		 */
		protected ColorMappedTable createColorMappedTable() {
			return null;
		}

		/**
		 * Exports a newly built relational table view over the adapter.
		 */
		protected void export() {
			ExportToExcelCommand exportCommand = new ExportToExcelCommand("export","com.ralnoro.actionprovider.SwingAction");
			exportCommand.setTable(createTable());
			exportCommand.execute(null);
		}

		protected void setMenuBar(DataExplorerMenuBar newMenuBar) {
			menuBar = newMenuBar;
		}

		/**
		 * Same one-time rule as the OLAP VDE, but frames are created only when an adapter exists.
		 */
		public void setBounds(int x, int y, int width, int height) {
			super.setBounds(x, y, width, height);
			if ((firstTime && (width > 0) && (height > 0))) {
				if (businessQueryToTableModelAdapter != null) {
					createInitialFrames();
				}
				firstTime = false;
			}
		}

		/**
		 * Sends the adapter's current table model to every open graph through its data model. This
		 * follows any change the adapter reports, such as one made by a ranking.
		 */
		public void tableChanged(TableModelEvent evt) {
			// Hand the changed table data to every graph.
			for (int i = 0; i < graphs.size(); i++) {
				com.ralnoro.dataexplorer.Util.setTableDataOnGraph(Util.invokeMethodOnObject("getDataModel", graphs.get(i), null), businessQueryToTableModelAdapter.getModel());
			}
		}

		/**
		 * Built once over the table adapter and reused.
		 */
		protected void rank() {
			if (rankingDialog == null) {
				rankingDialog = new RankingDialog(
						businessQueryToTableModelAdapter);
			}
			rankingDialog.show();
		}
	}
	/**
	 * Modal-less dialog that edits a ranking over the query from either VDE adapter. It picks the
	 * OLAP or relational selector adapter from the query's input structure, and OK commits the
	 * ranking through a RankingCommand.
	 */
	private class RankingDialog extends JDialog implements ActionListener {
		private BusinessQueryProviderInterface businessQueryProvider;
		private RankingSelector rankingSelector;

		public RankingDialog(
				BusinessQueryProviderInterface businessQueryProvider) {
			this.businessQueryProvider = businessQueryProvider;
			rankingSelector = new RankingSelector();
			BusinessQuery businessQuery = businessQueryProvider
					.getBusinessQuery();
			// The adapter kind follows the query's own structure, not the kind of VDE.
			if (businessQuery.getInputStructure().isOLAP()) {
				OLAPRankingSelectorAdapter olapRankingSelectorAdapter = new OLAPRankingSelectorAdapter();
				olapRankingSelectorAdapter.dataModel(businessQuery);
				rankingSelector.setSelectorModel(olapRankingSelectorAdapter);
			} else {
				RelationalRankingSelectorAdapter relationalRankingSelectorAdapter = new RelationalRankingSelectorAdapter();
				relationalRankingSelectorAdapter.dataModel(businessQuery);
				rankingSelector.setSelectorModel(relationalRankingSelectorAdapter);
			}
			setTitle("Ranking...");
			// Three rows, in add order: selector, separator, button panel.
			AutoSizingGridLayout asgl = new AutoSizingGridLayout(3, 1, 0, 0);
			asgl.setRemainderRow(1);
			this.getContentPane().setLayout(asgl);
			this.getContentPane().add(rankingSelector, BorderLayout.CENTER);
			this.getContentPane().add(new JSeparator());
			this.getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
			pack();
		}

		/**
		 * Puts OK and Cancel between two blank labels, which act as spacers.
		 */
		private JPanel createButtonPanel() {
			JPanel panel = new JPanel();
			// GridLayout derives the column count when the row count is non-zero, so these four
			// children fill four equal cells.
			panel.setLayout(new GridLayout(1, 5, 0, 0));
			JButton closeButton = new JButton("OK");
			closeButton.addActionListener(this);
			panel.add(new JLabel(" "));
			panel.add(closeButton);
			JButton cancelButton = new JButton("Cancel");
			cancelButton.addActionListener(this);
			panel.add(cancelButton);
			panel.add(new JLabel(" "));
			return panel;
		}

		/**
		 * OK builds a RankingCommand from the selector and its model against the query provider,
		 * runs it in COMMIT mode, then hides the dialog. Cancel only hides it, and either way the
		 * dialog is kept for reuse. "OK" must match exactly, while "Cancel" is compared ignoring
		 * case.
		 */
		public void actionPerformed(ActionEvent evt) {
			if (evt.getActionCommand().equals("OK")) {
				RankingCommand command = new RankingCommand();
				command.setSelectorModel(rankingSelector.getSelectorModel());
				command.setModel(businessQueryProvider);
				command.setSelector(rankingSelector);
				command.setMode("COMMIT");
				command.execute(null);
				hide();
			} else if (evt.getActionCommand().equalsIgnoreCase("Cancel")) {
				hide();
			}
		}

		/**
		 * Makes the selector visible again before the dialog itself is shown.
		 */
		public void show() {
			rankingSelector.setVisible(true);
			super.show();
		}
	};
	
	/**
	 * Exposes the inherited cancelled flag so that the open and save dialogs can check it.
	 */
	private class MyInformationServicesSelectorPanel extends InformationServicesSelectorPanel {
		public MyInformationServicesSelectorPanel (String s, RepositoryInterface r, Map m, boolean b) {
			super(s,r,m,b);
			// Starting as cancelled means the dialog counts as cancelled unless the panel clears
			// the flag itself.
			cancelled = true;
		}
		
		public boolean wasCancelled() {
			return cancelled;
		}
	}

	/**
	 * Window-menu check-box items carry a frame title as their command, so they are tested first
	 * and activate that frame. All other commands are matched ignoring case. Chart commands pass
	 * their own text as the title base, and the returned title goes into the Window menu. Unknown
	 * commands are printed to standard output.
	 */
	public void actionPerformed(ActionEvent evt) {
		String cmd = evt.getActionCommand();
		// This test comes first, so a check-box item activates a frame even if its text matches
		// one of the commands below.
		if (evt.getSource() instanceof JCheckBoxMenuItem) {
			vde.activateFrame(cmd);
		} else if (cmd.equalsIgnoreCase("Open...")) {
			openFile();
		} else if (cmd.equalsIgnoreCase("Save As...")) {
			saveFileAs();
		} else if (cmd.equalsIgnoreCase("Save")) {
			save();
		} else if (cmd.equalsIgnoreCase("Print...")) {
			print();
		} else if (cmd.equalsIgnoreCase("Export to Excel")) {
			vde.export();
		} else if (cmd.equalsIgnoreCase("Cascade")) {
			vde.cascadeFrames();
		} else if (cmd.equalsIgnoreCase("Tile")) {
			vde.tileFrames();
		} else if (cmd.equalsIgnoreCase("Table")) {
			// Table frames come back as frames rather than titles, so the title is read here.
			String windowMenuItem = vde.addTableFrame().getTitle();
			dataExplorerMenuBar.addToWindowMenu(windowMenuItem);
		} else if (cmd.equalsIgnoreCase("Color Mapped Table")) {
			String windowMenuItem = vde.addColorMappedTableFrame().getTitle();
			dataExplorerMenuBar.addToWindowMenu(windowMenuItem);
		} else if (cmd.equalsIgnoreCase("Rank...")) {
			vde.rank();
		} else if (cmd.equalsIgnoreCase("Close")) {
			close();
		} else if (cmd.equalsIgnoreCase("Exit")) {
			exit();
		} else if (cmd.equalsIgnoreCase("Bar Chart")) {
			String windowMenuItem = vde.addBarChart(cmd, false);
			dataExplorerMenuBar.addToWindowMenu(windowMenuItem);
		} else if (cmd.equalsIgnoreCase("BarLine Chart")) {
			String windowMenuItem = vde.addBarLineChart(cmd, false);
			dataExplorerMenuBar.addToWindowMenu(windowMenuItem);
		} else if (cmd.equalsIgnoreCase("Line Chart")) {
			String windowMenuItem = vde.addLineChart(cmd, false);
			dataExplorerMenuBar.addToWindowMenu(windowMenuItem);
		} else if (cmd.equalsIgnoreCase("Pie Chart")) {
			String windowMenuItem = vde.addPieChart(cmd, false);
			dataExplorerMenuBar.addToWindowMenu(windowMenuItem);
		} else if (cmd.equalsIgnoreCase("Scatter Plot")) {
			String windowMenuItem = vde.addScatterPlot(cmd, false);
			dataExplorerMenuBar.addToWindowMenu(windowMenuItem);
		} else if (cmd.equalsIgnoreCase("Line Plot")) {
			String windowMenuItem = vde.addLinePlot(cmd, false);
			dataExplorerMenuBar.addToWindowMenu(windowMenuItem);
		} else if (cmd.equalsIgnoreCase("Radar Chart")) {
			String windowMenuItem = vde.addRadarChart(cmd, false);
			dataExplorerMenuBar.addToWindowMenu(windowMenuItem);
		} else if (cmd.equalsIgnoreCase("Tile Chart")) {
			String windowMenuItem = vde.addTileChart(cmd, false);
			dataExplorerMenuBar.addToWindowMenu(windowMenuItem);
		} else if (cmd.equalsIgnoreCase("Subgrouped Bar Chart")) {
			String windowMenuItem = vde.addBarChart(cmd, true);
			dataExplorerMenuBar.addToWindowMenu(windowMenuItem);
		} else if (cmd.equalsIgnoreCase("Subgrouped Pie Chart")) {
			String windowMenuItem = vde.addPieChart(cmd, true);
			dataExplorerMenuBar.addToWindowMenu(windowMenuItem);
		} else if (cmd.equalsIgnoreCase("Subgrouped Radar Chart")) {
			String windowMenuItem = vde.addRadarChart(cmd, true);
			dataExplorerMenuBar.addToWindowMenu(windowMenuItem);
		} else if (cmd.equalsIgnoreCase("Subgrouped Scatter Plot")) {
			String windowMenuItem = vde.addScatterPlot(cmd, true);
			dataExplorerMenuBar.addToWindowMenu(windowMenuItem);
		} else if (cmd.equalsIgnoreCase("Subgrouped Line Plot")) {
			String windowMenuItem = vde.addLinePlot(cmd, true);
			dataExplorerMenuBar.addToWindowMenu(windowMenuItem);
		} else
			System.out.println(cmd);
	}

	/**
	 * Climbs the ancestors starting from the parent's parent; the direct parent is never tested.
	 * Reaching a JFrame ends the whole JVM. Reaching a JApplet hides it and stops, and with
	 * neither nothing happens. The component needs a parent, since a null parent throws.
	 */
	private void exit() {
		Container parent = this.getParent();
		while (parent.getParent() != null) {
			parent = parent.getParent();

			if (parent instanceof JFrame) {
				System.exit(0);
			}
			
			if (parent instanceof JApplet) {
				((JApplet) (parent)).hide();
				break;
			}
		}

	}

	/**
	 * Needs a bookmark from loading or Save As. Save is enabled only when one exists. Metadata
	 * errors are printed.
	 */
	private void save() {
		try {
			currentBookmark.save();
		} catch (MetadataException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Asks for a bookmark location and saves the current selection there as a new bookmark,
	 * creating folders as needed. That bookmark becomes currentBookmark, so later Save calls
	 * overwrite it. Any failure is printed.
	 */
	private void saveFileAs() {
		try {
			if (session != null) {
				RepositoryInterface repository = (RepositoryInterface) session.getUserContext().getRepositories().get(0);

				Map params = new LinkedHashMap();
				// Only bookmarks are offered as a filter in this dialog.
				params.put("Bookmarks", "Bookmark");
				MyInformationServicesSelectorPanel selPanel = new MyInformationServicesSelectorPanel(currentDir, repository, params, false);
				
                // The dialog is owned by the window at the root when that window is a JFrame;
                // otherwise a new unshown JFrame is the owner.
                Component master = SwingUtilities.getRoot(this);
                JFrame parent = (master instanceof JFrame) ? (JFrame)master : new JFrame();
				RemoteFileSelectorDialog dialog = new RemoteFileSelectorDialog(parent,"Save As...", true, 1, selPanel);
				dialog.setVisible(true);

				// An empty list means nothing is saved when the dialog was cancelled; a null
				// result is also treated as nothing chosen.
				List selections = new ArrayList();
				if (!selPanel.wasCancelled())
					selections = selPanel.getReturnedInformation(true);
				if (selections != null && selections.size() > 0) {
					String fullName = selections.get(0).toString();
					int index = fullName.lastIndexOf("/");
					if (index != -1)
						currentDir = fullName.substring(0, index);
					// "/Shared/Reports/Q1" gives the folder "/Shared/Reports" and the name "Q1".
					// Without a slash the index is -1, so the whole text becomes the name and
					// currentDir is kept.
					String fileName = fullName.substring(index + 1, fullName.length());
					currentBookmark = new Bookmark(fileName,dataSelection);
					currentBookmark.save(createFolderInterface(currentDir));
					String mapName = com.ralnoro.dataexplorer.Util.getMapName(currentBookmark.getModel());
					statusLabel.setText(mapName);
					dataExplorerMenuBar.setSaveEnabled(true);
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Prints only the desktop of frames, not the toolbar or status label.
	 */
	private void print() {
		PrintSupport.print(vde.getDesktop());
	}

	/**
	 * Lets the user pick an information map or bookmark, loads it, and rebuilds the VDE, toolbar
	 * and menu bar around the new selection. Only RemoteException is caught here; other exceptions
	 * propagate to the caller.
	 */
	private void openFile() {
		RepositoryInterface repository;
		try {
			if (session != null) {

				repository = (RepositoryInterface) session.getUserContext().getRepositories().get(0);

				// The filters are offered in insertion order, which the LinkedHashMap keeps.
				Map params = new LinkedHashMap();
				params.put("Information Maps","InformationMap");
				params.put("Bookmarks","Bookmark");
				params.put("All Files","*");
				MyInformationServicesSelectorPanel selPanel = new MyInformationServicesSelectorPanel(currentDir, repository,params, false);
                
				RemoteFileSelectorDialog dialog = new RemoteFileSelectorDialog(null,
						"Select an Information Map or Bookmark", true,
						2, selPanel);
				dialog.setVisible(true);

				List selections = new ArrayList();
				if (!selPanel.wasCancelled())
					selections = selPanel.getReturnedInformation(true);
				if (selections != null && selections.size() > 0) {
					String fileName = selections.get(0).toString();
					int index = fileName.lastIndexOf("/");
					if (index != -1)
						currentDir = fileName.substring(0, index);
					// loadFile replaces dataSelection, currentBookmark and the status text. The
					// VDE is rebuilt only when loadFile produced a new selection.
					DataSelection previousSelection = this.dataSelection;
					loadFile(fileName);
					// loadFile has already called close, so the old VDE's frames are disposed and
					// its counters reset before a new VDE replaces the shared static state.
					if (this.dataSelection != null && this.dataSelection != previousSelection) {
						vdePanel.remove(vde);
						dataExplorerMenuBar.windowMenu.removeAll();
						// The new VDE also replaces the shared desktop, graph and table lists and,
						// through createMenuBar, the static menu bar.
						if (this.dataSelection.getStructure().isOLAP()) {
							vde = new OlapVDE(this.dataSelection);
						} else {
							vde = new relVDE(this.dataSelection);
						}
						setName(vde.getName());

						// The toolbar is cleared and set up again around a table from the new VDE.
						dataExplorerToolBar.removeAll();
						dataExplorerToolBar.init(vde.createTable());

						dataExplorerMenuBar.editMenu.removeAll();
						// Builds a new DataExplorerMenuBar and assigns it to dataExplorerMenuBar,
						// so code holding an earlier getMenuBar result must fetch it again.
						createMenuBar();

						vdePanel.add(vde);

						// Save is available only when a bookmark was loaded; maps opened directly
						// need Save As first.
						dataExplorerMenuBar.setSaveEnabled(currentBookmark != null);

					}
				}
			}
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Creates the missing folders of the given path and returns the last one.
	 */
	private FolderInterface createFolderInterface(String relativePath)
			throws RemoteException, ServiceException {
		// Splits the target path into folder names, then walks them from the root folder down.
		// Missing folders are created on the way and each parent is updated after a subfolder is
		// made. The deepest folder is returned.
		RepositoryInterface repository = (RepositoryInterface) session.getUserContext().getRepositories().get(0);
		PathUrl url = new PathUrl(relativePath);

		List paths = new ArrayList();
		String rootTree = url.getRootTree();

		// The root tree is always the first name, so the loop below starts at index 1.
		paths.add(rootTree);
		createFolderHierarchy(paths, url.getPath() + '/' + url.getName());

		// A missing root folder is created and then updated.
		FolderInterface folder = repository.getRootFolder((String) paths.get(0));
		if (folder == null) {
			folder = repository.makeRootFolder((String) paths.get(0));
			folder.update();
		}
		for (int i = 1, pCount = paths.size(); i < pCount; i++) {
			String subName = (String) paths.get(i);
			FolderInterface subFolder = folder.getSubfolder(subName);
			if (subFolder == null) {
				FolderInterface newFolder = folder.makeSubfolder(subName);
				folder.update();
				folder = newFolder;
			} else {
				folder = subFolder;
			}
		}
		return folder;
	}

	/**
	 * Appends each '/'-separated part of path to names in order. "Shared/Reports/Sales" adds
	 * "Shared", "Reports" and "Sales". A leading slash adds an empty name first, and a path
	 * without a slash adds itself.
	 */
	private static void createFolderHierarchy(List names, String path) {
		int index = -1;
		do {
			index = path.indexOf("/");
			if (index != -1) {
				names.add(path.substring(0, index));
				path = path.substring(index + 1);
			} else {
				names.add(path.substring(0));
				path = null;
			}
		} while (path != null);
	}

	
	
	/**
	 * Viewer for a report given as XML text. It parses the text into a ReportContents, keeps the
	 * first data set and whether it is OLAP, and optionally places one table per data set under
	 * the report.
	 */
	private class GraphReport extends JComponent {
		// Size of the table area: fixed width, height per table.
		private final int TABLE_WIDTH = 640;
		private final int TABLE_HEIGHT = 200;
		/**
		 * Single-cell panel that ends up holding the report alone, the report split from its
		 * tables, or the tables alone.
		 */
		private JPanel contentPanel;
		/**
		 * Report elements read from the parsed document; their presence decides whether the tables
		 * are split off below the report or shown alone.
		 */
		private Vector elements;
		private SASReport sasReport;
		private Object data;
		/**
		 * May be null; it is passed to ReportContents during parsing.
		 */
		private SessionContextInterface session;
		/**
		 * True when the first data set is an OLAPDataSetInterface. Later data sets do not affect
		 * it.
		 */
		private boolean olap;

		/**
		 * The shorter constructors all delegate to the four-argument one, with no session and no
		 * tables by default.
		 */
		public GraphReport(String varynaReport) throws SAXException {
			this(varynaReport, false);
		}

		public GraphReport(String varynaReport, boolean includeTable) 
		throws SAXException {
			this(varynaReport, null, includeTable);
		}

		public GraphReport(String varynaReport, SessionContextInterface sci) 
		throws SAXException {
			this(varynaReport, sci, false);
		}

		public GraphReport(String varynaReport, SessionContextInterface sci, boolean includeTable)
		throws SAXException {
			super();
			contentPanel = new JPanel();
			contentPanel.setLayout(new GridLayout(1,1,0,0));
	    	setLayout(new GridLayout(1,1,0,0));
			this.session = sci;
			add(contentPanel);
			parseXML(varynaReport, includeTable);
		}

		/**
		 * Does nothing; always reports success.
		 */
		public boolean save(OutputStream outputStream) {
				return true;
		}
		
		private void parseXML(String sasreport, boolean includeTable) throws SAXException {
			// Convert string to a stream
			StringReader sr = new StringReader(sasreport);
			// ReportContents reads from an input stream, so the string's reader is wrapped as one.
			StringReaderInputStream stream = new StringReaderInputStream(sr);
			// Parse the document
			ReportContents document = new ReportContents(stream, this.session, getLocale());
			// Elements and data both come from the parsed document.
			elements = document.getElements();
			// Get the document's data
			Vector v = document.getDataVector();
			// Extract the contents.
			if (v != null) {
				// Only the first data set is kept as data; an empty or missing vector leaves data
				// null and olap false.
				if (v.size() > 0) {					
					data = v.get(0);
					
					if (data instanceof OLAPDataSetInterface) {
						olap = true;
					}
				}
			}
	        // BorderLayout with no constraint puts the report in the centre, so it fills the
	        // panel.
	        JPanel graphAndTableReport = new JPanel();
	        graphAndTableReport.setLayout(new BorderLayout());
	        graphAndTableReport.add(document);			// Put the report inside the panel

	        // If the data is to be shown as tables
	        if (v != null && includeTable) {
	        	// One row per data set, so the tables share the height equally.
	        	JPanel tablePanels = new JPanel();
	        	tablePanels.setLayout(new GridLayout(v.size(),1,0,0));
	        	// For each data set of the report
	        	for (int i = 0; i < v.size(); i++) {
	        		// Extract the table's data
	        		Object tableData = v.get(i);
	        		// Create the table for displaying the data
	        		JComponent table = null;
	    			// Table models get a plain JTable. Every other data set is cast to
	    			// OLAPDataSetInterface and shown in an OLAPTableView, so any other type throws
	    			// ClassCastException.
	    			if (tableData instanceof TableModel) {
	    				table = new JTable((TableModel)v.get(i));
	     			} else {
	    				table = new OLAPTableView(new OLAPTableModelAdapter((OLAPDataSetInterface)v.get(i)));
	    			}
	    			((JTable)table).setColumnSelectionAllowed(false);
	    			((JTable)table).setRowSelectionAllowed(true);
	    			((JTable)table).setCellSelectionEnabled(true);
	    			((JTable)table).getTableHeader().setReorderingAllowed(false);
	    			// Add the table to a scroll pane so that large table data can be seen
	    			JScrollPane scrollPane = new JScrollPane(table);
					// Add the scroll pane to the panel
	    			tablePanels.add(scrollPane);
	        	}
	        	// Split the report and its tables.
	        	JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, graphAndTableReport, tablePanels);
	        	// The divider can be collapsed in one click to either side.
	        	splitPane.setOneTouchExpandable(true);
	        	// If there are report elements
				if (elements != null && elements.size() > 0) {
					// Report elements exist, so the report sits above the tables. The table area
					// asks for the report panel's current width and 200 pixels per table; 3 data
					// sets ask for 600.
					contentPanel.add(splitPane);
					tablePanels.setPreferredSize(new Dimension(graphAndTableReport.size().width, TABLE_HEIGHT*v.size()));
				} else { 
					// Without report elements only the tables are shown, 640 pixels wide and 200
					// per table.
					contentPanel.add(tablePanels);
					tablePanels.setPreferredSize(new Dimension(TABLE_WIDTH, TABLE_HEIGHT*v.size()));
				}
	        }
	        else { 				// No tables requested: show the report by itself.
	        	contentPanel.add(graphAndTableReport);
	        }
		}

		public JComponent getViewer() {
			return null;
		}
		
		/**
		 * Returns the first data set of the report, or null when it had none.
		 */
		public Object getData() {
			return data;
		}
		
		public boolean isOlap() {
			return olap;
		}

	}

}
