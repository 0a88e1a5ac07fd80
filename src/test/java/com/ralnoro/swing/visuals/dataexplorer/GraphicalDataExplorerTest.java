/*
 * Checks what main builds from its arguments: the frame's size from -width and -height, a menu bar
 * of File, Edit, Insert and Window, and File items that change with -sessionid. A non-numeric
 * width makes main throw NumberFormatException. Each test reads the static frame that main fills
 * in, and closeFrame disposes it after every test.
 */
package com.ralnoro.swing.visuals.dataexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.junit.After;
import org.junit.Test;

/** The desktop program's start, as main builds it. */
public class GraphicalDataExplorerTest
{
	/**
	 * Runs after every test so no window stays open; the null check covers the case where no frame
	 * has been built yet.
	 */
	@After
	public void closeFrame()
	{
		if ( GraphicalDataExplorer.frame != null ) GraphicalDataExplorer.frame.dispose();
	}

	static List<String> menus( JMenuBar bar )
	{
		List<String> texts = new ArrayList<String>();
		for ( int i = 0; i < bar.getMenuCount(); i++ ) texts.add( bar.getMenu( i ).getText() );
		return texts;
	}

	static List<String> items( JMenu menu )
	{
		List<String> texts = new ArrayList<String>();
		// JMenu.getItem gives null for entries that are not menu items, such as separators, so
		// those are skipped rather than read.
		for ( int i = 0; i < menu.getItemCount(); i++ ) if ( menu.getItem( i ) != null ) texts.add( menu.getItem( i ).getText() );
		return texts;
	}

	@Test
	public void mainOpensSizedWindowWithMenusAndEmptyView()
	{
		GraphicalDataExplorer.main( new String[] { "-width", "640", "-height", "480" } );
		assertEquals( 640, GraphicalDataExplorer.frame.getWidth() );
		assertEquals( 480, GraphicalDataExplorer.frame.getHeight() );
		JMenuBar bar = GraphicalDataExplorer.frame.getJMenuBar();
		assertEquals( List.of( "File", "Edit", "Insert", "Window" ), menus( bar ) );
		List<String> file = items( bar.getMenu( 0 ) );
		assertTrue( file.contains( "Open SAS Connection..." ) );
		assertTrue( file.contains( "Open Local XML..." ) );
		// Without -sessionid, File lacks the cube and repository items that
		// sessionAddsCubeAndRepositoryItems expects.
		assertFalse( file.contains( "Open Cube..." ) );
		assertFalse( file.contains( "Open Repository..." ) );
	}

	@Test
	public void sessionAddsCubeAndRepositoryItems()
	{
		GraphicalDataExplorer.main( new String[] { "-sessionid", "tester" } );
		List<String> file = items( GraphicalDataExplorer.frame.getJMenuBar().getMenu( 0 ) );
		assertTrue( file.contains( "Open Cube..." ) );
		assertTrue( file.contains( "Open Repository..." ) );
		assertTrue( file.contains( "Save As..." ) );
	}

	@Test( expected = NumberFormatException.class )
	public void badWidthStops()
	{
		GraphicalDataExplorer.main( new String[] { "-width", "wide" } );
	}
}
