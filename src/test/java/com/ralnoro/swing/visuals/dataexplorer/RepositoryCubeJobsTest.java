/*
 * Drives the session desktop from outside. start calls main, command posts a menu action, window
 * polls for the dialog it shows, and onEdt acts on that dialog on the event thread. view polls
 * until a view of the wanted type holds a JTable. table, bar, tile and chart turn what a view
 * shows into text such as "North=9.0, South=12.0", so every table and chart can be compared with
 * one string. The tests open cubes and maps, rank, drill, slice, export and save a bookmark, and
 * restartRepository clears the repository's cached state before the bookmark is read back. The
 * @After step disposes every window so the next main starts with none open.
 */
package com.ralnoro.swing.visuals.dataexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.ralnoro.graphics.components.ChartData;
import com.ralnoro.graphics.components.barchart.BarChart;
import com.ralnoro.graphics.components.tilechart.TileChart;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.services.information.Repository;
import com.ralnoro.swing.models.remotefileselector2.informationservices.InformationServicesFileMetadata;
import com.ralnoro.swing.visuals.olaptableview.OLAPDrillState;
import com.ralnoro.swing.visuals.olaptableview.OLAPTableView;
import com.ralnoro.swing.visuals.remotefileselector.RemoteFileSelectorDialog;
import com.ralnoro.swing.visuals.tableview.TableView;

/**
 * The OLAP jobs of the desktop with a session (main -sessionid), driven through its menu commands and
 * the dialogs those commands show, on the shared TEST.ORDERS data (UNITS North 9, South 12; Oslo 4, Bergen 5).
 */
public class RepositoryCubeJobsTest
{
	/**
	 * OLAP information map that several tests open at start through -open.
	 */
	static final String OLAP_MAP = "SBIP://Foundation/BIP Tree/SASGeneratedMaps/TEST/ORDERS(InformationMap)";

	@After
	public void closeFrame() throws Exception
	{
		// Also closes modal dialogs a failed test left open, and waits until that is done before
		// the next test runs.
		SwingUtilities.invokeAndWait( () -> {
			for ( Window w : Window.getWindows() ) w.dispose();
		} );
	}

	static GraphicalDataExplorerComponent start( String... open )
	{
		List<String> args = new ArrayList<String>( List.of( "-sessionid", "tester" ) );
		// Only the first path given is passed on as -open; any further arguments are not used.
		if ( open.length > 0 ) args.addAll( List.of( "-open", open[ 0 ] ) );
		GraphicalDataExplorer.main( args.toArray( new String[ 0 ] ) );
		// Reads the static field main fills in, so a second start in the same test returns the new
		// run's component.
		return GraphicalDataExplorer.dataExplorerComponent;
	}

	/** Runs a menu command on the event thread without waiting (it may show a modal dialog). */
	static void command( GraphicalDataExplorerComponent gde, String command )
	{
		// invokeAndWait would block the test thread until a modal dialog closed, and only the test
		// itself can close it.
		SwingUtilities.invokeLater( () -> gde.actionPerformed( new ActionEvent( gde, 0, command ) ) );
	}

	/**
	 * The one-element arrays carry the result and a thrown Exception out of the lambda, because
	 * captured locals must be effectively final. An Error such as a failed assertion is not caught
	 * here, so invokeAndWait reports it as an InvocationTargetException.
	 */
	static <T> T onEdt( Callable<T> call ) throws Exception
	{
		Object[] result = new Object[ 1 ];
		Exception[] failure = new Exception[ 1 ];
		SwingUtilities.invokeAndWait( () -> {
			try
			{
				result[ 0 ] = call.call();
			}
			catch ( Exception e )
			{
				failure[ 0 ] = e;
			}
		} );
		if ( failure[ 0 ] != null ) throw failure[ 0 ];
		// Unchecked cast: a T that does not match the result fails only where the caller uses the
		// value.
		return (T) result[ 0 ];
	}

	static <T> List<T> all( Component c, Class<T> type )
	{
		List<T> found = new ArrayList<T>();
		collect( c, type, found );
		return found;
	}

	/**
	 * Pre-order, depth-first walk that includes c itself, so get(0) on the result is the first
	 * match in getComponents order.
	 */
	private static <T> void collect( Component c, Class<T> type, List<T> found )
	{
		if ( type.isInstance( c ) ) found.add( type.cast( c ) );
		if ( c instanceof Container ) for ( Component k : ( (Container) c ).getComponents() ) collect( k, type, found );
	}

	static JButton button( Container c, String text )
	{
		// Takes the first button in tree order whose text matches exactly; the AssertionError
		// names the missing text.
		for ( JButton b : all( c, JButton.class ) ) if ( text.equals( b.getText() ) ) return b;
		throw new AssertionError( "no button " + text );
	}

