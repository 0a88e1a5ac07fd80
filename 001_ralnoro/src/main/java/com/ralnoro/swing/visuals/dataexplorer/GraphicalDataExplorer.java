package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.visuals.Resources;

import java.awt.GridLayout;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.JFrame;
import javax.swing.UIManager;

/** 
  * The Graphical Data Explorer allows the user to interactively specify
  * various queries against some data source, exploring the data, and viewing the
  * results as a graph.
  */
public class GraphicalDataExplorer
{
	/** Root frame of the application */
	protected static JFrame frame;
	/** Application component, embed in another container such as a JApplet or JFrame */
	protected static GraphicalDataExplorerComponent dataExplorerComponent;
	
	protected static final String TITLE = "Graphical Data Explorer";
	protected static final int DEFAULT_WIDTH = 1000;
	protected static final int DEFAULT_HEIGHT = 800;
	
	/** Main method
	  *
	  * @param	arguments 		Optional "-width <pixelx>", "-height <pixely>", "-open <name>", "-sessionid <session id>"
	  */
	public static void main( String[] arguments )
	{		
		// If the system look and feel cannot be set, the trace is printed and the default stays.
		try 
		{
			UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
		}
		catch( Exception exception )
		{
			exception.printStackTrace();
		}
		
		int width = DEFAULT_WIDTH;
		int height = DEFAULT_HEIGHT;
		
		String sessionId = null;
		String cubeName = null;
		// Arguments are read as option/value pairs. A trailing option without a value is ignored,
		// and an unknown option skips its value too. A non-numeric width or height throws
		// NumberFormatException.
		for ( int i = 0; i < arguments.length -1; i += 2 )
		{
			if ( arguments[ i ].equalsIgnoreCase( "-width" ) )
			{
				width = Integer.valueOf( arguments[ i + 1 ] ).intValue();
			}
			else if ( arguments[ i ].equalsIgnoreCase( "-height" ) )
			{
				height = Integer.valueOf( arguments[ i + 1 ] ).intValue();
			}
			else if ( arguments[ i ].equalsIgnoreCase( "-sessionid" ) )
			{
				sessionId = arguments[ i + 1 ];
			}
			else if ( arguments[ i ].equalsIgnoreCase( "-open" ) )
			{
				cubeName = arguments[ i + 1 ];
			}
		}
		dataExplorerComponent = new GraphicalDataExplorerComponent( sessionId, cubeName );
		frame = new JFrame();
		// Closing the window ends the whole JVM.
		frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
		frame.setSize( width, height );
		frame.setTitle( TITLE );
		frame.getContentPane().setLayout( new GridLayout( 1, 1, 0, 0 ) );
		frame.getContentPane().add( dataExplorerComponent );
		// The listener below fetches the menu bar again whenever a child is added, so the frame
		// shows the component's current bar.
		frame.setJMenuBar( dataExplorerComponent.getMenuBar() );
		//Listen to see if the name of the report has changed so the title can reflect the name
		dataExplorerComponent.addGDEContainerListener( new MyContainerListener() );
		
		if ( dataExplorerComponent.getName() != null )
		{
			frame.setTitle( TITLE + " - " + dataExplorerComponent.getName() );
		}
		else
		{
			frame.setTitle( TITLE );
		}
		
		frame.setIconImage( Resources.getImage("BarGraph.gif",16) );
		frame.show();
	}
	
	private static class MyContainerListener implements ContainerListener
	{
		/**
		 * The title follows the added child's name and falls back to the plain title when the name
		 * is null.
		 */
		public void componentAdded( ContainerEvent evt )
		{
			frame.setJMenuBar( dataExplorerComponent.getMenuBar() );
			//listen to report name changes
			if ( evt.getChild().getName() == null ) frame.setTitle( TITLE );
			else frame.setTitle( TITLE + " - " + evt.getChild().getName() );
		}
		public void componentRemoved( ContainerEvent evt )
		{
		}
	}
}
