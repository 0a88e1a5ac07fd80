/*
 * Builds the Data Explorer menu bar in one of four layouts. Each init method first clears the bar
 * with removeAll and then adds File, Edit, Insert and Window menus. Items send their clicks to one
 * shared listener. Items and menus flagged at creation are collected so that setItemsEnabled can
 * switch them on or off together, while Save is held separately for setSaveEnabled. Window-menu
 * entries are checkbox items in one button group, and they are added, removed and selected by
 * matching their text. The Edit and Window methods need initForOLAPMap, initForRelationalMap or
 * initForTableModel to have run first, because only those create the two menus.
 */
package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.swing.visuals.tableview.TableView;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

/**
 * Handles the Menu Bar for the Data Explorer
 * 
*/
class DataExplorerMenuBar extends JMenuBar {
    	
	/**
	 * Passed as the first argument alongside every item key in this class; DataExplorerToolBar
	 * also uses it for its Rank button.
	 */
	public static final String MENU_RB_KEY = "Menu.";
	public static final String VIEWER_RB_KEY = "Viewer.";
	
	/**
	 * Receives the action events of every item created here, including the Window checkbox
	 * entries.
	 */
	private ActionListener listener;
	private JMenu windowMenu;	
	private JMenu editMenu;
	private JMenu insertMenu;
	/**
	 * Holds only the Window checkbox items, so selecting one entry deselects the previous one.
	 */
	private ButtonGroup buttonGroup;
	/**
	 * Rebuilt, and disabled, each time a File menu is created; setSaveEnabled needs an init call
	 * to have run first.
	 */
	private JMenuItem save;
	/**
	 * Holds both JMenuItems and whole JMenus; setItemsEnabled treats every entry as a JComponent,
	 * which both types are.
	 */
	private Vector externallyEnableableItems;	
	private Component [ ] subgroupComponents;
	private TableView populator;
	/**
	 * Only the values, as ViewerModel, are used; the keys serve just to iterate.
	 */
	private HashMap viewerModels;
	/**
	 * These four flags decide which Open items appear in the File menu.
	 */
	private boolean repositoryEnabled;
	private boolean olapServerEnabled;
	private boolean SASConnectionEnabled;
	private boolean localXMLEnabled;
	
	/**
	 * Constructor
	 * 
	 * @param listener
	 * @param viewerModels
	 * @param repositoryEnabled
	 * @param olapServerEnabled
	 * @param sasConnectionEnabled
	 * @param localXMLEnabled
	 */
	public DataExplorerMenuBar(ActionListener listener, HashMap viewerModels, boolean repositoryEnabled, 
			boolean olapServerEnabled, boolean sasConnectionEnabled, boolean localXMLEnabled) {
		super();
		
		this.listener=listener;
		this.viewerModels=viewerModels;
		this.repositoryEnabled=repositoryEnabled;
		this.olapServerEnabled=olapServerEnabled;
		this.SASConnectionEnabled=sasConnectionEnabled;
		this.localXMLEnabled=localXMLEnabled;
		// No menus exist until one of the init methods is called.
		externallyEnableableItems=new Vector();
		buttonGroup=new ButtonGroup();
	}
	
	/**
	 * Initialize the menu bar
	 */
	public void init() {
		// Clearing first makes a repeated init replace the menus instead of appending a second
		// set.
		removeAll();
		
		// With properties false, Save As, Print and Export to Excel start disabled, and Save
		// starts disabled as always.
		createFileMenu(false);
		// The placeholders are disabled and are not registered, so setItemsEnabled never enables
		// them.
		createPseudoMenu("Edit"); //set enabled false
		createPseudoMenu("Insert"); //set enabled false
		createPseudoMenu("Window"); //set enabled false
	}
	
