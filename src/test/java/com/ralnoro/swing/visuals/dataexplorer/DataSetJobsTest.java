/*
 * Drives the desktop program through its Swing interface as a user would, and checks the results
 * against the TEST.ORDERS rows. Before each test, main starts the program and open picks the
 * library and data set in the connection dialog, then waits for a table view with an internal
 * frame; after each test, every window is disposed. Work is split between threads: click posts a
 * press with invokeLater so that modal dialogs can open, edt runs code on the event thread and
 * waits, and waitFor polls a condition there until it is non-null or 15 seconds pass.
 */
package com.ralnoro.swing.visuals.dataexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ralnoro.graphics.components.ChartData;
import com.ralnoro.graphics.components.ChartPainter;
import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.util.componentsui.AxisPropertiesDialog;
import com.ralnoro.graphics.util.componentsui.BIPGraphDialog;
import com.ralnoro.graphics.util.componentsui.DataPropertiesDialog;
import com.ralnoro.graphics.util.componentsui.GraphPropertiesDialog;
import com.ralnoro.graphics.util.componentsui.LegendPropertiesDialog;
import com.ralnoro.swing.visuals.tableview.TableView;

/**
 * The desktop data set jobs: each test starts the program as main does and
 * open TEST.ORDERS through the File menu's connection dialog.
 */
public class DataSetJobsTest
{
	/**
	 * open sets this; view, insert and every frame lookup search it, so it must refer to the
	 * running program before they are used.
	 */
	protected GraphicalDataExplorerComponent component;

	@Before
	public void openOrders() throws Exception
	{
		// Every test starts with TEST.ORDERS open, including the cancel test, which closes
		// everything and starts again.
		open( "TEST", "ORDERS" );
	}

	/** Starts the program and opens LIB.DS through the File menu's connection dialog. */
	protected void open( final String library, final String dataSet ) throws Exception
	{
		GraphicalDataExplorer.main( new String[] { "-width", "900", "-height", "700" } );
		// Reads the static component right after main returns, so main must have set it by then.
		open( GraphicalDataExplorer.dataExplorerComponent, library, dataSet );
	}

	protected void open( GraphicalDataExplorerComponent running, final String library, final String dataSet ) throws Exception
	{
		component = running;
		// Uses click, not a direct doClick, because the dialog may be modal; dialog then polls
		// until it is showing.
		click( menuItem( "File", "Open SAS Connection..." ) );
		final SASConnectionDialog dialog = dialog( SASConnectionDialog.class );
		// The first JList in depth-first component order is taken as the library list, and the
		// second as the data set list.
		List<JList> lists = find( dialog, JList.class );
		final JList libraries = lists.get( 0 ), dataSets = lists.get( 1 );
		// Waits until the library list has loaded, because selecting a value that is not yet
		// listed has no effect.
		waitFor( () -> contents( libraries ).contains( library ) ? Boolean.TRUE : null );
		edt( () -> libraries.setSelectedValue( library, true ) );
		// The dialog's worker thread may still replace the data set list: select until the choice holds.
		waitFor( () -> {
			if ( dataSet.equals( dataSets.getSelectedValue() ) ) return Boolean.TRUE;
			if ( contents( dataSets ).contains( dataSet ) ) dataSets.setSelectedValue( dataSet, true );
			return null;
		} );
		// Finds the OK button by its text; get throws if no such button exists.
		edt( () -> find( dialog, AbstractButton.class ).stream().filter( b -> "OK".equals( b.getText() ) ).findFirst().get().doClick() );
		// Opening is done only once the view is a table-model view holding at least one internal
		// frame.
		waitFor( () -> view() instanceof TableModelGDEView && !find( view(), JInternalFrame.class ).isEmpty() ? Boolean.TRUE : null );
	}

	@After
	public void closeWindows() throws Exception
	{
		// invokeAndWait makes disposal finish before the next test calls main.
		SwingUtilities.invokeAndWait( () -> { for ( Window w : Window.getWindows() ) w.dispose(); } );
	}

	protected GDEView view()
	{
		// The first view in depth-first order, or null if there is none; callers use the result
		// without checking.
		return find( component, GDEView.class ).stream().findFirst().orElse( null );
	}

