package com.ralnoro.swing.visuals.dataexplorer;

import java.util.Vector;

import javax.swing.JComponent;

/** 
 * <p>Provides a grid-cell abstraction for arranging and tracking
 * the location of the components on an ObjectChartEditPane through
 * the user interface.</p>  
 */
class GraphGrid {
   private int rows = 1;
   private int columns = 1;
   /**
    * Cells are only ever appended. If a component is added twice, lookups find its first cell.
    */
   private Vector cells = new Vector ();
   
  	
   /** Constructs a default graph grid */
   public GraphGrid () {
	  super();
   }

   /** Sets the total dimensions for the specified grid */
   public void setDimensions (int noRows, int noColumns)
   {
	  this.rows = noRows;
	  this.columns = noColumns;
   }

   /** Returns the row location for the specified graph */
   public int getRow (JComponent component)
   {
	  return findCell(component).getRow();
   }

   /** Returns the column location for the specified graph */
   public int getColumn (JComponent component) {
      return findCell(component).getColumn();
   }

   /** Adds a graph to a a specific cell location */
   public void addCell (JComponent  proxy, int row, int column) {
      cells.add(new GridCell(proxy,row,column));
   }
  
   /** returns total number of rows for this grid */
   public int getRows () {
      return rows;
   }

   /** returns total number of columns for this grid */
   public int getColumns () {
      return columns;
   }

    //return the GridCell which has the given component
   private GridCell findCell (JComponent component) {
      for (int index = 0; index < this.cells.size(); index++) {
         if (((GridCell)this.cells.get(index)).getComponent() == component)
            return (GridCell)this.cells.get(index);
      }
      return null;
   }

}
