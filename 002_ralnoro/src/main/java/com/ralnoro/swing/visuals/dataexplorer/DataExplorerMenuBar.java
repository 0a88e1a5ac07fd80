/*
 * Builds a menu bar of File, Edit, Insert and Window menus whose items all report to the one
 * ActionListener given at construction. Items created with the close flag, plus the Edit, Insert
 * and Window menus themselves, are kept in one list that setItemsEnabled switches on or off
 * together. The Window menu holds fixed Cascade and Tile entries, followed by check-box entries
 * added at run time. Those entries share a ButtonGroup and are found again by their text. Edit
 * starts empty and is filled by callers through addToEditMenu.
 */
package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.visuals.Resources;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * <B>DataExplorerMenuBar</B> defines menu bar including File, Edit, Insert and Window.
 */
public class DataExplorerMenuBar extends JMenuBar
{
    /**
     * Prefix passed as the first argument to the title lookups for File, Edit and Window items;
     * VIEWER_RB_KEY plays the same part for the Insert menu's viewer titles.
     */
    public static final String MENU_RB_KEY = "Menu.";
    public static final String VIEWER_RB_KEY = "Viewer.";
    /**
     * One listener for every item, including the check-box entries added later to the Window menu.
     */
    protected ActionListener listener;  
    protected JMenu windowMenu;
    protected JMenu editMenu;
    protected JMenu insertMenu;
    /**
     * Groups the Window menu's check-box entries so only one is selected at a time.
     */
    protected ButtonGroup buttonGroup;
    /**
     * Kept so setSaveEnabled can toggle it; it is also in itemsToDisableOnClose, so
     * setItemsEnabled changes it too.
     */
    protected JMenuItem save;
    protected Vector itemsToDisableOnClose;
    protected Component[] subgroupComponents;
    private boolean subgroupGraphs;

    /**
     * Constructor
     * @param listener ActionListener for menu items
     * @param subgroupGraphs whether to add the subgrouped graph items to the Insert menu
     */
    public DataExplorerMenuBar(ActionListener listener, boolean subgroupGraphs)
    {
    	this.listener = listener;
        this.subgroupGraphs = subgroupGraphs;
        // Must exist before the create methods run, since createMenuItem and the menu builders add
        // to it.
        itemsToDisableOnClose = new Vector();
        buttonGroup = new ButtonGroup();
        createFileMenu();
		createEditMenu();
		createInsertMenu();
		createWindowMenu();
    }
    
    private void createFileMenu()
    {
		JMenu fileMenu = new JMenu(RB.getStringResource(MENU_RB_KEY,"File.txt"));
		fileMenu.setMnemonic('F');
		// Open and Exit pass false so they stay usable after setItemsEnabled(false); the other
		// File items pass true.
		fileMenu.add(createMenuItem(RB.getStringResource(MENU_RB_KEY,"Open.txt"),false));
		fileMenu.add(createMenuItem(RB.getStringResource(MENU_RB_KEY,"Close.txt"),true));
		fileMenu.addSeparator();
		save = createMenuItem(RB.getStringResource(MENU_RB_KEY,"Save.txt"),true);
        // Save starts disabled, even though it is in the close list, until setSaveEnabled or
        // setItemsEnabled turns it on.
        save.setEnabled(false);
        fileMenu.add(save);
		fileMenu.add(createMenuItem(RB.getStringResource(MENU_RB_KEY,"SaveAs.txt"),true));
		fileMenu.add(createMenuItem(RB.getStringResource(MENU_RB_KEY,"Print.txt"),true));
        fileMenu.addSeparator();
		fileMenu.add(createMenuItem(RB.getStringResource(MENU_RB_KEY,"ExportToExcel.txt"),true));
		fileMenu.addSeparator();
		fileMenu.add(createMenuItem(RB.getStringResource(MENU_RB_KEY,"Exit.txt"),false));
		add(fileMenu);
	}
	