	static <T extends Window> T window( Class<T> type ) throws Exception
	{
		// Polls up to 100 times at 100 ms, about 10 seconds, and accepts only a window that is
		// showing.
		for ( int i = 0; i < 100; i++ )
		{
			for ( Window w : Window.getWindows() ) if ( type.isInstance( w ) && w.isShowing() ) return type.cast( w );
			Thread.sleep( 100 );
		}
		throw new AssertionError( "no " + type.getSimpleName() + " shown" );
	}

	/** The open view once it is of the type and its query results have reached the screen. */
	static <T extends GDEView> T view( Class<T> type ) throws Exception
	{
		return view( type, null );
	}

	/** The open view of the type other than the previous one, once its query results have reached the screen. */
	static <T extends GDEView> T view( Class<T> type, GDEView previous ) throws Exception
	{
		for ( int i = 0; i < 100; i++ )
		{
			// An empty task run with invokeAndWait returns only after every event queued before it
			// has run, so the component tree is read after pending updates.
			SwingUtilities.invokeAndWait( () -> {} );
			List<T> views = all( GraphicalDataExplorer.frame.getContentPane(), type );
			// A view counts once it contains a JTable. It must also differ from previous, so a
			// test that opens a second view of the same type does not get the old one back.
			if ( !views.isEmpty() && views.get( 0 ) != previous && !all( views.get( 0 ), JTable.class ).isEmpty() ) return views.get( 0 );
			Thread.sleep( 100 );
		}
		throw new AssertionError( "no " + type.getSimpleName() + " opened" );
	}

	/** Rows of the first table of the class in the view: row header (if any) = cells. */
	static String table( Component view, Class<? extends TableView> type ) throws Exception
	{
		return onEdt( () -> {
			TableView t = all( view, type ).get( 0 );
			StringBuilder b = new StringBuilder();
			for ( int r = 0; r < t.getRowCount(); r++ )
			{
				b.append( r > 0 ? ", " : "" );
				// Only OLAP tables contribute their row header, giving "North=9.0". Other tables
				// give cells alone, joined by "/", as in "North/9.0".
				if ( type == OLAPTableView.class ) b.append( t.getRowHeader().getValueAt( r, 0 ) ).append( "=" );
				for ( int c = 0; c < t.getColumnCount(); c++ ) b.append( c > 0 ? "/" : "" ).append( t.getValueAt( r, c ) );
			}
			return b.toString();
		} );
	}

	/** Categories and first-series values that a chart paints. */
	static String chart( ChartData d )
	{
		StringBuilder b = new StringBuilder();
		// Reads only the first series. Categories {North, South} with values[0] {9.0, 12.0} give
		// "North=9.0, South=12.0", the same text the OLAP table gives.
		for ( int i = 0; i < d.categories.length; i++ ) b.append( i > 0 ? ", " : "" ).append( d.categories[ i ] ).append( "=" ).append( d.values[ 0 ][ i ] );
		return b.toString();
	}

	static String bar( Component view ) throws Exception
	{
		return onEdt( () -> chart( all( view, BarChart.class ).get( 0 ).getDataModel().getChartData() ) );
	}

	static String tile( Component view ) throws Exception
	{
		return onEdt( () -> chart( all( view, TileChart.class ).get( 0 ).getDataModel().getChartData() ) );
	}

	/** Waits until every table and chart of the OLAP view shows the rows. */
	static void olapShows( Component view, String rows ) throws Exception
	{
		// Waits up to 50 × 100 ms for the first OLAP table to match. A timeout does not fail here;
		// the strict assertions below do.
		for ( int i = 0; i < 50 && !rows.equals( table( view, OLAPTableView.class ) ); i++ ) Thread.sleep( 100 );
		for ( OLAPTableView t : all( view, OLAPTableView.class ) )
			assertEquals( rows, table( t.getParent().getParent(), OLAPTableView.class ) );
		assertEquals( rows, bar( view ) );
		assertEquals( rows, tile( view ) );
	}

	static String drillPath( Component view ) throws Exception
	{
		return onEdt( () -> {
			StringBuilder b = new StringBuilder();
			for ( Component c : all( view, OLAPDrillState.class ).get( 0 ).getComponents() )
				if ( !( c instanceof JComboBox ) ) b.append( c instanceof JButton ? ( (JButton) c ).getText() : ( (javax.swing.JLabel) c ).getText() ).append( ' ' );
			// Everything from "Slicer:" on is cut away, leaving text such as "Drill path: Place >
			// North".
			return b.toString().replaceAll( "\\s+Slicer:.*", "" ).trim();
		} );
	}

