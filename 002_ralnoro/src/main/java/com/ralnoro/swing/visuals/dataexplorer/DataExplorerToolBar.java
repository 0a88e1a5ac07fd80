/*
 * Builds a non-floating rollover toolbar that holds any buttons a TableView supplies, a text Rank
 * button, and a row of icon buttons for table and chart views. It relays each press on its own
 * buttons to the single listener given at construction. init must be called after construction to
 * fill the bar. Items recorded in itemsToDisableOnClose can then be switched on or off together
 * through setItemsEnabled. Each relayed event carries the pressed button's name as its command, so
 * the listener tells buttons apart by name.
 */
package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.swing.visuals.tableview.TableView;
import com.ralnoro.visuals.Resources;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

public class DataExplorerToolBar extends JToolBar implements ActionListener
{
	public static final String RB_KEY = "Viewer.";
	private Object tableButton;
	private ActionListener listener;
	/**
	 * Holds the TableView's components plus the Rank button, rebuilt on each init call and exposed
	 * to subclasses through getItemsFromTable.
	 */
	private Vector itemsFromTable;
	
	protected Vector itemsToDisableOnClose;  
	
	public DataExplorerToolBar(ActionListener l)
	{
		super();
		listener = l;
		itemsToDisableOnClose = new Vector();
	}
	public void init(TableView tablePanel)
	{
		setFloatable(false);
		setRollover(true);
		itemsFromTable = new Vector();
		
		if(tablePanel != null) 
		{
			//Add the buttons on the ToolBar from TableView
			tablePanel.populateToolBar(this);
			// The constructor adds no components, so on a first init everything on the bar at this
			// point came from populateToolBar, and each such component is recorded in both lists.
			for(int i = 0; i < getComponentCount(); i++) 
			{
				itemsFromTable.add(getComponent(i));
				itemsToDisableOnClose.add(getComponent(i));
			}
		} 
		
		//Create the Rank... button
		JButton rankButton = createButton("Rank...");
	
		itemsFromTable.add(rankButton);
		itemsToDisableOnClose.add(rankButton);
	
		add(rankButton);
		addSeparator();
		String s;    
		
		//Table
		s = RB.getStringResource(RB_KEY, "Table.txt");
		// Each view button shows only its icon; the looked-up label becomes its name and tooltip,
		// and that name is the command the listener later receives.
		add(createButton(s, Resources.getImage("TableViewer.gif",16)));
		//Color Mapped Table

		s = RB.getStringResource(RB_KEY, "ColorMappedTable.txt");
		add(createButton(s, Resources.getImage("ColorMappedTable.gif",16)));

		//Bar/Bar
		s = RB.getStringResource(RB_KEY, "BarChart.txt");
		add(createButton(s, Resources.getImage("BarGraph.gif",16)));

		//Pie
		s = RB.getStringResource(RB_KEY, "PieChart.txt");
		add(createButton(s, Resources.getImage("PieGraph.gif",16)));

		//Line/Line
		s = RB.getStringResource(RB_KEY, "LineChart.txt");
		add(createButton(s, Resources.getImage("LinesPlot.gif",16)));

		//Bar/Line
		s = RB.getStringResource(RB_KEY, "BarlineChart.txt");
		add(createButton(s, Resources.getImage("OverlayGraph.gif",16)));

		//Radar 
		s = RB.getStringResource(RB_KEY, "RadarChart.txt");
		add(createButton(s, Resources.getImage("RadarGraphOverlay.gif",16)));

		//Tile/Tile
		s = RB.getStringResource(RB_KEY, "TileChart.txt");
		add(createButton(s, Resources.getImage("TreeMap.gif",16)));
		//Line plot
		s = RB.getStringResource(RB_KEY, "LinePlot.txt");
		add(createButton(s, Resources.getImage("LinePlot.gif",16)));
		//Scatter 
		s = RB.getStringResource(RB_KEY, "ScatterPlot.txt");
		add(createButton(s, Resources.getImage("ScatterPlot.gif",16)));
		
		addSeparator();
	}
	
	private JButton createButton(String name, Image img)
	{
		JButton button = new JButton();
		button.setName(name);
		button.setToolTipText(name);
		button.setIcon(new ImageIcon(img));
		// Every button made here reports to this toolbar, which forwards the press, and is added
		// to the items toggled by setItemsEnabled.
		button.addActionListener(this);
		itemsToDisableOnClose.add(button);
		return button;
	}

	private JButton createButton(String name)
	{
		
		JButton button = new JButton(name);
		button.setName(name);
		button.setToolTipText(name);
		button.addActionListener(this);
		itemsToDisableOnClose.add(button);
		return button;
	}
	
	public void setItemsEnabled(boolean enabled)
	{
		for(int i = 0; i < itemsToDisableOnClose.size(); i++)
		{
			((JButton)itemsToDisableOnClose.get(i)).setEnabled(enabled);
		}
		
	}
	/**
	 * The new event keeps the original source, uses id 0, and takes the button's name as command,
	 * so a press on the Rank button reaches the listener with the command "Rank...".
	 */
	public void actionPerformed(ActionEvent e)
	{	
		//DataExplorerToolBar's duty should be just to pass the event
		//on to a higher level class who knows what to do

		ActionEvent relayedActionEvent = 
			new ActionEvent(e.getSource(), 0, ((JButton)e.getSource()).getName());
		listener.actionPerformed(relayedActionEvent);
	}
	protected Vector getItemsFromTable()
	{
		return itemsFromTable;
	}
}
