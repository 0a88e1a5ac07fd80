/*
 * Builds the Data Explorer toolbar either for an information map, with the table view's own
 * buttons, a Rank button and the viewer buttons, or for a table model, with only the viewer
 * buttons. The buttons made here send their clicks to this class, which forwards each to the outer
 * listener using the button's name as the action command. Components supplied by the table view
 * keep their own listeners. The buttons are collected so setItemsEnabled can switch them on or off
 * together, and init builds the table-model layout with everything disabled.
 */
package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.swing.visuals.olaptableview.OLAPTableView;
import com.ralnoro.swing.visuals.tableview.TableView;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * Handles the Tool Bar for the Data Explorer
 * 
*/
class DataExplorerToolBar extends JToolBar implements ActionListener {

	public static final String RB_KEY="Viewer.";
	private Object tableButton;
	private ActionListener listener;
	private Vector itemsFromTable;
	/**
	 * setItemsEnabled casts each entry to JButton, so every component placed here must be a
	 * JButton.
	 */
	protected Vector itemsToDisableOnClose;
	private LinkedHashMap viewerModels;
	
	/**
	 * Constructor 
	 * 
	 * @param listener
	 * @param viewerModels
	 */
	public DataExplorerToolBar(ActionListener listener, LinkedHashMap viewerModels) {
		super();
		
		this.listener=listener;
		this.viewerModels=viewerModels;
		itemsToDisableOnClose=new Vector();
	}
	
	/**
	 * Initialize the toolbar 
	 */
	public void init() {
		// The viewer buttons are therefore present but disabled until setItemsEnabled(true).
		initForTableModel();
		setItemsEnabled(false);
	}
	
	/**
	 * Initialize the toolbar with an OLAP or Relational table 
	 *
	 */
	public void initForInformationMap(TableView tableView) {
		removeAll();
		setFloatable(false);
		setRollover(true);
		itemsFromTable=new Vector();
		
		if (tableView != null) {
			tableView.populateToolBar(this);
			// Right after removeAll, the only components present are the ones the table view just
			// added.
			for(int i=0 ; i<getComponentCount() ; i++) {
				itemsFromTable.add(getComponent(i));
				itemsToDisableOnClose.add(getComponent(i));
			}	
		}
		
		JButton rank = createButton(RB.getStringResource(DataExplorerMenuBar.MENU_RB_KEY,"Rank.txt"));
		itemsFromTable.add(rank);
		itemsToDisableOnClose.add(rank);
		add(rank);

		addSeparator();	
 		// A null tableView fails the instanceof test and gets the relational viewer set.
 		addViewerButtons(tableView instanceof OLAPTableView);
	}
	
	/**
	 * Initialize the toolbar with a table model 
	 *
	 */
	public void initForTableModel() {
		removeAll();
		setFloatable(false);
		setRollover(true);		
		addViewerButtons(false);
	}

	/**
	 * Uses the same filter as the Insert menu; a LinkedHashMap keeps the buttons in insertion
	 * order.
	 */
	private void addViewerButtons(boolean olap) {
		Iterator it = viewerModels.keySet().iterator();
		while(it.hasNext()) {
			ViewerModel viewerModel = (ViewerModel)viewerModels.get(it.next());
			if( (olap && viewerModel.getOLAPClass()!=null) || (!olap && viewerModel.getRelationalClass()!=null))
				add(createButton(viewerModel.getLabel(),viewerModel.getIcon()));
		}
		addSeparator();	
	}
	
	private JButton createButton(String text, Image image) {
	    JButton button = new JButton();
	    // The name carries the label, because icon buttons show no text and actionPerformed
	    // forwards the name as the command.
	    button.setName(text);
	    button.setToolTipText(text);
	    button.setIcon(new ImageIcon(image));
	    button.addActionListener(this);
	    itemsToDisableOnClose.add(button);
	    
	    return button;
	}
	
	private JButton createButton(String text) {
		JButton button = new JButton(text);
	    button.setName(text);
	    button.setToolTipText(text);
	    button.addActionListener(this);
	    itemsToDisableOnClose.add(button);
	    
	    return button;
	}
	
	/**
	 * Set the items in the toolbar enabled or disabled
	 * 
	 * @param enable
	 */
	public void setItemsEnabled(boolean enable) {
		for(int i=0 ; i<itemsToDisableOnClose.size() ; i++) {
			( (JButton)itemsToDisableOnClose.get(i) ).setEnabled(enable);		
		}
	}
	
	/**
	 * Listen for clicks on the buttons
	 */
	public void actionPerformed(ActionEvent e) {
		// Forward the click using the button's name as the action command
		ActionEvent fromButton = new ActionEvent(e.getSource(),0,((JButton) e.getSource()).getName());
		// Example: clicking the Rank button passes the listener an event whose command is the Rank
		// text, with id 0 and the same source.
		listener.actionPerformed(fromButton);
	}
	
	/**
	 * Null until initForInformationMap has run.
	 */
	protected Vector getItemsFromTable() {
	    return itemsFromTable;
	}
}