	/** In the repository dialog: goes into each folder named, then opens (or, with a name, saves) there. */
	static void chooseInRepository( String saveAs, String... names ) throws Exception
	{
		// With no names the loop does nothing and the dialog is used in the folder where it
		// starts.
		RemoteFileSelectorDialog dialog = window( RemoteFileSelectorDialog.class );
		onEdt( () -> {
			JList list = all( dialog, JList.class ).get( 0 );
			for ( String name : names )
			{
				int index = -1;
				for ( int i = 0; i < list.getModel().getSize(); i++ )
					if ( ( (InformationServicesFileMetadata) list.getModel().getElementAt( i ) ).getName().equals( name ) ) index = i;
				assertTrue( name + " listed", index >= 0 );
				list.setSelectedIndex( index );
				// When opening, each name is selected and Open is clicked, which either enters the
				// folder or opens the item.
				if ( saveAs == null ) button( dialog, "Open" ).doClick();
				else
				{
					java.awt.Rectangle r = list.getCellBounds( index, index );
					// When saving, the dialog is navigated with a synthetic click-count-2 event
					// one pixel inside the cell, dispatched straight to the list.
					list.dispatchEvent( new MouseEvent( list, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 1, r.y + 1, 2, false ) );
				}
			}
			if ( saveAs != null )
			{
				// The name goes into the first text field in tree order and may contain "/".
				all( dialog, JTextField.class ).get( 0 ).setText( saveAs );
				button( dialog, "Save" ).doClick();
			}
			return null;
		} );
	}

	static void doubleClickRowHeader( Component view, int row ) throws Exception
	{
		onEdt( () -> {
			JTable header = all( view, OLAPTableView.class ).get( 0 ).getRowHeader();
			java.awt.Rectangle r = header.getCellRect( row, 0, true );
			// A double-click on a row-header cell, two pixels inside it, makes the view drill on
			// that row.
			header.dispatchEvent( new MouseEvent( header, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 2, false ) );
			return null;
		} );
	}

	@Test
	public void openCubeMakesAndSavesMapAndShowsItsSums() throws Exception
	{
		GraphicalDataExplorerComponent gde = start();
		command( gde, "Open Cube..." );
		CubeChooser chooser = window( CubeChooser.class );
		onEdt( () -> {
			List<JList> lists = all( chooser, JList.class );
			// OK stays disabled until a choice has been made in the lists.
			assertFalse( button( chooser, "ok" ).isEnabled() );
			// In each of the first three lists, selects the entry whose text is one of the server,
			// library or cube names.
			for ( int i = 0; i < 3; i++ )
			{
				JList list = lists.get( i );
				for ( int j = 0; j < list.getModel().getSize(); j++ )
					if ( List.of( "OLAP Server", "TEST", "TEST.ORDERS" ).contains( String.valueOf( list.getModel().getElementAt( j ) ) ) ) list.setSelectedIndex( j );
			}
			button( chooser, "ok" ).doClick();
			return null;
		} );
		OLAPIMapGDEView view = view( OLAPIMapGDEView.class );
		olapShows( view, "North=9.0, South=12.0" );
		assertEquals( "Drill path: (none)", drillPath( view ) );
		// The generated map is stored in the user's folder under a name made of server, library
		// and cube joined by "_".
		assertTrue( Repository.get().fetch( "SBIP://Foundation/BIP Tree/ReportStudio/Users/gdeuser/OLAP Server_TEST_ORDERS(InformationMap)" ) != null );
	}

	@Test
	public void openRepositoryOpensRelationalAndOlapMaps() throws Exception
	{
		GraphicalDataExplorerComponent gde = start();
		command( gde, "Open Repository..." );
		chooseInRepository( null, "BIP Tree", "Shared Data", "TEST", "ORDERS" );
		RelationalIMapGDEView relational = view( RelationalIMapGDEView.class );
		assertEquals( "North/9.0, South/12.0", table( relational, TableView.class ) );
		assertEquals( "North=9.0, South=12.0", bar( relational ) );

		// A second run in the same test; start returns the component of that new run.
		gde = start();
		command( gde, "Open Repository..." );
		// Under SASGeneratedMaps, ORDERS opens as an OLAP view, while the Shared Data entry at 332
		// opened as a relational one.
		chooseInRepository( null, "BIP Tree", "SASGeneratedMaps", "TEST", "ORDERS" );
		olapShows( view( OLAPIMapGDEView.class ), "North=9.0, South=12.0" );
	}

