/*
 * Shows a borderless window with a label above an indeterminate progress bar. start packs it,
 * fixes its width, centres it over the parent or the screen, shows it and puts a wait cursor on
 * the owner and on itself; stop restores the owner's cursor and hides the window. setTitle only
 * changes the label, so calling it before start lets pack size the window to the text.
 */
package com.ralnoro.swing.visuals.dataexplorer;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.border.BevelBorder;

/**
 * Progress bar for the Data Explorer
 */
class DataExplorerProgressBar extends JWindow {

	/**
	 * Replaces the packed width; the height still comes from pack.
	 */
	private static final int WIDTH=200;
    private static final Cursor WAIT_CURSOR=new Cursor(Cursor.WAIT_CURSOR);	
    private static final Cursor DEFAULT_CURSOR=new Cursor(Cursor.DEFAULT_CURSOR);
    
    private JPanel mainPanel;
    private JLabel label;
    private Window parent;

    /**
     * Default constructor
     */
    public DataExplorerProgressBar() {
        this(null);
    }
    
    /**
     * Constructor that takes a value for the parent
     * @param parent
     */
    public DataExplorerProgressBar(Window parent) {
        // With a null parent, JWindow uses Swing's shared owner frame, so getOwner in start and
        // stop still returns a window.
        super(parent);
        this.parent=parent;        
        label=new JLabel();
        JProgressBar progress=new JProgressBar();
        progress.setIndeterminate(true);
        mainPanel=new JPanel();
        mainPanel.setLayout(new BorderLayout());        
        mainPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        mainPanel.add(label,BorderLayout.NORTH);        
        mainPanel.add(progress,BorderLayout.CENTER);        
        setContentPane(mainPanel);
    }
    
    /**
	 * Set the title
	 * 
	 * @param text
	 */
	public void setTitle(String text) {
		label.setText(text);
	}
    
    /**
     * method which starts operation
     *
     */
    public void start() {
        pack();
        // The packing must come first so the height reflects the label and bar.
        setSize(WIDTH,getSize().height);
        centerWindow();
        setVisible(true);
        toFront();
        getOwner().setCursor(WAIT_CURSOR);
        setCursor(WAIT_CURSOR);
    }
    
    /**
     * method which ends operation
     *
     */
    public void stop() {
        // The owner gets the default cursor back, not whatever cursor it had before start.
        getOwner().setCursor(DEFAULT_CURSOR);
        setVisible(false);
    }
    
    /**
     * Center the window
     *
     */
    private void centerWindow() {
        Dimension contSize = null;
        Point contPoint=new Point(0,0);
        if(parent!=null) {
            contSize=parent.getSize();
            contPoint=parent.getLocation();
        }
        else {
            contSize=Toolkit.getDefaultToolkit().getScreenSize();        
        }
            
        // Example: parent at (100,50), size 800x600, window 200x40 gives x=(800-200)/2+100=400 and
        // y=(600-40)/2+50=330; with no parent the screen is used with origin (0,0).
        setLocation((contSize.width-getSize().width)/2+contPoint.x,(contSize.height-getSize().height)/2+contPoint.y);
    }

}
