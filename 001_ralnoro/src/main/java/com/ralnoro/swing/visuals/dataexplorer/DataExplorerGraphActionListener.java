package com.ralnoro.swing.visuals.dataexplorer;

import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.GraphActionEvent;
import com.ralnoro.graphics.components.GraphActionListener;
import com.ralnoro.graphics.components.barchart.BarChart;
import com.ralnoro.graphics.components.barlinechart.BarLineChart;
import com.ralnoro.graphics.components.linechart.LineChart;
import com.ralnoro.graphics.components.lineplot.LinePlot;
import com.ralnoro.graphics.components.piechart.PieChart;
import com.ralnoro.graphics.components.radarchart.RadarChart;
import com.ralnoro.graphics.components.scatterplot.ScatterPlot;
import com.ralnoro.graphics.components.tilechart.TileChart;
import com.ralnoro.graphics.components.waterfallchart.WaterfallChart;
import com.ralnoro.graphics.util.componentsui.AxisPropertiesDialog;
import com.ralnoro.graphics.util.componentsui.DataPropertiesDialog;
import com.ralnoro.graphics.util.componentsui.GraphPropertiesDialog;
import com.ralnoro.graphics.util.componentsui.LegendPropertiesDialog;
import com.ralnoro.graphics.util.componentsui.barchart.BarChartPropertiesDialog;
import com.ralnoro.graphics.util.componentsui.barlinechart.BarLineChartBarPropertiesDialog;
import com.ralnoro.graphics.util.componentsui.barlinechart.BarLineChartLinePropertiesDialog;
import com.ralnoro.graphics.util.componentsui.linechart.LineChartPropertiesDialog;
import com.ralnoro.graphics.util.componentsui.lineplot.LinePlotPropertiesDialog;
import com.ralnoro.graphics.util.componentsui.piechart.PieChartPropertiesDialog;
import com.ralnoro.graphics.util.componentsui.radarchart.RadarChartPropertiesDialog;
import com.ralnoro.graphics.util.componentsui.scatterplot.ScatterPlotPropertiesDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.TableModel;

/**
 * Listener for specialized clicks on the graph
 */
class DataExplorerGraphActionListener implements GraphActionListener {

	private JPopupMenu graphPopupMenu;
	
	/**
	 * Constructor
	 * 
	 * @param graphPopupMenu
	 */
    public DataExplorerGraphActionListener(JPopupMenu graphPopupMenu) {
        super();
        
        this.graphPopupMenu=graphPopupMenu;
    }
    
    /**
     * Handle the right-click on a graph
     * 
     * @param evt
     */
    public void actionPerformed(GraphActionEvent evt) {
    	
    	// The click source is cast to JComponent, so a source that is not a JComponent throws
    	// ClassCastException. findGraph returns null when no Graph encloses it.
    	Graph graph=findGraph((JComponent) evt.getPickInfo().getMouseEvent().getComponent());	    	
    	
        // Only right-clicks open the menu. isAncestorOf is false for the graph itself, so a click
        // whose source is the Graph component, not one of its children, is ignored.
        if( (evt.getPickInfo().getMouseEvent().getButton()==MouseEvent.BUTTON3) &&
        		(graph != null) && (graph instanceof Graph) &&
        		(((JComponent)graph).isAncestorOf(evt.getPickInfo().getMouseEvent().getComponent())) ) {	
        	
        	// We needed to find the graph because we want to open the appropriate dialog
        	// when the JMenuItem is clicked on.  In order to do this, we'll need a reference
        	// to the graph.  That's what the subclassed ActionListener is for.
        	
        	((JMenuItem)graphPopupMenu.getComponent(3)).setVisible(true);  // Make 'Ranks' visible again.. (may have beeen hidden because of a different context)
        	((JMenuItem)graphPopupMenu.getComponent(1)).setVisible(true);  // Chart-specific properties may have been hidden in a different context
        	((JMenuItem)graphPopupMenu.getComponent(2)).setVisible(false); // Second properties item is only shown for a bar-line chart
        	// A MyActionListener from an earlier right-click is removed, and a new one bound to
        	// this graph is added to items that then have no listener.
        	for(int i=0 ; i<graphPopupMenu.getComponentCount() ; i++) {
        		if(graphPopupMenu.getComponent(i) instanceof JMenuItem) {
        			ActionListener[] listeners = ((JMenuItem)graphPopupMenu.getComponent(i)).getActionListeners();
        			for(int j=0 ; j<listeners.length ; j++) {
        				if(listeners[j] instanceof MyActionListener) {
        					((JMenuItem)graphPopupMenu.getComponent(i)).removeActionListener(listeners[j]);
        				}
        			}
        			if( ((JMenuItem)graphPopupMenu.getComponent(i)).getActionListeners().length==0 ) {
        				((JMenuItem)graphPopupMenu.getComponent(i)).addActionListener(new MyActionListener(graph));
        			}
        		}
        	}

        	// Set the label on the item depending on which graph the user clicked on
        	if (graph instanceof com.ralnoro.graphics.components.barchart.BarChart) {
	            ((JMenuItem) graphPopupMenu.getComponent(1)).setText("Bar Properties");
	        }
	        else if (graph instanceof com.ralnoro.graphics.components.barlinechart.BarLineChart) {
	            ((JMenuItem) graphPopupMenu.getComponent(1)).setText("Bar Properties");
	            ((JMenuItem) graphPopupMenu.getComponent(2)).setText("Line Properties");
	            ((JMenuItem) graphPopupMenu.getComponent(2)).setVisible(true);
	        }
	        else if ((graph instanceof LineChart) || (graph instanceof LinePlot)) {
	        	((JMenuItem) graphPopupMenu.getComponent(1)).setText("Line Properties");
	        }
	        else if (graph instanceof PieChart) {
	            ((JMenuItem) graphPopupMenu.getComponent(1)).setText("Pie Properties");
	            ((JMenuItem)graphPopupMenu.getComponent(3)).setVisible(false);	// No 'Ranks' on PieChart
	        }
	        else if (graph instanceof ScatterPlot) {
	            ((JMenuItem) graphPopupMenu.getComponent(1)).setText("Scatter Properties");
	        }
	        else if (graph instanceof RadarChart) {
	            ((JMenuItem) graphPopupMenu.getComponent(1)).setText("Radar Properties");
	        }
	        else if (graph instanceof TileChart) {
	        	((JMenuItem) graphPopupMenu.getComponent(1)).setVisible(false);	// Tile chart has no chart-specific properties
	        }
	        else if (graph instanceof WaterfallChart) {
	        	((JMenuItem) graphPopupMenu.getComponent(1)).setVisible(false);	// No need for bar properties.. Axis Properties will suffice.
	        	((JMenuItem) graphPopupMenu.getComponent(5)).setVisible(false);	// Waterfall Chart doesn't get data properties
	        }
	    	
	        // 'Data Properties' requires a table model..
	        Object tableModel = Util.invokeMethodOnObject("getModel", Util.invokeMethodOnObject("getDataModel", graph, null), null);

		    // The waterfall branch above already hid 'Data Properties', so it is skipped here to
		    // keep it hidden.
		    if (!(graph instanceof WaterfallChart)) {
		    	((JMenuItem) graphPopupMenu.getComponent(5)).setVisible((tableModel instanceof TableModel));	// Tell the user whether or not 'Data Properties' has been enabled.
		    }

	        // x and y come from the mouse event, so the popup opens at the click point relative to
	        // the clicked component.
	        graphPopupMenu.show(evt.getPickInfo().getMouseEvent().getComponent(), evt.getPickInfo().getMouseEvent().getX(), evt.getPickInfo().getMouseEvent().getY());
        }
    }
    