	/**
	 * Initialize the menu bar with an OLAP Map
	 * 
	 * @param tableView
	 */
	public void initForOLAPMap(TableView tableView) {
		removeAll();
		
		createFileMenu(true);
		createEditMenu(tableView);
		// True limits the Insert menu to viewers that have an OLAP class.
		createInsertMenu(true);
		createWindowMenu();
	}
	
	/**
	 * Initialize the menu bar with a Relational Map
	 * 
	 * @param tableView
	 */
	public void initForRelationalMap(TableView tableView) {
		removeAll();
		
		createFileMenu(true);
		createEditMenu(tableView);
		createInsertMenu(false);
		createWindowMenu();
	}
	
	/**
	 * Initialize the menu bar with a TableModel
	 */
	public void initForTableModel() {
		removeAll();
		
		// The second flag forces Save As to start disabled while Print and Export still start
		// enabled.
		createFileMenu(true, true);
		// This Edit menu starts empty; its items arrive later through addToEditMenu.
		createEditMenuForTableModel();
		createInsertMenu(false);
		createWindowMenu();
	}
	
	private void createPseudoMenu(String s) {
	    JMenu menu = new JMenu(s);
	    menu.setEnabled(false);
	    add(menu);
	}
	
	private void createFileMenu(boolean properties) {
		createFileMenu(properties, false);
	}
	
	/**
	 * Open items appear only for enabled sources and are not registered, so they stay usable after
	 * setItemsEnabled(false); Close, Save, Save As, Print and Export are registered.
	 */
	private void createFileMenu(boolean properties, boolean tableModel) {
	     JMenu fileMenu = new JMenu(RB.getStringResource(MENU_RB_KEY,"File.txt"));        
	     fileMenu.setMnemonic('F');       
	     if (olapServerEnabled) {
	    	 fileMenu.add(createMenuItem(RB.getStringResource(MENU_RB_KEY,"OpenCube.txt"), false));
	     }
	     if (repositoryEnabled) {
	    	 fileMenu.add(createMenuItem(RB.getStringResource(MENU_RB_KEY,"OpenRepository.txt"), false));
	     }
	     if (SASConnectionEnabled) {
	    	 fileMenu.add(createMenuItem(RB.getStringResource(MENU_RB_KEY,"OpenSASConnection.txt"), false));
	     }
	     if (localXMLEnabled) {
	    	 fileMenu.add(createMenuItem(RB.getStringResource(MENU_RB_KEY,"OpenLocalXML.txt"), false));
	     }
	     
	     fileMenu.add(createMenuItem(RB.getStringResource(MENU_RB_KEY,"Close.txt"), true));
	     fileMenu.addSeparator();
	     
	     // this one starts disabled and is only enabled externally through setSaveEnabled
	     save=createMenuItem(RB.getStringResource(MENU_RB_KEY,"Save.txt"), true, false);
	     fileMenu.add(save);
	     
	     // Example: properties true and tableModel false gives true, so Save As starts enabled;
	     // tableModel true gives false whatever properties is.
	     fileMenu.add(createMenuItem(RB.getStringResource(MENU_RB_KEY,"SaveAs.txt"), true, tableModel ? false : properties));	     	     
	     fileMenu.add(createMenuItem(RB.getStringResource(MENU_RB_KEY,"Print.txt"), true, properties));
	     fileMenu.addSeparator();
	     fileMenu.add(createMenuItem(RB.getStringResource(MENU_RB_KEY,"ExportToExcel.txt"), true, properties));
	     fileMenu.addSeparator();
	     // Exit is not registered, so it remains usable after setItemsEnabled(false).
	     fileMenu.add(createMenuItem(RB.getStringResource(MENU_RB_KEY,"Exit.txt"), false));
	     this.add(fileMenu);
	}
	
