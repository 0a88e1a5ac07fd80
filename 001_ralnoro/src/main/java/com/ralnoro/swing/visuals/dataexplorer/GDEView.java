/*
 * Shows graphs and tables, each in its own internal frame on a desktop pane, and can cascade,
 * tile, activate or close those frames. createDesktop must run before any frame is built, because
 * each new frame adds itself to the static desktop. Each addBIP method applies the shared style,
 * selection model and look to a graph, then puts it in a frame and records it in the static graphs
 * list. Tables go into frames and the static tables list in the same way. When a frame closes, its
 * listener drops its graph or table from those lists and, if no other viewer of the same class
 * remains, nulls its viewerCount entry.
 */
package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.graphics.components.DataElementStyles;
import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.GraphMatrixAxisModel;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.GraphStyle;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.barchart.BarChart;
import com.ralnoro.graphics.components.barlinechart.BarLineChart;
import com.ralnoro.graphics.components.linechart.LineChart;
import com.ralnoro.graphics.components.lineplot.LinePlot;
import com.ralnoro.graphics.components.piechart.PieChart;
import com.ralnoro.graphics.components.radarchart.RadarChart;
import com.ralnoro.graphics.components.scatterplot.ScatterPlot;
import com.ralnoro.graphics.components.tilechart.TileChart;
import com.ralnoro.graphics.components.waterfallchart.WaterfallChart;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.measures.BaseLength;
import com.ralnoro.swing.visuals.tableview.TableView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/** 
  * Base view that shows graphs and tables in internal frames on a desktop pane,
  * and arranges, activates and closes those frames.
  */
abstract class GDEView extends JComponent
{
	/**
	 * Pixel step between cascaded frames, and between the staggered start positions of new frames.
	 */
	protected static final int FRAME_OFFSET = 30;
	protected static final double WIDER_INITIAL_FRAME = 0.6666666666666666;
	protected static final double TALLER_INITIAL_FRAME = 0.6666666666666666;
	protected static final double THINNER_INITIAL_FRAME = 0.33333333333333337;
	protected static final double SHORTER_INITIAL_FRAME = 0.33333333333333337;
	/**
	 * Shared by every view and applied first to each graph in addBIPGraph.
	 */
	protected static GraphStyle GRAPH_STYLE = new GraphStyle( 100004 );
	/**
	 * Lets setBounds try to create the initial frames at most once per instance.
	 */
	private boolean firstTime = true;
	/**
	 * Static, so all views share one desktop; each createDesktop call replaces it, and later
	 * frames land on the newest one.
	 */
	protected static JDesktopPane desktop;
	/**
	 * Static lists shared by all views; the close listener compares classes of their entries to
	 * decide whether to null a viewerCount entry.
	 */
	protected static Vector graphs;
	protected static Vector tables;
	protected static DataExplorerMenuBar menuBar;
	protected DataExplorerToolBar toolBar;
	protected RankingDialog rankingDialog;
	protected JInternalFrame lastFrame;
	/**
	 * Whatever this holds when addBIPGraph runs is handed to that graph's data model.
	 */
	protected ListSelectionModel selectionModel;

	/**
	  * This method is where the logic must be created to populate the
	  * desktop with JInternalFrame objects that show the graphs and tables.
	  */
	protected abstract void createInitialFrames();
	
	protected abstract String addViewer( ViewerModel model, String description );
	protected abstract void export();
	protected abstract Object getData();
	protected abstract TableView createTable();
	
	/**
	 * Keyed by frame name, which is the title argument of createIntenalFrame; the close listener
	 * stores null under a key rather than removing it.
	 */
	protected HashMap viewerCount;
	
	public GDEView( DataExplorerMenuBar menuBar, DataExplorerToolBar toolBar )
	{
		// The static field takes the newest view's menu bar, and every frame listener reports to
		// it.
		GDEView.menuBar = menuBar;
		this.toolBar = toolBar;
		viewerCount = new HashMap();
	}
	