	protected JMenuItem menuItem( String menu, String item )
	{
		// Matches the menu and the item by exact text, and skips null entries, which JMenu returns
		// for separators.
		for ( int i = 0; i < GraphicalDataExplorer.frame.getJMenuBar().getMenuCount(); i++ )
		{
			JMenu m = GraphicalDataExplorer.frame.getJMenuBar().getMenu( i );
			if ( m.getText().equals( menu ) )
				for ( int j = 0; j < m.getItemCount(); j++ )
					if ( m.getItem( j ) != null && m.getItem( j ).getText().equals( item ) ) return m.getItem( j );
		}
		throw new AssertionError( "no menu item " + menu + " > " + item );
	}

	/** Clicks later on the event thread, so a modal dialog it opens does not block the test. */
	protected static void click( final AbstractButton button )
	{
		// Returns at once, so the press may not have happened yet; callers follow it with waitFor
		// or dialog.
		SwingUtilities.invokeLater( () -> button.doClick() );
	}

	/** Right-clicks a chart's plot area, as the user opens the chart's menu. */
	protected static void rightClick( Container graph ) throws Exception
	{
		// Assumes the chart uses a BorderLayout and treats its center component as the plot area.
		final Component plot = ( (java.awt.BorderLayout) graph.getLayout() ).getLayoutComponent( java.awt.BorderLayout.CENTER );
		edt( () -> {
			// A press at (20, 20) with button 3 and the popup-trigger flag set, passed straight to
			// the plot's listeners rather than through the event queue.
			MouseEvent e = new MouseEvent( plot, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), MouseEvent.BUTTON3_DOWN_MASK, 20, 20, 1, true, MouseEvent.BUTTON3 );
			for ( java.awt.event.MouseListener l : plot.getMouseListeners() ) l.mousePressed( e );
		} );
	}

	/**
	 * Returns the first showing window of the type, in Window.getWindows order.
	 */
	protected static <T extends Dialog> T dialog( final Class<T> type ) throws Exception
	{
		return waitFor( () -> {
			for ( Window w : Window.getWindows() )
				if ( type.isInstance( w ) && w.isShowing() ) return type.cast( w );
			return null;
		} );
	}

	/**
	 * Finds a dialog by a component it contains, for dialogs whose own class is not known, such as
	 * the save dialog that holds a JFileChooser.
	 */
	protected static JDialog dialogHolding( final Class<? extends Component> type ) throws Exception
	{
		return waitFor( () -> {
			for ( Window w : Window.getWindows() )
				if ( w instanceof JDialog && w.isShowing() && !find( (Container) w, type ).isEmpty() ) return (JDialog) w;
			return null;
		} );
	}

	/**
	 * A copy of the model's items at the time of the call.
	 */
	protected static List<Object> contents( JList list )
	{
		List<Object> items = new ArrayList<Object>();
		ListModel model = list.getModel();
		for ( int i = 0; i < model.getSize(); i++ ) items.add( model.getElementAt( i ) );
		return items;
	}

	/**
	 * Cells go through String.valueOf, so numbers compare as text such as "3.0", and an empty cell
	 * becomes "null".
	 */
	protected static List<List<Object>> rows( JTable table )
	{
		List<List<Object>> rows = new ArrayList<List<Object>>();
		for ( int r = 0; r < table.getRowCount(); r++ )
		{
			List<Object> row = new ArrayList<Object>();
			for ( int c = 0; c < table.getColumnCount(); c++ ) row.add( String.valueOf( table.getValueAt( r, c ) ) );
			rows.add( row );
		}
		return rows;
	}

	/**
	 * Depth-first, with each parent before its children. A JMenu keeps its items in a popup, not
	 * among its components, so when the root is a JMenu its menu items are checked as well, but
	 * not searched any deeper.
	 */
	protected static <T> List<T> find( Container root, Class<T> type )
	{
		List<T> found = new ArrayList<T>();
		for ( Component c : root.getComponents() )
		{
			if ( type.isInstance( c ) ) found.add( type.cast( c ) );
			if ( c instanceof Container ) found.addAll( find( (Container) c, type ) );
		}
		if ( root instanceof JMenu ) for ( Component c : ( (JMenu) root ).getMenuComponents() )
			if ( type.isInstance( c ) ) found.add( type.cast( c ) );
		return found;
	}

	protected static void edt( Runnable r ) throws Exception
	{
		// Wraps failures in InvocationTargetException; it must not be called from the event thread
		// itself.
		SwingUtilities.invokeAndWait( r );
	}

	/**
	 * Each poll runs the condition on the event thread, so Swing state is read on its own thread.
	 * An exception from the condition is rethrown at once rather than retried. Polls are 50 ms
	 * apart until 15 seconds have passed.
	 */
	protected static <T> T waitFor( Callable<T> condition ) throws Exception
	{
		long end = System.currentTimeMillis() + 15000;
		while ( System.currentTimeMillis() < end )
		{
			final Object[] result = new Object[ 1 ];
			final Exception[] failure = new Exception[ 1 ];
			edt( () -> {
				try
				{
					result[ 0 ] = condition.call();
				}
				catch ( Exception e )
				{
					failure[ 0 ] = e;
				}
			} );
			if ( failure[ 0 ] != null ) throw failure[ 0 ];
			if ( result[ 0 ] != null ) return (T) result[ 0 ];
			Thread.sleep( 50 );
		}
		throw new AssertionError( "timed out waiting" );
	}

	/** The connection dialog lists TEST and ORDERS; OK shows the table view with the file's rows. */
	@Test
	public void connectionDialogOpensDataSetInTableView()
	{
		assertEquals( "TEST.ORDERS", view().getName() );
		JTable table = find( view(), TableView.class ).get( 0 );
		assertEquals( List.of( "REGION", "CITY", "PRODUCT", "UNITS", "AMOUNT" ), columns( table ) );
		// Six data rows; the header is not counted.
		assertEquals( 6, table.getRowCount() );
		assertEquals( List.of( "North", "Oslo", "Pens", "3.0", "30.0" ), rows( table ).get( 0 ) );
		assertEquals( List.of( "South", "Milan", "Pens", "6.0", "66.0" ), rows( table ).get( 5 ) );
	}

	/** Every Insert menu viewer (and a tool-bar button) opens a frame showing the data set's values. */
	@Test
	public void insertMenuAndToolBarViewersShowTheData() throws Exception
	{
		// The list must also equal the Insert menu's items, in this order.
		List<String> viewers = List.of( "Table", "Bar Chart", "Pie Chart", "Line Chart", "Bar-Line Chart", "Tile Chart", "Line Plot", "Scatter Plot" );
		assertTrue( menu( "Insert" ).isEnabled() );
		assertEquals( viewers, GraphicalDataExplorerTest.items( menu( "Insert" ) ) );
		for ( String viewer : viewers ) insert( viewer );
		// The tool-bar button is found by its component name, not by its text.
		AbstractButton pie = find( component, AbstractButton.class ).stream().filter( b -> "Pie Chart".equals( b.getName() ) ).findFirst().get();
		assertTrue( pie.isEnabled() );
		click( pie );
		// A pie chart already exists, so the second one is titled "Pie Chart 2"; frame returns
		// null until it appears, which keeps waitFor polling.
		waitFor( () -> frame( "Pie Chart 2" ) );
		// "Table" came from opening the data set, so the table from the Insert menu is "Table 2".
		assertEquals( 6, find( frame( "Table 2" ), TableView.class ).get( 0 ).getRowCount() );
		for ( String chart : List.of( "Bar Chart", "Pie Chart", "Pie Chart 2", "Line Chart", "Tile Chart" ) )
		{
			ChartData data = chart( chart );
			assertEquals( chart, List.of( "North", "South" ), List.of( data.categories ) );
			// UNITS summed by REGION: the North rows have 3, 1 and 5 units (9), and the South rows
			// have 2, 4 and 6 (12).
			assertEquals( chart, "[[9.0, 12.0]]", Arrays.deepToString( data.values ) );
		}
		ChartData barLine = chart( "Bar-Line Chart" );
		assertEquals( List.of( "UNITS", "AMOUNT" ), List.of( barLine.series ) );
		// The second series sums AMOUNT over the same rows: North is 30 + 12 + 50 = 92, and South
		// is 24 + 8 + 66 = 98.
		assertEquals( "[[9.0, 12.0], [92.0, 98.0]]", Arrays.deepToString( barLine.values ) );
		for ( String plot : List.of( "Line Plot", "Scatter Plot" ) )
		{
			ChartData data = chart( plot );
			// The plots pair each row's AMOUNT (x) with its UNITS (y), in table order, one point
			// per row.
			assertEquals( plot, "[[30.0, 12.0, 50.0, 24.0, 8.0, 66.0]]", Arrays.deepToString( data.xs ) );
			assertEquals( plot, "[[3.0, 1.0, 5.0, 2.0, 4.0, 6.0]]", Arrays.deepToString( data.ys ) );
		}
		List<String> windows = GraphicalDataExplorerTest.items( menu( "Window" ) );
		assertTrue( windows.toString(), windows.containsAll( List.of( "Table", "Table 2", "Bar Chart", "Pie Chart 2", "Scatter Plot" ) ) );
	}

	/** The chart's right-click menu opens the graph, axis, legend and data properties dialogs; their OK changes the chart. */
	@Test
	public void chartMenuDialogsChangeTheChart() throws Exception
	{
		insert( "Bar Chart" );
		Graph bar = graph( "Bar Chart" );
		properties( bar, "Graph Properties", GraphPropertiesDialog.class, d -> find( d, JTextField.class ).get( 0 ).setText( "Units by region" ) );
		assertEquals( "Units by region", bar.getTitle1().getText() );
		properties( bar, "Axis Properties", AxisPropertiesDialog.class, d -> {
			find( d, JTextField.class ).get( 0 ).setText( "Units" );
			// The third text field takes the maximum that the assertions below read back from the
			// value axis.
			find( d, JTextField.class ).get( 2 ).setText( "20" );
		} );
		assertEquals( "Units", ChartPainter.valueAxis( bar ).getLabel() );
		assertEquals( 20.0, ChartPainter.valueAxis( bar ).getMaximum().doubleValue(), 0 );
		properties( bar, "Legend Properties", LegendPropertiesDialog.class, d -> find( d, JCheckBox.class ).get( 0 ).setSelected( false ) );
		assertFalse( ChartPainter.legendModel( bar ).isVisible() );
		properties( bar, "Data Properties", DataPropertiesDialog.class, d -> {
			// Grouping by CITY with AMOUNT gives Oslo 30 + 12 = 42, Bergen 50, Rome 24 + 8 = 32,
			// and Milan 66.
			find( d, JComboBox.class ).get( 0 ).setSelectedItem( "CITY" );
			find( d, JList.class ).get( 0 ).setSelectedValue( "AMOUNT", false );
		} );
		ChartData data = chart( "Bar Chart" );
		assertEquals( List.of( "Oslo", "Bergen", "Rome", "Milan" ), List.of( data.categories ) );
		assertEquals( "[[42.0, 50.0, 32.0, 66.0]]", Arrays.deepToString( data.values ) );
	}

	/** Export to Excel writes the data set's cells to the file chosen in the save dialog. */
	@Test
	public void exportToExcelWritesTheRows() throws Exception
	{
		final File file = File.createTempFile( "orders", ".xls" );
		// createTempFile only provides a unique name; deleting the file lets the length check show
		// that the export wrote it.
		file.delete();
		click( menuItem( "File", "Export to Excel" ) );
		final JFileChooser chooser = find( dialogHolding( JFileChooser.class ), JFileChooser.class ).get( 0 );
		edt( () -> {
			chooser.setSelectedFile( file );
			chooser.approveSelection();
		} );
		// Waits for the closing tag so that a half-written file is not read.
		waitFor( () -> file.length() > 0 && Files.readString( file.toPath() ).contains( "</html>" ) ? Boolean.TRUE : null );
		String html = Files.readString( file.toPath() );
		assertTrue( html, html.contains( "<tr><th>REGION</th><th>CITY</th><th>PRODUCT</th><th>UNITS</th><th>AMOUNT</th></tr>" ) );
		assertTrue( html, html.contains( "<tr><td>South</td><td>Milan</td><td>Pens</td><td>6.0</td><td>66.0</td></tr>" ) );
		// Counting "<tr>" gives the header row plus the six data rows.
		assertEquals( 7, html.split( "<tr>" ).length - 1 );
		file.delete();
	}

	/** Print... prints the desktop with its table to a PostScript file through the stream print service. */
	@Test
	public void printWritesPostScriptFile() throws Exception
	{
		final File file = File.createTempFile( "orders", ".ps" );
		file.delete();
		System.setProperty( "ralnoro.print.file", file.getPath() );
		try
		{
			// edt waits for the click handler to return, and the property is cleared right
			// afterwards, so printing must finish inside the handler for the file to be written.
			edt( () -> menuItem( "File", "Print..." ).doClick() );
		}
		finally
		{
			System.clearProperty( "ralnoro.print.file" );
		}
		// ISO-8859-1 maps each byte to one character, so the binary parts of the file read without
		// errors.
		String ps = Files.readString( file.toPath(), java.nio.charset.StandardCharsets.ISO_8859_1 );
		assertTrue( ps.startsWith( "%!PS" ) );
		assertTrue( ps.contains( "showpage" ) );
		for ( String cell : List.of( "12", "50", "66" ) ) // AMOUNT cells of the table, written as hex strings
			assertTrue( cell, ps.contains( "<" + java.util.HexFormat.of().formatHex( cell.getBytes() ) + ">" ) );
		file.delete();
	}

	/** The Window menu cascades, tiles and brings a frame to front; Close empties the view; Exit ends the program. */
	@Test
	public void windowMenuCloseAndExit() throws Exception
	{
		insert( "Bar Chart" );
		insert( "Pie Chart" );
		edt( () -> menuItem( "Window", "Cascade" ).doClick() );
		JInternalFrame[] frames = view().getDesktop().getAllFrames();
		assertEquals( 3, frames.length );
		// Cascade offsets frames by 30 pixels: frames[0] is at x = 60, frames[1] at 30, and
		// frames[2] at 0.
		for ( int i = 0; i < 3; i++ ) assertEquals( 30 * ( 2 - i ), frames[ i ].getX() );
		edt( () -> menuItem( "Window", "Tile" ).doClick() );
		int width = view().getDesktop().getWidth() / 2, height = view().getDesktop().getHeight() / 2;
		// Tile puts the three frames in a 2×2 grid of half-width, half-height cells, at (0,0),
		// (width,0) and (0,height).
		assertEquals( List.of( 0, width, 0 ), List.of( frames[ 0 ].getX(), frames[ 1 ].getX(), frames[ 2 ].getX() ) );
		assertEquals( List.of( 0, 0, height ), List.of( frames[ 0 ].getY(), frames[ 1 ].getY(), frames[ 2 ].getY() ) );
		edt( () -> menuItem( "Window", "Table" ).doClick() );
		assertEquals( frame( "Table" ), view().getDesktop().getSelectedFrame() );
		// Position 0 is the front of its layer.
		assertEquals( 0, view().getDesktop().getPosition( frame( "Table" ) ) );

		edt( () -> menuItem( "File", "Close" ).doClick() );
		assertEquals( 0, view().getDesktop().getAllFrames().length );
		assertEquals( "", view().getName() );
		// With no frames left, only the two layout commands remain in the Window menu.
		assertEquals( List.of( "Cascade", "Tile" ), GraphicalDataExplorerTest.items( menu( "Window" ) ) );
		assertFalse( menu( "Insert" ).isEnabled() );

		final int[] status = { -1 };
		SecurityManager keep = System.getSecurityManager();
		// checkPermission allows everything, while checkExit records the code and throws, so Exit
		// ends the handler rather than the JVM.
		System.setSecurityManager( new SecurityManager()
		{
			public void checkPermission( java.security.Permission permission )
			{
			}

			public void checkExit( int code )
			{
				status[ 0 ] = code;
				throw new SecurityException( "exit stopped by the test" );
			}
		} );
		try
		{
			edt( () -> menuItem( "File", "Exit" ).doClick() );
		}
		catch ( java.lang.reflect.InvocationTargetException expected )
		{
			// The SecurityException from checkExit reaches the test through invokeAndWait's
			// wrapper.
			assertTrue( expected.getCause() instanceof SecurityException );
		}
		finally
		{
			// Restored in finally so that later tests can exit normally.
			System.setSecurityManager( keep );
		}
		assertEquals( 0, status[ 0 ] );
	}

	/** Viewer names count per kind; closing a frame drops it from the Window menu and frees its graph; when none of the kind is left, the count starts again. */
	@Test
	public void closingViewerFramesResetsTheirNames() throws Exception
	{
		insert( "Bar Chart" );
		insert( "Bar Chart" );
		insert( "Pie Chart" );
		Graph second = graph( "Bar Chart 2" );
		edt( () -> frame( "Bar Chart 2" ).doDefaultCloseAction() );
		// Closing the frame drops the graph's data model.
		assertNull( second.getDataModel() );
		insert( "Bar Chart" );
		// One bar chart is still open, so the numbering goes on to 3 rather than reusing 2.
		assertNotNull( frame( "Bar Chart 3" ) );
		for ( String title : List.of( "Bar Chart", "Bar Chart 3" ) ) edt( () -> frame( title ).doDefaultCloseAction() );
		assertEquals( List.of( "Cascade", "Tile", "Table", "Pie Chart" ), GraphicalDataExplorerTest.items( menu( "Window" ) ) );
		// With no bar chart left, the next one is titled plainly "Bar Chart".
		insert( "Bar Chart" );
		assertEquals( List.of( "North", "South" ), List.of( chart( "Bar Chart" ).categories ) );
	}

	/** Cancel in the connection dialog keeps the empty view; the next Open reuses the connection. */
	@Test
	public void cancelledConnectionDialogOpensNothing() throws Exception
	{
		// Disposes the program that the @Before method opened, then starts a fresh one with no
		// connection chosen.
		closeWindows();
		GraphicalDataExplorer.main( new String[ 0 ] );
		component = GraphicalDataExplorer.dataExplorerComponent;
		click( menuItem( "File", "Open SAS Connection..." ) );
		final SASConnectionDialog dialog = dialog( SASConnectionDialog.class );
		edt( () -> find( dialog, AbstractButton.class ).stream().filter( b -> "Cancel".equals( b.getText() ) ).findFirst().get().doClick() );
		waitFor( () -> dialog.isShowing() ? null : Boolean.TRUE );
		// Gives any work started by Cancel time to finish before the empty view is checked.
		Thread.sleep( 200 );
		assertTrue( view() instanceof EmptyGDEView );
		assertNull( dialog.getSelectedDataSet() );
		// Opens again in the same running program.
		open( component, "TEST", "ORDERS" );
		assertEquals( "TEST.ORDERS", view().getName() );
	}

	/** Right-clicks the chart, chooses the popup item, fills the dialog it opens and presses OK. */
	protected <T extends BIPGraphDialog> void properties( Graph graph, String item, Class<T> type, java.util.function.Consumer<T> fill ) throws Exception
	{
		rightClick( graph );
		JPopupMenu popup = waitFor( () -> {
			// Searches every window, because the showing popup may sit in its own window or in the
			// owner's layered pane.
			for ( Window w : Window.getWindows() ) for ( JPopupMenu p : find( (Container) w, JPopupMenu.class ) ) if ( p.isShowing() ) return p;
			return null;
		} );
		final JMenuItem choice = find( popup, JMenuItem.class ).stream().filter( i -> i.getText().equals( item ) ).findFirst().get();
		SwingUtilities.invokeLater( () -> {
			// Closes the open popup first, then clicks later on the event thread, because the item
			// opens a modal dialog.
			MenuSelectionManager.defaultManager().clearSelectedPath();
			choice.doClick();
		} );
		final T dialog = dialog( type );
		edt( () -> {
			fill.accept( dialog );
			find( dialog, AbstractButton.class ).stream().filter( b -> "OK".equals( b.getText() ) ).findFirst().get().doClick();
		} );
		// Waits until OK has closed the dialog, so the chart has its new settings before the
		// caller checks it.
		waitFor( () -> dialog.isShowing() ? null : Boolean.TRUE );
	}

	protected JMenu menu( String text )
	{
		for ( int i = 0; i < GraphicalDataExplorer.frame.getJMenuBar().getMenuCount(); i++ )
			if ( GraphicalDataExplorer.frame.getJMenuBar().getMenu( i ).getText().equals( text ) ) return GraphicalDataExplorer.frame.getJMenuBar().getMenu( i );
		throw new AssertionError( "no menu " + text );
	}

	/** Chooses an Insert menu item and waits for the viewer's frame. */
	protected JInternalFrame insert( String viewer ) throws Exception
	{
		// The frame count before the click; the wait ends as soon as the count grows.
		int before = find( view(), JInternalFrame.class ).size();
		click( menuItem( "Insert", viewer ) );
		waitFor( () -> find( view(), JInternalFrame.class ).size() > before ? Boolean.TRUE : null );
		// Returns the first internal frame in component order.
		return find( view(), JInternalFrame.class ).get( 0 );
	}

	protected JInternalFrame frame( String title )
	{
		// Exact title match; null when no frame has that title.
		for ( JInternalFrame f : view().getDesktop().getAllFrames() ) if ( f.getTitle().equals( title ) ) return f;
		return null;
	}

	protected Graph graph( String title )
	{
		return find( frame( title ), Graph.class ).get( 0 );
	}

	/** The values the chart in the frame paints. */
	protected ChartData chart( String title )
	{
		// Reads the data model that the graph paints from, as bare values without pixels.
		return graph( title ).getDataModel().getChartData();
	}

	protected static List<String> columns( JTable table )
	{
		List<String> names = new ArrayList<String>();
		for ( int c = 0; c < table.getColumnCount(); c++ ) names.add( table.getColumnName( c ) );
		return names;
	}
}