	@Test
	public void openAtStartShowsOlapMap() throws Exception
	{
		start( OLAP_MAP );
		olapShows( view( OLAPIMapGDEView.class ), "North=9.0, South=12.0" );

		// a path with nothing behind it opens nothing: the empty view stays
		start( "SBIP://Foundation/BIP Tree/SASGeneratedMaps/TEST/NOSUCH(InformationMap)" );
		// Flushes the event queue, then expects exactly one EmptyGDEView in the new frame.
		SwingUtilities.invokeAndWait( () -> {} );
		assertEquals( 1, all( GraphicalDataExplorer.frame.getContentPane(), EmptyGDEView.class ).size() );
	}

	@Test
	public void rankReranksEveryView() throws Exception
	{
		GraphicalDataExplorerComponent gde = start( OLAP_MAP );
		OLAPIMapGDEView view = view( OLAPIMapGDEView.class );
		command( gde, "Rank..." );
		rankBottomOne();
		// Bottom 1 keeps only the smaller row: North 9 is below South 12.
		olapShows( view, "North=9.0" );

		gde = start( "SBIP://Foundation/BIP Tree/Shared Data/TEST/ORDERS(InformationMap)" );
		RelationalIMapGDEView relational = view( RelationalIMapGDEView.class );
		command( gde, "Rank..." );
		rankBottomOne();
		// Polled here, because olapShows reads only OLAP tables and this view is relational.
		for ( int i = 0; i < 50 && !"North/9.0".equals( table( relational, TableView.class ) ); i++ ) Thread.sleep( 100 );
		assertEquals( "North/9.0", table( relational, TableView.class ) );
		assertEquals( "North=9.0", bar( relational ) );
	}

	static void rankBottomOne() throws Exception
	{
		RankingDialog dialog = window( RankingDialog.class );
		onEdt( () -> {
			all( dialog, JComboBox.class ).get( 0 ).setSelectedItem( "Bottom" );
			// The spinner sets how many rows are kept.
			all( dialog, JSpinner.class ).get( 0 ).setValue( 1 );
			button( dialog, "OK" ).doClick();
			return null;
		} );
	}

	@Test
	public void drillDownAndUpFollowedByEveryView() throws Exception
	{
		start( OLAP_MAP );
		OLAPIMapGDEView view = view( OLAPIMapGDEView.class );
		doubleClickRowHeader( view, 0 );
		// Row 0 is North, so its cities are shown: Bergen 5 and Oslo 4, which add up to 9.
		olapShows( view, "Bergen=5.0, Oslo=4.0" );
		assertEquals( "Drill path: Place > North", drillPath( view ) );
		onEdt( () -> {
			// The "Place" button in the drill path goes back to the top level.
			button( all( view, OLAPDrillState.class ).get( 0 ), "Place" ).doClick();
			return null;
		} );
		olapShows( view, "North=9.0, South=12.0" );

		// slicing on a product: UNITS of Pens only (North 3 + 5, South 6), then drilled within the slice
		slice( view, "PRODUCT", "Pens" );
		olapShows( view, "North=8.0, South=6.0" );
		doubleClickRowHeader( view, 0 );
		// Drilling North inside the Pens slice gives Bergen 5 and Oslo 3, which add up to the 8
		// above.
		olapShows( view, "Bergen=5.0, Oslo=3.0" );
		slice( view, "PRODUCT", "All PRODUCT" );
		// Removing the slice keeps the drill level and restores the full figures: 5 + 4 = 9.
		olapShows( view, "Bergen=5.0, Oslo=4.0" );

		// three levels (TEST.DRILL): down twice keeps the whole path, a leaf goes up one level; export names each row
		GraphicalDataExplorerComponent gde = start( "SBIP://Foundation/BIP Tree/SASGeneratedMaps/TEST/DRILL(InformationMap)" );
		// Passing the ORDERS view as previous keeps view from returning it instead of the new
		// DRILL view.
		OLAPIMapGDEView land = view( OLAPIMapGDEView.class, view );
		doubleClickRowHeader( land, 0 );
		olapShows( land, "Ashby=30.0, Brill=5.0" );
		doubleClickRowHeader( land, 0 );
		olapShows( land, "A1=10.0, A2=20.0" );
		assertEquals( "Drill path: Land > North > Ashby", drillPath( land ) );
		doubleClickRowHeader( land, 0 );
		olapShows( land, "Ashby=30.0, Brill=5.0" );
		assertEquals( "Drill path: Land > North", drillPath( land ) );
		File file = File.createTempFile( "land", ".xls" );
		command( gde, "Export to Excel" );
		JFileChooser chooser = all( DataSetJobsTest.dialogHolding( JFileChooser.class ), JFileChooser.class ).get( 0 );
		onEdt( () -> {
			chooser.setSelectedFile( file );
			chooser.approveSelection();
			return null;
		} );
		// createTempFile has already made the file, so readString works from the start; the loop
		// waits until the export has written "</html>".
		for ( int i = 0; i < 50 && !Files.readString( file.toPath() ).contains( "</html>" ); i++ ) Thread.sleep( 100 );
		// The export is written at the current level, North, with each member in a th cell and its
		// value in a td cell.
		assertTrue( Files.readString( file.toPath() ).contains( "<tr><th>Ashby</th><td>30.0</td></tr>\n<tr><th>Brill</th><td>5.0</td></tr>" ) );
		file.delete();
	}

