package com.ralnoro.dataexplorer.printing;

import com.ralnoro.iquery.execution2.ExecutionException;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Class for handling values sub tags.
 */

public class Values extends AbstractDataElement {
	
	/**
	 * Values tag name constant.
	 */
	public final static String NODE_NAME = "Values";
	
	/**
	 * List of Value objects.
	 */
	private List _values = null;
  
  	/**
  	 * Constructor for Values.
  	 */
	public Values() {
		super();
	}

	/**
	 * Method accessor that retrieves the values list.
	 * @return List
	 */
	public List getValues() {
		// Null until read or setValues has run. ValuesList.read calls size() on the first row's
		// list.
		return _values;
	}

	/**	
	 * Set values list attribute.
	 * @param list.
	 */
	public void setValues(List list) {
		// write is empty, so this list is never written back. ValuesList.write builds Values nodes
		// directly from the data set.
		this._values = list;
	}

	/**
	 * Parses the XML Node and creates nested objects 
	 * that implement the XMLSerializable interface.
	 * @param node
	 */
	public void read(Node node) throws ExecutionException 
	{
		// Create the nested structure objects
		_values = AbstractDataElement.readSubElements((Element)node, Value.NODE_NAME, Value.class);
	}
  
  	/**
	 * Writes out the Values objects.
	 * @throws ExecutionException
	 */
	public void write(Element element) throws ExecutionException {
		// Nothing to do here
	}
}
