package com.ralnoro.dataexplorer.printing;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.util.Logger;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleInterface;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class is used to represent an OlapDataSet tuples.
 * For a more detailed description of Tuple see Tuple.java.
 */

public class Tuples extends AbstractDataElement {

	/**
	 * Tuples tag name constant.
	 */
	public final static String NODE_NAME = "Tuples";

	/**	
	 * The List of tuples.
	 */
	private List _tupleList = null;

	/**
	 * Constructor for Tuples.
	 */
	public Tuples() {
		super(); // No arg constructor
	}

	/**
	 * Method accessor to retrieve the tuple list.
	 * @return List
	 */
	public List getTupleList() {
		// Null until read or setTupleList has run.
		return _tupleList;
	}

	/**
	 * Set the tuple list attribute of this class.
	 * @param aTupleList.
	 */
	public void setTupleList(List aTupleList) {
		this._tupleList = aTupleList;
	}

	/**
	 * Parses the XML node and creates nested objects 
	 * that implement the XMLSerializable interface.
	 * @param node
	 */
	public void read(Node node) throws ExecutionException {

		// Create a structure list of Tuple objects.
		setTupleList(AbstractDataElement.readSubElements((Element)node, Tuple.NODE_NAME, Tuple.class));
	}


	/**
	 * Writes out the Tuples objects.
	 * @throws ExecutionException
	 */
	public void write(Element element) throws ExecutionException {

		try {

			// _callingElement must be an AxisInterface here. Any other object fails this cast with
			// ClassCastException, which the handler below does not catch.
			AxisInterface axisIf = (AxisInterface) _callingElement;
			TupleInterface[] tuples = axisIf.getTuples(0, -1);
			
			// Tuples are written in axis order. Every Tuple shares the same used sets, measure
			// list and maps, so what Member.write collects builds up across the whole axis.
			for (int idx=0; idx < tuples.length; idx++) {
			
				writeSubElement(element, Tuple.NODE_NAME, Tuple.class, tuples[idx], 
								_olapDataSetInterface, _usedDimensionsSet, _usedLevelsSet, 
								_usedMembersSet, _measureDocElements, _membersMap, _levelsMap);									
			}
		}
		catch (OLAPException e) {

			Logger.error(IQDataServicesResourceBundle.getStringResource("Tuples.write.OLAPException.txt"), this, e);
			throw new ExecutionException(e,IQDataServicesResourceBundle.getStringResource("Tuples.write.OLAPException.txt"));
		}		
	}
}