	static void slice( Component view, String hierarchy, String member ) throws Exception
	{
		onEdt( () -> {
			for ( JComboBox box : all( all( view, OLAPDrillState.class ).get( 0 ), JComboBox.class ) )
				if ( hierarchy.equals( box.getName() ) ) box.setSelectedItem( member );
			return null;
		} );
	}

	@Test
	public void saveAsBookmarkInNewFolderThenReopen() throws Exception
	{
		GraphicalDataExplorerComponent gde = start( OLAP_MAP );
		OLAPIMapGDEView view = view( OLAPIMapGDEView.class );
		// Row 1 is South, which drills to Milan 6 and Rome 6, together 12.
		doubleClickRowHeader( view, 1 );
		olapShows( view, "Milan=6.0, Rome=6.0" );
		command( gde, "Save As..." );
		// For a view opened from an information map, Save is disabled.
		assertFalse( onEdt( () -> saveItem().isEnabled() ) );
		// the dialog starts in the map's folder; the name makes a new folder there
		chooseInRepository( "Saved/South cities" );
		// Waits up to about 5 seconds for the saved entry to appear in the repository.
		for ( int i = 0; i < 50 && Repository.get().fetch( "SBIP://Foundation/BIP Tree/SASGeneratedMaps/TEST/Saved/South cities" ) == null; i++ ) Thread.sleep( 100 );

		// a new run (the repository read back from its folder) opens it with -open PATH and Open Repository...
		closeFrame();
		restartRepository();
		gde = start( "SBIP://Foundation/BIP Tree/SASGeneratedMaps/TEST/Saved/South cities(Bookmark)" );
		view = view( OLAPIMapGDEView.class );
		olapShows( view, "Milan=6.0, Rome=6.0" );
		command( gde, "Open Repository..." );
		// The test expects the dialog to list the bookmark at once, so no folder is entered first.
		chooseInRepository( null, "South cities" );
		OLAPIMapGDEView reopened = view( OLAPIMapGDEView.class, view );
		olapShows( reopened, "Milan=6.0, Rome=6.0" );
		assertEquals( "Drill path: Place > South", drillPath( reopened ) );
		// Once the view has come from a bookmark, Save is enabled.
		assertTrue( onEdt( () -> saveItem().isEnabled() ) );

		// Save writes the bookmark again with the current drill state
		onEdt( () -> {
			button( all( reopened, OLAPDrillState.class ).get( 0 ), "Place" ).doClick();
			return null;
		} );
		olapShows( reopened, "North=9.0, South=12.0" );
		// Both commands go through invokeLater, which runs tasks in order, so Save finishes before
		// Open Repository shows its dialog.
		command( gde, "Save" );
		command( gde, "Open Repository..." );
		chooseInRepository( null, "South cities" );
		olapShows( view( OLAPIMapGDEView.class, reopened ), "North=9.0, South=12.0" );
	}

	/** A new run of the repository stand-ins: what they hold is forgotten and read back from the repository folder. */
	static void restartRepository() throws Exception
	{
		// The private field names must match exactly, or getDeclaredField throws
		// NoSuchFieldException. Setting instance to null lets the next Repository.get() build it
		// again.
		Field instance = Repository.class.getDeclaredField( "instance" );
		instance.setAccessible( true );
		instance.set( null, null );
		Field store = CMetadata.class.getDeclaredField( "STORE" );
		store.setAccessible( true );
		( (Map) store.get( null ) ).clear();
	}

	static javax.swing.JMenuItem saveItem()
	{
		javax.swing.JMenu file = GraphicalDataExplorer.frame.getJMenuBar().getMenu( 0 );
		for ( int i = 0; i < file.getItemCount(); i++ )
			if ( file.getItem( i ) != null && "Save".equals( file.getItem( i ).getText() ) ) return file.getItem( i );
		throw new AssertionError( "no Save item" );
	}
}