	protected void createDesktop()
	{
		desktop = new JDesktopPane();
		desktop.setBackground( new Color( 58, 110, 165 ) );
		add( desktop );
	}
	
	/**
	 * Matches getTitle, which for frames built here is the description argument, not the title;
	 * only the first match is opened and activated.
	 */
	protected void activateFrame( String title )
	{
		JInternalFrame frames[] = desktop.getAllFrames();
		for (int i = 0; i < frames.length; ++i) {
				if (frames[i].getTitle().equals(title)) {
				desktop.getDesktopManager().openFrame(frames[i]);
				desktop.getDesktopManager().activateFrame(frames[i]);
				break;
			}
		}
	}
	
	protected void cascadeFrames()
	{
		int x = 0, y = 0;
		JInternalFrame frames[] = desktop.getAllFrames();
		// Uses this view's bounds, not the desktop's. With 3 frames and an 800x600 view, each
		// frame is 705 wide and 505 tall and sits at (0,0), (30,30) or (60,60), the last array
		// element at the origin.
		int height = getBounds().height -5-frames.length * FRAME_OFFSET;
		int width = getBounds().width -5-frames.length * FRAME_OFFSET;
		for (int i = frames.length - 1; i >= 0; i--) {
			frames[i].setSize(width, height);
			frames[i].setLocation(x, y);
			x = x + FRAME_OFFSET;
			y = y + FRAME_OFFSET;
		}
	}

	protected void tileFrames()
	{
		JInternalFrame frames[] = desktop.getAllFrames();
		int count = frames.length;
		int desktopHeight = desktop.getSize().height;
		int desktopWidth = desktop.getSize().width;
		
		// Obtain the UnIconified frames in a Vector, and calculate a take height
		// for UnIconified frames.
		// Iconified frames are left in place; the tiled area ends above the highest icon.
		Vector UnIconifiedFrames = new Vector();
		// Starts at the full desktop height and drops to the top edge of the highest icon, so
		// tiled frames stay above the icons.
		int takeHeight = desktopHeight;
		for (int i = 0; i < frames.length; ++i) {
			if (frames[i].isIcon())   // we will have to make some room for remaining Iconified windows at bottom
			{
				Rectangle r = frames[i].getDesktopIcon().getBounds();				
				if (r.y < takeHeight)
					takeHeight = r.y;
			}
			else
				UnIconifiedFrames.add(frames[i]);
		}
		count = UnIconifiedFrames.size();		
		if (count == 0)
			return;
		
		// Near-square grid: for 5 frames, horizontal = ceil(sqrt 5) = 3 and vertical = ceil(5/3) =
		// 2.
		int horizontal = (int) Math.ceil(Math.sqrt(count));
		int vertical = (int) Math.ceil((double) count / horizontal);
		// On a wide area the grid has horizontal columns and vertical rows; 5 frames on 1000x600
		// give three 333x300 cells in row 0 and two in row 1.
		if (desktopWidth >= takeHeight)
		{
			int width = desktopWidth / horizontal;
			int height = takeHeight / vertical;
			for (int i = 0; i < vertical; i++) {
				for (int j = 0; j < horizontal; j++) {
					int index = horizontal * i + j;
					// Skips the empty trailing cells of the last row, such as index 5 when there
					// are 5 frames.
					if (index < UnIconifiedFrames.size()) {
						((JInternalFrame) UnIconifiedFrames.get(index)).setSize(width, height);
						((JInternalFrame) UnIconifiedFrames.get(index)).setLocation(width * j, height * i);
					}
				}
			}
		}
		else
		{
			// Swapped for a tall area: vertical columns and horizontal rows, so 5 frames on
			// 600x900 give 300x300 cells in 2 columns and 3 rows.
			int width = desktopWidth / vertical;
			int height = takeHeight / horizontal;
			for (int i = 0; i < horizontal; i++) {
				for (int j = 0; j < vertical; j++) {
					int index = vertical * i + j;
					if (index < UnIconifiedFrames.size()) {
						((JInternalFrame) UnIconifiedFrames.get(index)).setSize(width, height);
						((JInternalFrame) UnIconifiedFrames.get(index)).setLocation(width * j, height * i);
					}
				}
			}
		} // else desktopWidth < takeHeight	
	}
	