	private void createEditMenu()
    {
		editMenu = new JMenu(RB.getStringResource(MENU_RB_KEY,"Edit.txt"));
		editMenu.setMnemonic('E');
        // The whole Edit menu, including anything added later, is switched by setItemsEnabled.
        itemsToDisableOnClose.add(editMenu);
		add(editMenu);
	}

	private void createInsertMenu()
    {
		JMenu insertMenu = new JMenu(RB.getStringResource(MENU_RB_KEY,"Insert.txt"));
		insertMenu.setMnemonic('I');
		insertMenu.add(createMenuItem(RB.getStringResource(VIEWER_RB_KEY,"Table.txt"),Resources.getImage("TableViewer.gif",16),false));
		insertMenu.add(createMenuItem(RB.getStringResource(VIEWER_RB_KEY,"ColorMappedTable.txt"),Resources.getImage("ColorMappedTable.gif",16),false));
		insertMenu.addSeparator();
		insertMenu.add(createMenuItem(RB.getStringResource(VIEWER_RB_KEY,"BarChart.txt"),Resources.getImage("BarGraph.gif",16),false));
		insertMenu.add(createMenuItem(RB.getStringResource(VIEWER_RB_KEY,"LineChart.txt"),Resources.getImage("LinesPlot.gif",16),false));
		insertMenu.add(createMenuItem(RB.getStringResource(VIEWER_RB_KEY,"BarlineChart.txt"),Resources.getImage("OverlayGraph.gif",16),false));
		insertMenu.add(createMenuItem(RB.getStringResource(VIEWER_RB_KEY,"PieChart.txt"),Resources.getImage("PieGraph.gif",16),false));
        insertMenu.add(createMenuItem(RB.getStringResource(VIEWER_RB_KEY,"TileChart.txt"),Resources.getImage("TreeMap.gif",16),false));
		insertMenu.add(createMenuItem(RB.getStringResource(VIEWER_RB_KEY,"RadarChart.txt"),Resources.getImage("RadarGraphOverlay.gif",16),false));
		insertMenu.add(createMenuItem(RB.getStringResource(VIEWER_RB_KEY,"ScatterPlot.txt"),Resources.getImage("ScatterPlot.gif",16),false));
		insertMenu.add(createMenuItem(RB.getStringResource(VIEWER_RB_KEY,"LinePlot.txt"),Resources.getImage("LinePlot.gif",16),false));

        // Subgrouped entries appear only when requested at construction; they carry no icon and
        // are not in the close list themselves, but disabling the Insert menu covers them.
        if(subgroupGraphs)
        {
            insertMenu.addSeparator();
            insertMenu.add(createMenuItem(RB.getStringResource(VIEWER_RB_KEY,"SubgroupedBarChart.txt"),false));
            insertMenu.add(createMenuItem(RB.getStringResource(VIEWER_RB_KEY,"SubgroupedPieChart.txt"),false));
            insertMenu.add(createMenuItem(RB.getStringResource(VIEWER_RB_KEY,"SubgroupedRadarChart.txt"),false));
            insertMenu.add(createMenuItem(RB.getStringResource(VIEWER_RB_KEY,"SubgroupedScatterPlot.txt"),false));
            insertMenu.add(createMenuItem(RB.getStringResource(VIEWER_RB_KEY,"SubgroupedLinePlot.txt"),false));
        }
		
		itemsToDisableOnClose.add(insertMenu);
		add(insertMenu);
	}

	private void createWindowMenu()
    {
		windowMenu = new JMenu(RB.getStringResource(MENU_RB_KEY,"Window.txt"));
		windowMenu.setMnemonic('W');
        windowMenu.add(createMenuItem(RB.getStringResource(MENU_RB_KEY,"Cascade.txt"),false));
        windowMenu.add(createMenuItem(RB.getStringResource(MENU_RB_KEY,"Tile.txt"),false));
        windowMenu.addSeparator();
        itemsToDisableOnClose.add(windowMenu);
        add(windowMenu);
	}

