package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.swing.visuals.tableview.TableView;

import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * GDEView that takes a JComponent and a DataExplorerMenuBar as input in order to create the GUI.
 * 
 */
class EmptyGDEView extends GDEView {

	/**
	 * This may be null, in which case no initial frame is created.
	 */
	private JComponent content;
	
	/**
	 * Constructor
	 * 
	 * @param content
	 * @param menuBar	
	 * @param toolBar
	 */
	public EmptyGDEView( JComponent content, DataExplorerMenuBar menuBar, DataExplorerToolBar toolBar ) {
		// Resets both bars to their empty state. The toolbar's viewer buttons start disabled.
		super( menuBar, toolBar );
		toolBar.init();
		menuBar.init();
		setLayout( new GridLayout( 1, 1, 0, 0 ) );	    
	    createDesktop();
		
	    this.content = content;
	}
	
	/**
	 * This implementation of this abstract method doesn't do anything
	 */
	protected void rank() {
		// Do nothing
	}
	
	/**
	 * This implementation of this abstract method doesn't do anything
	 */
	protected String addViewer( ViewerModel viewerModel, String rowKey) {
		// Do nothing
		return null;
	}
	
	/**
	 * This implementation of this abstract method doesn't do anything
	 */
	protected TableView createTable() {
		// Do nothing
		return null;
	}
	
	
	/**
	 * This implementation of this abstract method doesn't do anything
	 */
	protected ColorMappedTable createColorMappedTable() {
		// Do nothing
		return null;
	}
	
	/**
	 * This implementation of this abstract method doesn't do anything
	 */
	protected void export() {
		// Do nothing
	}
	
	/**
	 * This implementation of this abstract method doesn't do anything
	 */
	protected void setMenuBar( DataExplorerMenuBar dataExplorerMenuBar) {
		// Do nothing
	}
	
    /**
     * Create the initial frame
     */
    protected void createInitialFrames() {
    	doLayout();
    	if ( content != null ) {
    		String title = RB.getStringResource( "Viewer.Report.txt" );
    		// The same resource string is used for both frame arguments, and the content is
    		// wrapped in a scroll pane.
    		menuBar.initForTableModel();
    		createIntenalFrame( title, title ).getContentPane().add( new JScrollPane( content ) );
    		menuBar.addToWindowMenu( title );
    	}
    }
    
    /**
     * Return the data on this frame
     * 
     * @return the content component
     */
    protected Object getData() {
		// Returns the component as passed in, which may be null.
		return content;
	}

}