	protected void close()
	{
		JInternalFrame frames[] = desktop.getAllFrames();
		for ( int i = 0; i < frames.length; ++i ) {
			frames[i].dispose();
		}
		// A fresh map drops all viewer entries, and the view's name is cleared to an empty string.
		viewerCount = new HashMap();
		setName("");
	}
	
	/** 
	  * Get the desktop pane that holds the internal frames
	  */
	protected JDesktopPane getDesktop()
	{
		return desktop;
	}
	
	/** 
	  * Add a Graph to the view
	  */
	protected void addBIPGraph( Graph graph, String title, String description )
	{
		// The shared style goes first, so the settings below are applied after it.
		graph.applyGraphStyle( GRAPH_STYLE );
		// Set the selection model of the underlying graph data model
		Object dataModel = Util.invokeMethodOnObject( "getDataModel", graph, null );
		Util.invokeMethodOnObject( "setSelectionModel" ,dataModel, 
									new Object[] { selectionModel }, new Class[] { ListSelectionModel.class });

		// Get the graphModel
		GraphModel graphModel = (GraphModel)Util.invokeMethodOnObject( "getGraphModel", graph, null );
		// Either axis model may be null; each is checked before it is used.
		GraphMatrixAxisModel rowAxisModel = (GraphMatrixAxisModel)Util.invokeMethodOnObject( "getRowAxisModel", graphModel, null );
		GraphMatrixAxisModel colAxisModel = (GraphMatrixAxisModel)Util.invokeMethodOnObject( "getColumnAxisModel", graphModel, null );
		
		graphModel.setAntialiasedText( false );
		graphModel.getBrushModel().setSelectionColor( Color.yellow );
		
		Object dataTipModel = Util.invokeMethodOnObject( "getDataTipModel", graphModel, null );
		// An alpha of 200 out of 255 leaves the data tip background partly see-through.
		Color opaqueYellow  = new Color( 240, 250, 204, 200 );
		Util.invokeMethodOnObject( "setBackgroundColor", dataTipModel, new Object[] { opaqueYellow });	
		
		// No border around graph
		graphModel.getFrameLineStyle().setVisibilityPolicy( 10202 );
		
		// Show axis if not null
		if ( rowAxisModel != null )
		{
			rowAxisModel.getFrameLineStyle().setVisibilityPolicy( 10201 );
			rowAxisModel.setBackgroundVisibilityPolicy( 10201 );
		}
		
		// Show axis if not null
		if ( colAxisModel != null )
		{
			colAxisModel.getFrameLineStyle().setVisibilityPolicy( 10201 );
			colAxisModel.setBackgroundVisibilityPolicy( 10201 );
		}
		
		// The frame is already on the desktop at this point; the graph is then recorded so that
		// the close listener can find it.
		JInternalFrame frame = createIntenalFrame( title, description );
		frame.getContentPane().add( graph );
		
		graphs.add( graph );
		
		graph.addActionListener( new DataExplorerGraphActionListener( GraphicalDataExplorerComponent.createGraphPopupMenu() ) );
	}
	
	protected void addBIPBarChart( BarChart barChart, String title, String description )
	{
		// Both baselines get a fresh stroke style before the shared setup runs.
		barChart.getGraphModel().getResponseAxisBaselineModel().setLineStyle( new StrokeLineStyle() );
		barChart.getGraphModel().getResponse2AxisBaselineModel().setLineStyle( new StrokeLineStyle() );
		addBIPGraph( barChart, title, description );
	}
	
	protected void addBIPBarLineChart( BarLineChart barLineChart, String title, String description )
	{
		barLineChart.getGraphModel().getResponseAxisBaselineModel().setLineStyle( new StrokeLineStyle() );
		barLineChart.getGraphModel().getResponse2AxisBaselineModel().setLineStyle( new StrokeLineStyle() );
		addBIPGraph( barLineChart, title, description );
	}