	/**
	 * Flagged items join the close list so setItemsEnabled switches them.
	 */
	private JMenuItem createMenuItem(String title,boolean itemToDisableOnClose)
    {
		JMenuItem menuItem = new JMenuItem(title);
		menuItem.addActionListener(listener);
        if(itemToDisableOnClose)
            itemsToDisableOnClose.add(menuItem);
        return menuItem;
	}

    private JMenuItem createMenuItem(String title,Image image,boolean itemToDisableOnClose)
    {
        JMenuItem menuItem = new JMenuItem(title,new ImageIcon(image));
		menuItem.addActionListener(listener);
        if(itemToDisableOnClose)
            itemsToDisableOnClose.add(menuItem);
        return menuItem;
	}
    
    /**
     * Each new entry is selected, and because it joins buttonGroup the previously selected entry
     * is cleared, so the newest entry shows as active.
     */
    private JCheckBoxMenuItem createCheckBoxMenuItem(String title)
    {
        JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(title);
        buttonGroup.add(menuItem);
		menuItem.setSelected(true);
		menuItem.addActionListener(listener);
		return menuItem;
	}
    
    /**
     * Removes a menu item from the Window menu
     * @param menuItemTitle title of menu item to remove
     */
    public void removeWindowMenuItem(String menuItemTitle)
    {
        JMenuItem menuItem = null;
        // Matches by exact text over JMenuItems only, so separators are skipped; with duplicate
        // titles the last match is the one removed.
        Component[] components = windowMenu.getMenuComponents();
        for(int i = 0; i < components.length; i++)
            if(components[i] instanceof JMenuItem && ((JMenuItem)components[i]).getText().equals(menuItemTitle))
                menuItem = (JMenuItem)components[i];

        if(menuItem != null)
        {
            windowMenu.remove(menuItem);
            buttonGroup.remove(menuItem);
        }
    }

    /**
     * Adds an item to the Window menu
     * @param menuItemTitle name of item to add
     */
    public void addToWindowMenu(String menuItemTitle)
    {
        windowMenu.add(createCheckBoxMenuItem(menuItemTitle));
    }

    /**
     * Adds a menu item to the edit menu
     * @param menuItem the menu item to add
     */
    public void addToEditMenu(JMenuItem menuItem)
    {
        editMenu.add(menuItem);
    }

    /**
     * Sets a particular option to be selected in the Window menu
     * @param menuItemTitle menu item to select
     */
    public void setActiveWindow(String menuItemTitle)
    {
        // Uses the same last-match text search as removeWindowMenuItem; selecting a grouped entry
        // clears the others.
        JMenuItem menuItem = null;
        Component[] components = windowMenu.getMenuComponents();
        for(int i = 0; i < components.length; i++)
            if(components[i] instanceof JMenuItem && ((JMenuItem)components[i]).getText().equals(menuItemTitle))
                menuItem = (JMenuItem)components[i];

        if(menuItem != null)
            menuItem.setSelected( true );
    }

    /**
     * Enables/disables the save menu item
     * @param enabled boolean
     */
    public void setSaveEnabled(boolean enabled)
    {
        save.setEnabled(enabled);
    }

    /**
     * Enables/disables the menus and menu items that are disabled on close
     * @param enabled boolean
     */
    public void setItemsEnabled(boolean enabled)
    {
        // Each stored element is cast to JComponent, which covers both the menus and the menu
        // items kept here.
        for(int i = 0; i < itemsToDisableOnClose.size(); i++)
            ((JComponent)itemsToDisableOnClose.elementAt(i)).setEnabled(enabled);
    }

    /**
     * Returns if edit menu is initialized
     * @return true = initialized, false = not initialized
     */
    public boolean isEditMenuInited()
    {
        // Edit is created empty, so this is true only after addToEditMenu has added something.
        return editMenu.getMenuComponentCount() > 0;
    }
}
