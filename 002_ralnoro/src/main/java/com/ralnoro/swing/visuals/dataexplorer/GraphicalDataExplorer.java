/*
 * Starts the explorer as a standalone window. main reads the window size, session id and data set
 * path from paired command-line flags, builds a GraphicalDataExplorerComponent, and places it
 * alone in a frame. The frame and the component are kept in static fields so the nested container
 * listener can reach them. Whenever the component reports an added child, the listener copies the
 * component's current menu bar onto the frame and retitles the frame after the child's name.
 */
package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.visuals.Resources;

import java.awt.GridLayout;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.JFrame;
import javax.swing.UIManager;

public class GraphicalDataExplorer
{
   protected static JFrame frame;
   protected static GraphicalDataExplorerComponent dataExplorerComponent;
   protected static final String TITLE = "Graphical Data Explorer";
   protected static final int DEFAULT_WIDTH = 1000;
   protected static final int DEFAULT_HEIGHT = 800;
   private static class MyContainerListener implements ContainerListener
   {
	   public void componentAdded(ContainerEvent e)
	   {
		   
		   frame.setJMenuBar(dataExplorerComponent.getMenuBar());
		   // A child with no name leaves just the base title; a child named "Sales" gives
		   // "Graphical Data Explorer - Sales".
		   if (e.getChild().getName() == null)
		   		frame.setTitle(TITLE);
		   	else
		   	{
		   		frame.setTitle(TITLE + " - " + e.getChild().getName());
		   	}
	   }
	   public void componentRemoved(ContainerEvent e)
	   {
	   }
   }
    
   
   public static void main(String[] args)
   {
	   //use the system look and feel
	   try	 {
		  // A failure here is printed, and startup continues with the default look and feel.
		  UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch ( Exception e )  {
		  e.printStackTrace();
		} 
	 
	    
		int w = DEFAULT_WIDTH;
		int h = DEFAULT_HEIGHT;
		String sessionId = null;
		String dataSetPath = null;
		
		//parse the command line arguments
		for (int argIndex = 0; argIndex < args.length - 1; argIndex += 2)
		{
			// Flags are read in pairs and matched ignoring case; the loop stops before the last
			// argument, so a trailing flag with no value is ignored, and an unrecognized flag also
			// skips the argument after it.
			if (args[argIndex].equalsIgnoreCase("-width"))
			{
				// A non-numeric value throws NumberFormatException out of main before any window
				// is created.
				w = Integer.valueOf(args[argIndex+1]).intValue();
			}
			else if (args[argIndex].equalsIgnoreCase("-height"))
			{
				h = Integer.valueOf(args[argIndex+1]).intValue();
			}
			else if (args[argIndex].equalsIgnoreCase("-sessionid"))
			{
				sessionId = args[argIndex+1];
			}
			else if (args[argIndex].equalsIgnoreCase("-open"))
			{
				dataSetPath = args[argIndex+1];
			}
		}
		// Only the session id is required; a missing data set path is passed on as null.
		if (sessionId == null)
		{
			System.err.println("You must supply a session id");
			System.exit(1);
		}
		System.out.println("creating component...");
		dataExplorerComponent = new GraphicalDataExplorerComponent(sessionId,dataSetPath);
		frame = new JFrame();
		frame.setDefaultCloseOperation(frame.EXIT_ON_CLOSE);
		frame.setSize(w,h);
		frame.setTitle(TITLE);
		// A one-by-one grid makes the single component fill the whole content pane.
		frame.getContentPane().setLayout(new GridLayout(1,1,0,0));
		frame.getContentPane().add(dataExplorerComponent);
		frame.setJMenuBar(dataExplorerComponent.getMenuBar());
		// This is registered only after frame is assigned, because the listener dereferences the
		// static frame.
		dataExplorerComponent.addVDEChangeListener(new MyContainerListener());

		 if(dataExplorerComponent.getName() != null) 
			frame.setTitle(TITLE + " - " + dataExplorerComponent.getName());
		 else
		 {	
		 	frame.setTitle(TITLE);
		 }
			// Icon appears in title bar, in taskbar buttons, and in Alt-tab menu. 
	 	frame.setIconImage(Resources.getImage("BarGraph.gif",16));
		System.out.println("showing frame...");
		  
		frame.show();
	}
}