	/**
	 * Fills a throwaway JToolBar through the table view and mirrors each JButton in it as a menu
	 * item carrying the button's text; components that are not JButtons are skipped.
	 */
	private void createEditMenu(TableView tableView) {
	    editMenu = new JMenu(RB.getStringResource(MENU_RB_KEY,"Edit.txt"));
        editMenu.setMnemonic('E');
        
        JToolBar mapButtons = new JToolBar();
        tableView.populateToolBar(mapButtons);

        for(int i=0 ; i<mapButtons.getComponentCount() ; i++) {
        	if(mapButtons.getComponent(i) instanceof JButton) {
        		JButton button = (JButton)mapButtons.getComponent(i);
        		JMenuItem menuItem = createMenuItem(button.getText(),false);
        		for(int j=0 ; j<button.getActionListeners().length ; j++) {
        			// Copying the button's own listeners makes choosing the item do what clicking
        			// the button does; the shared listener is notified as well, because
        			// createMenuItem already attached it.
        			menuItem.addActionListener(button.getActionListeners()[j]);
        		}
        		editMenu.add(menuItem);
        	}
        }
        
        // Rank is always appended, so a map Edit menu is never empty.
        editMenu.add(createMenuItem(RB.getStringResource(MENU_RB_KEY, "Rank.txt"),false));	        
	     
		// enabled externally
        externallyEnableableItems.add(editMenu);
        // The whole menu is registered rather than each item, so disabling it shuts off all its
        // entries at once.
        this.add(editMenu);
	}
	
	private void createEditMenuForTableModel() {
	    editMenu = new JMenu(RB.getStringResource(MENU_RB_KEY,"Edit.txt"));
        editMenu.setMnemonic('E');
        
		// enabled externally
        externallyEnableableItems.add(editMenu);
        this.add(editMenu);
	}
	
	/**
	 * Adds a viewer only if it has a class for the current data kind, in the map's key iteration
	 * order.
	 */
	private void createInsertMenu(boolean olap) {
	    insertMenu = new JMenu(RB.getStringResource(MENU_RB_KEY,"Insert.txt"));
        insertMenu.setMnemonic('I');
        
        Iterator it = viewerModels.keySet().iterator();
        while( it.hasNext()) {
        	ViewerModel viewerModel = (ViewerModel)viewerModels.get(it.next());
        	// Example: with olap false, a viewer whose relational class is null is left out even
        	// if its OLAP class is set.
        	if( (olap && viewerModel.getOLAPClass()!=null) || (!olap && viewerModel.getRelationalClass()!=null))
        		insertMenu.add(createMenuItem(viewerModel.getLabel(),viewerModel.getIcon(),false));
        }
        
	    this.add(insertMenu);
	    
		// enabled externally
        externallyEnableableItems.add(insertMenu);
	}
	
	/**
	 * Create the window menu 
	 *
	 */
	private void createWindowMenu() {
		// Window
	    windowMenu = new JMenu(RB.getStringResource(MENU_RB_KEY,"Window.txt"));
	    windowMenu.setMnemonic('W');
        windowMenu.add(createMenuItem(RB.getStringResource(MENU_RB_KEY,"Cascade.txt"), false));
        windowMenu.add(createMenuItem(RB.getStringResource(MENU_RB_KEY,"Tile.txt"), false));
        // The separator divides the fixed Cascade and Tile items from the frame entries that
        // follow it.
        windowMenu.addSeparator();	// Internal frames are added by invoking addToWindowMenu.
	    
		// enabled externally
        externallyEnableableItems.add(windowMenu);
	    this.add(windowMenu);
	}
	
	/**
	 * Items made this way start enabled.
	 */
	private JMenuItem createMenuItem(String text, boolean externallyEnceable) {
		return createMenuItem(text, externallyEnceable, true);
	}
	
	/**
	 * For registered items, the initial enabled state holds only until setItemsEnabled is next
	 * called.
	 */
	private JMenuItem createMenuItem(String text, boolean externallyEnceable, boolean enabled) {
		JMenuItem menuItem = new JMenuItem(text);
		menuItem.setEnabled(enabled);
		menuItem.addActionListener(listener);

		if(externallyEnceable)
			externallyEnableableItems.add(menuItem);
		
		return menuItem;
	}
	