	/**
	 * Gets the graph IF the JComponent is a child of the graph
	 * 
	 * @param comp
	 * @return Graph
	 */
	private Graph findGraph( JComponent comp ) {
    	
		// Traverse up through the parents to see if we get to the graph
		Component current = comp;
    	// comp itself counts as a match. The walk ends at the first Graph or at the top of the
    	// hierarchy.
    	while ( (current != null) && !(current instanceof Graph) ) {    		
    		current = current.getParent();
    	}
    	
    	if ( current instanceof Graph ) {
    		return (Graph) current;
    	}
    	else {
    		return null;
    	}

	}

	/**
	 * The ActionListener for each item so we can open the appropriate dialog
	 */
	private class MyActionListener implements ActionListener {
	
		/**
		 * Fixed at construction, so every dialog this listener opens targets this graph.
		 */
		private Graph graph;
		
		/**
		 * Constructor
		 * 
		 * @param graph
		 */
		public MyActionListener(Graph graph) {
			super();
			
			this.graph=graph;
		}
		
		/**
		 *	Open the appropriate dialog depending on which menu item was selected
		 *
		 */
		public void actionPerformed(ActionEvent evt) {
			
			Object dialog = null;
			
			// A JMenuItem's action command defaults to its text, so these strings must match the
			// labels set with setText in the outer listener.
			if ( evt.getActionCommand().equals( "Graph Properties" ) ) {
				dialog = new GraphPropertiesDialog( graph );				
			} else if ( evt.getActionCommand().equals( "Bar Properties" ) ) {
				if ( graph instanceof BarChart ) {
					dialog = new BarChartPropertiesDialog( graph );
				}
				else {
					// Any graph other than a BarChart is passed to the bar-line dialog.
					dialog = new BarLineChartBarPropertiesDialog( graph );
				}
			} else if ( evt.getActionCommand().equals( "Line Properties" ) ) {
				// LinePlot and BarLineChart are tested first. Any other graph gets the line chart
				// dialog.
				if ( graph instanceof LinePlot ) {
					dialog = new LinePlotPropertiesDialog( graph );
				}
				else if (graph instanceof BarLineChart) {
					dialog = new BarLineChartLinePropertiesDialog( graph );
				}
				else {
					dialog = new LineChartPropertiesDialog( graph );
				}
			} else if ( evt.getActionCommand().equals( "Pie Properties" ) ) {
				dialog = new PieChartPropertiesDialog( graph );
			} else if ( evt.getActionCommand().equals( "Scatter Properties" ) ) {
				dialog = new ScatterPlotPropertiesDialog( graph );
			} else if ( evt.getActionCommand().equals( "Radar Properties" ) ) {
				dialog = new RadarChartPropertiesDialog( graph );
			} else if ( evt.getActionCommand().equals( "Axis Properties" ) ) {
				dialog = new AxisPropertiesDialog( graph );	
			} else if ( evt.getActionCommand().equals( "Legend Properties" ) ) {
				dialog = new LegendPropertiesDialog( graph );
			} else if ( evt.getActionCommand().equals( "Data Properties" ) ) {
				// The table model is looked up again at click time, and no dialog opens unless it
				// is a TableModel.
				Object tableModel = Util.invokeMethodOnObject("getModel", Util.invokeMethodOnObject("getDataModel", graph, null), null);
				if (tableModel instanceof TableModel) {
					dialog = new DataPropertiesDialog( graph, (TableModel) tableModel );
				}
			}
			// An unmatched command or a missing table model leaves dialog null, and nothing is
			// shown.
			if (dialog != null) {
				((JDialog) dialog).pack();
				((JDialog) dialog).setVisible(true);
			}
			
		}
		
	}

}