	protected void addBIPLineChart( LineChart lineChart, String title, String description )
	{
		lineChart.getGraphModel().getResponseAxisBaselineModel().setLineStyle( new StrokeLineStyle() );
		lineChart.getGraphModel().getResponse2AxisBaselineModel().setLineStyle( new StrokeLineStyle() );
		addBIPGraph( lineChart, title, description );
	}

	protected void addBIPPieChart( PieChart pieChart, String title, String description )
	{
		// For pie, tile, scatter and line plots, the type-specific settings come after
		// addBIPGraph, so they follow the shared style.
		addBIPGraph( pieChart, title, description );
		pieChart.getGraphModel().setInsideSliceLabelContent( 10601 );
		pieChart.getGraphModel().setOutsideSliceLabelContent( 10601 );
	}

	protected void addBIPTileChart( TileChart tileChart, String title, String description )
	{
		addBIPGraph( tileChart, title, description );
		// Edge styles for indices 1 to 3 step down from black 2px to darker gray 1px to light gray
		// 1px.
		tileChart.getGraphModel().setTileEdgeStyle( new LineStyle( Color.black, new BaseLength( 2.0, "px" ), 10200 ), 1 );
		tileChart.getGraphModel().setTileEdgeStyle( new LineStyle( Color.gray.darker(), new BaseLength( 1.0, "px" ), 10200 ), 2 );
		tileChart.getGraphModel().setTileEdgeStyle( new LineStyle( Color.lightGray, new BaseLength( 1.0, "px" ), 10200 ), 3 );
	}

	protected void addBIPScatterPlot( ScatterPlot scatterPlot, String title, String description )
	{
		addBIPGraph( scatterPlot, title, description );
		setMarkerStyles( scatterPlot.getGraphModel().getDataElementStyles() );
	}

	protected void addBIPLinePlot( LinePlot linePlot, String title, String description )
	{
		addBIPGraph( linePlot, title, description );
		setMarkerStyles( linePlot.getGraphModel().getDataElementStyles() );
		// connect the markers of the first series with interpolated lines
		linePlot.getGraphModel().setInterpolationEnabled( true );
		// Only series 0 is changed, and this line needs at least one marker style.
		linePlot.getGraphModel().getDataElementStyles().getMarkerStyles()[ 0 ].setConnectionOrder( 40101 );
		linePlot.getGraphModel().getDataElementStyles().getMarkerStyles()[ 0 ].setInterpolation( 40002 );
	}

	protected void addBIPRadarChart( RadarChart radarChart, String title, String description )
	{
		addBIPGraph( radarChart, title, description );
	}

	protected void addBIPWaterfallChart( WaterfallChart waterfallChart, String title, String description )
	{
		addBIPGraph( waterfallChart, title, description );
	}

	/** 
	  * Add a Table to the view
	  */
	protected void addTableView( String title, String description )
	{
		// The table is recorded before it is wrapped in a scroll pane; the close listener later
		// finds it with isAncestorOf.
		JInternalFrame frame = createIntenalFrame( title, description );
		TableView tableView = createTable();
		tables.add( tableView );
		frame.getContentPane().add( new JScrollPane( tableView ) );
	}

	protected void setMarkerStyles( DataElementStyles styles )
	{
		int numSeries = styles.getMarkerStyles().length;
		for ( int i = 0; i < numSeries; ++i )
		{
			// Symbols cycle through the standard set: with 4 symbols and 6 series, series 4 and 5
			// reuse symbols 0 and 1.
			styles.getMarkerStyles()[ i ].setSymbol( Markers.SET_STANDARD[ i % Markers.SET_STANDARD.length ] );
		}
	}

	protected static void removeGraph( Graph graph )
	{
		graphs.remove( graph );
		// Detaches the graph from its data by passing a null data model.
		Util.invokeMethodOnObject( "setDataModel", graph, new Object[] { null } );
	}
	
	protected JInternalFrame createIntenalFrame( String title, String description )
	{
		// Remembers the newest frame for subclasses.
		lastFrame = new MyInternalFrame( title, description );
		return lastFrame;
	}