	/**
	 * Icon items always start enabled; they are not in the button group and not selectable.
	 */
	private JMenuItem createMenuItem(String text, Image image, boolean externallyEnceable) {
		JMenuItem menuItem = new JMenuItem(text,new ImageIcon(image));
		menuItem.addActionListener(listener);
		
		if(externallyEnceable)
			externallyEnableableItems.add(menuItem);
		
		return menuItem;
	}
	
	/**
	 * The new item starts selected and is in the group, so adding a frame entry deselects the one
	 * selected before it.
	 */
	private JCheckBoxMenuItem createCheckBoxMenuItem(String text) {
		JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(text);
		buttonGroup.add(menuItem);
		menuItem.setSelected(true);
		menuItem.addActionListener(listener);
		return menuItem;
	}
	
	/**
	 * Get rid of the menu item that matches the given name
	 * 
	 * @param text
	 */
	public void removeWindowMenuItem(String text) {
    	// The scan keeps the last match, so with duplicate titles only the last entry is removed.
    	JMenuItem itemToRemove=null;
    	Component [ ] items=windowMenu.getMenuComponents();
    	for(int i=0 ; i < items.length ; i++) {
    		if( (items[i] instanceof JMenuItem) && (((JMenuItem)items[i]).getText().equals(text)) )
    			itemToRemove=(JMenuItem)items[i];
    	}
		
    	if(itemToRemove!=null) {
    		windowMenu.remove(itemToRemove);
    		// Taking the item out of the group does not select another entry.
    		buttonGroup.remove(itemToRemove);
    	}
	}
	
	/**
	 * Add the given menu item to the Window Menu
	 * 
	 * @param item
	 */
	public void addToWindowMenu(String item) {
		// New entries land after the separator, in the order they are added.
		windowMenu.add(createCheckBoxMenuItem(item));
	}
	
	/**
	 * Needs an init variant that creates the Edit menu to have run first.
	 */
	public void addToEditMenu(JMenuItem menuItem) {
		editMenu.add(menuItem);
	}
	
	/**
	 * Set the item that matches the given text as the selected item in the Window Menu
	 * 
	 * @param text
	 */
	public void setActiveWindow(String text) {
    	// As in removeWindowMenuItem, the last entry with matching text wins.
    	JMenuItem itemToSelect=null;
    	Component [ ] items=windowMenu.getMenuComponents();
    	for(int i=0 ; i < items.length ; i++) {
    		if( (items[i] instanceof JMenuItem) && (((JMenuItem)items[i]).getText().equals(text)) )
    			itemToSelect=(JMenuItem)items[i];
    	}
		
    	// Within the group, selecting this entry deselects the one selected before it.
    	if(itemToSelect!=null)
    		itemToSelect.setSelected(true);
	}
	
	/**
	 * Set whether the save menu item is enabled
	 * 
	 * @param enabled
	 */
	public void setSaveEnabled(boolean enabled) {
		save.setEnabled(enabled);
	}
	
	/**
	 * Set whther menu items that need to be enabled when a file is opened are enabled
	 * 
	 * @param enable
	 */
	public void setItemsEnabled(boolean enable) {
		// Covers the registered menus as well as the items.
		for(int i=0 ; i<externallyEnableableItems.size() ; i++) {
			( (JComponent)externallyEnableableItems.get(i) ).setEnabled(enable);		
		}
	}
	
	/**
	 * Get whether this edit menu had been initialized 
	 * 
	 * @return boolean
	 */
	public boolean isEditMenuInited() {
		// The table-model Edit menu reports false until addToEditMenu adds something; a map Edit
		// menu always reports true because of Rank.
		return editMenu.getMenuComponentCount()>0 ? true : false;
	}
	
}
