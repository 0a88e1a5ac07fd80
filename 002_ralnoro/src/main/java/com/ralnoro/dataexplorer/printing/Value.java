package com.ralnoro.dataexplorer.printing;

import com.ralnoro.iquery.execution2.ExecutionException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Class for handling the Value structure beneath the values structures.
 * 
 */
public class Value extends AbstractDataElement {
	
	/**
	 * Tag name constant.
	 */
	public final static String NODE_NAME = "Value";
	
	/**
	 * Instance variable to handle the value of the Value subordinate.
	 */
	private String _value = null;
  
	/**
	 * Constructor for Value.
	 */
	public Value() {
		super();
	}

	/**
	 * Method accessor to retrieve the data value.
	 * @return String
	 */
	public String getValue() {
		// Null until read or setValue has run.
		return _value;
	}

	/**
	 * Method setter to specify a value attribute.
	 * @param aValue.
	 */
	public void setValue(String aValue) {
		this._value = aValue;
	}

	/* Beginning of abstract XMLSerializable Implementations	*/
	/** 
	 * Parses the XML node in order to create nested objects 
	 * that implement the XMLSerializable interface.
	 * @param node
	 */
	public void read(Node node) {
		// Only the node's text is kept. write does nothing, so this value reaches output only
		// through the Value nodes that ValuesList.write creates.
		setValue(AbstractDataElement.readNodeText(node));
	}

	/**
	 * Writes out olap data set objects.
	 * @throws ExecutionException
	 */
	public void write(Element element) throws ExecutionException {
		// Nothing to do here because the ValuesList class writes out individual Value nodes
	}
}