	/**
	 * Counts frames for staggering only; it is never decreased when a frame closes.
	 */
	private int openFrameCount = 0;
	
	private class MyInternalFrame extends JInternalFrame
	{
		public MyInternalFrame( String title, String description )
		{
			// The description becomes the visible title; the frame can be resized, closed,
			// maximized and iconified.
			super( description, true, true, true, true );
			openFrameCount++;
			// Offsets run 30 through 300; the eleventh frame resets the count to 0 and goes to
			// (0,0).
			if ( openFrameCount > 10 ) openFrameCount = 0;
			// The title becomes the component name, which serves as the viewerCount key.
			setName( title );
			setLocation( FRAME_OFFSET * openFrameCount, FRAME_OFFSET * openFrameCount );
			desktop.add( this );
			setSize( 500, 400 );
			setVisible( true );
			setFrameIcon( null );
			addInternalFrameListener( new FrameListener() );
		}
	}

	private class FrameListener implements InternalFrameListener
	{
		public void internalFrameActivated( InternalFrameEvent e )
		{
			// The menu bar knows windows by frame title, which is the description.
			menuBar.setActiveWindow( e.getInternalFrame().getTitle() );
		}

		public void internalFrameClosed( InternalFrameEvent e )
		{
			Object remove = null;
			menuBar.removeWindowMenuItem( e.getInternalFrame().getTitle() );
			
			// Only the first Graph child is removed.
			for ( int i = 0; i < e.getInternalFrame().getContentPane().getComponentCount(); i++ )
			{
				if ( e.getInternalFrame().getContentPane().getComponent( i ) instanceof Graph )
				{
					remove = e.getInternalFrame().getContentPane().getComponent( i );
					removeGraph( (Graph)remove );
					break;
				}
			}

			// If we removed any graphs, then don't look at the tables
			if ( remove == null )
			{
				for ( int i = 0; i < tables.size(); i++ )
				{
					// isAncestorOf is used because the table sits inside a scroll pane, not
					// directly in the content pane.
					if (e.getInternalFrame().getContentPane().isAncestorOf( (Component)tables.get( i )) )
					{
						remove = tables.get( i );
						tables.remove( remove );
						break;
					}
				}
			}
			
			// Stays true when nothing matched, so a frame holding neither a recorded graph nor a
			// table still nulls its entry.
			boolean remove_lastTwoVariables = true;
			
			// If there are other Frames of the same type (either a graph
			// or a table then don't remove the lastTwoVariables
			if ( remove_lastTwoVariables && remove != null )
			{
				for ( int i = 0; i < graphs.size(); i++ )
				{
					// Exact class equality, not instanceof; the closed viewer is already out of
					// the lists, so any match is another open viewer.
					if ( graphs.get(i).getClass() == remove.getClass() )
					{
						remove_lastTwoVariables = false;
					}
				}
			}
			
			if ( remove_lastTwoVariables && remove != null )
			{
				for ( int i = 0; i < tables.size(); i++ )
				{
					if ( tables.get(i).getClass() == remove.getClass() )
					{
						remove_lastTwoVariables = false;
					}
				}
			}
			
			if ( remove_lastTwoVariables )
			{
				viewerCount.put( e.getInternalFrame().getName(), null );
			}
		}
		public void internalFrameDeactivated( InternalFrameEvent e ){}
		public void internalFrameClosing( InternalFrameEvent e ){}
		public void internalFrameOpened( InternalFrameEvent e ){}
		public void internalFrameIconified( InternalFrameEvent e ){}
		public void internalFrameDeiconified( InternalFrameEvent e ){}
	}
	
	// Creates the initial frames the first time the view gets a non-empty size
	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);
		// Initial frames need a real size. If getData returns null here, firstTime still becomes
		// false, so later resizes never create them.
		if (firstTime && w > 0 && h > 0)
		{
			if (getData() != null)
			{
				createInitialFrames();
			}
			firstTime = false;
		}
	}
	
	
}
