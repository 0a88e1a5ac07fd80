package com.ralnoro.dataexplorer.printing;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.util.Logger;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class represents the List of row and column-related values.  
 */

public class ValuesList extends AbstractDataElement {
	
	/**
	 * ValuesList tag name constant.
	 */
	public final static String NODE_NAME = "ValuesList";
	
	/**
	 * List of cell values.
	 */
	public List _cellValues = null;
	
	/**
	 * Constructor for ValueList 
	 */
	public ValuesList() {
		super();
	}

	/**
	 * Return a formatted and correctly ordered cell string array.
	 * @return String[]
	 */
	public String[] getFormattedCells() {
		// Convert to strings for the return value
		return (String[])_cellValues.toArray(new String[0]);
	}

	/** 
	 * Parses the XML node and creates nested objects that
	 * implement the XMLSerializable interface.
	 * @param node
	 */
	public void read(Node node) throws ExecutionException 
	{
		// Create a new List containing all of the cell values
		_cellValues = new ArrayList();

		// The column count comes from the first row only. A shorter row adds fewer cells and a
		// longer row is cut to this count. With rows of 3, 2 and 4 values the list holds 3 + 2 + 3
		// = 8 cells. A cell sits at row * count + column only when every row is full.
		int colValueCount = 0; 	// Size of the Column value(s)

		// Get the structure list of our Values(*) - in this case
		// this might be a List of all rows as a part of this final
		// "ValuesList" structure
		List rawCells = AbstractDataElement.readSubElements((Element)node, Values.NODE_NAME, Values.class);
		
		// Get the number of values per row.
		if (rawCells.size() > 0) {
			colValueCount = ((Values)rawCells.get(0)).getValues().size();
		}
			
		if (Logger.isDebugEnabled(this)) {

			Logger.debug("ColumnValueCount : " + colValueCount, this);

		}

		// Now write out the list of values with each row outputted
		// for each column then into the subsequent row
		for (Iterator i = rawCells.iterator(); i.hasNext();) {
				
			// Write out the attributes of valueNode
			Values vals = (Values) i.next();
						
			// Get the list of Value objects
			List valList = vals.getValues();
				
			for (int idx=0; idx < colValueCount; idx++) { 
					
				if (valList.size() > idx) {
					
					Value value = (Value)valList.get(idx);
					_cellValues.add(value.getValue());						
				}
			}		
		}
	}
	
	/**
	 * Returns String value of ValuesList objects.
	 * @return String
	 */
	public String toString() {
		
		StringBuffer returnString = new StringBuffer();
	
		// _cellValues is null until read has run, so this throws NullPointerException before then.
		String[] formattedValues = getFormattedCells();
		returnString.append("Total Number of Values : ");
		returnString.append(formattedValues.length);
		returnString.append("\n");
		
		for (int idx=0; idx < formattedValues.length; idx++) {
			
			returnString.append(formattedValues[idx]);
			returnString.append("\n");		
		}

		return returnString.toString();
	}
	
  	/**
	 * Writes out the ValuesList objects.
	 * @throws ExecutionException
	 */
	public void write(Element element) throws ExecutionException {

		try {
			// Get our owning document
			Document doc = element.getOwnerDocument();
			
			// The first axis is the column axis, the second the row axis
			AxisInterface[] axes = _olapDataSetInterface.getResultSetMetadata().getAxes(0, -1);
		
			// At least two axes are required. With fewer, axes[1] throws
			// ArrayIndexOutOfBoundsException, which the OLAPException handler does not catch.
			AxisInterface columnAxisInterface = axes[0];
			AxisInterface rowAxisInterface = axes[1];

			// Quick index to the number of Tuples on the Column Axis
			int columnAxisTupleCount = columnAxisInterface.getTupleCount();
			// valuesCount records rows, not cells. Each row then holds columnAxisTupleCount Value
			// children.
			int rowAxisTupleCount = rowAxisInterface.getTupleCount();
			
			// Set attributes for the Column Values child element
			element.setAttribute("valuesCount", Integer.toString(rowAxisTupleCount));
			
			// Will be used to keep track of the current index as the
			// outer loop traverses rows, and will be used during the inner
			// loop to address individual cell values within the current row
			int olapDataSetInterfaceCurrentIndex = 0;
							
			// With no rows, the element gets valuesCount 0 and no children.
			for (int rowIndex = 0; rowIndex < rowAxisTupleCount; rowIndex++) {
				
				// Each valuesElement is created with the proper index for our current row
				// (this element encloses the "sub-elements" that make up the columns within
				// this current row
				Element valuesElement = doc.createElement(Values.NODE_NAME);
				
				// Add on to our created valueElement
				element.appendChild(valuesElement);

				// Inner for loop - iterate through each column in outer row.
				// For each column in the inner loop, retrieve a formatted cell to set
				// the value.
				
				// Get a String Array of formatted cells.  The array will be offset by the
				// value prescribed by the outer for loop, which is really telling us the
				// row of the resultSet that we're looking at.  We have to use the row index
				// as our index because a full result set passed in from the outside would be
				// offset by zero of course - which would cause us to continually pull the first
				// row of the dataset
				String[] formattedCells = _olapDataSetInterface.getFormattedCells(olapDataSetInterfaceCurrentIndex, (olapDataSetInterfaceCurrentIndex + columnAxisTupleCount - 1));
				
				// The request above covers start to start + columnAxisTupleCount - 1. With 4
				// columns, rowIndex 2 asks for 8 to 11. formattedCells must hold at least
				// columnAxisTupleCount entries, or this loop throws
				// ArrayIndexOutOfBoundsException.
				for (int colIndex = 0; colIndex < columnAxisTupleCount; colIndex++) {

					// For each column create a Value sub element of valuesElement
					// holding a text node with the formatted cell value.
					Element valueElement = doc.createElement(Value.NODE_NAME);

					valuesElement.appendChild(valueElement);
					valueElement.appendChild(doc.createTextNode(formattedCells[colIndex]));
				}
				
				// Advance our result set current index by the number of column cells
				olapDataSetInterfaceCurrentIndex += columnAxisTupleCount;
			}
		}catch (OLAPException e) {
			
			Logger.error(IQDataServicesResourceBundle.getStringResource("ValuesList.write.OLAPException.txt"), this, e);
			throw new ExecutionException(e,IQDataServicesResourceBundle.getStringResource("ValuesList.write.OLAPException.txt"));
		
		}
	}
}
