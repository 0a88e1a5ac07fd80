package com.ralnoro.dataexplorer.printing;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.util.Logger;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleInterface;
import com.ralnoro.storage.olap.embedded.TupleElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class is used to represent an OlapDataSet tuple, which
 * contains a single member of the multi-dimensional object.
 */

public class Tuple extends AbstractDataElement {

	/**
	 * Tuple tag name constant.
	 */
	public final static String NODE_NAME = "Tuple";

	
	/**
	 * List of a list of Member objects.
	 */
	private List _dimensionList = new ArrayList();

	/**
	 * Map of dimensions. Maps a dimension name to its index in the dimension list.
	 */
	private Map _dimensionMap = new HashMap();

	/**
	 * List of members within this tuple.
	 */
	private List _members;
	
	private boolean firstTime = true;
	
	/**
	 * Constructor for Tuple.
	 */
	public Tuple() {
		super();
	}

	/**
	 * Return the member object of the dimension list.
	 * @return List
	 */
	public List getDimensionMembers(int index) {
			// index follows the order in which each dimension first appears among the Members
			// read. An index past the last dimension throws IndexOutOfBoundsException.
			return ((List) _dimensionList.get(index));
	}

	/**
	 * Obtain a list of dimensions as a List.
	 * @return List
	 */
	public List getDimensions() {
		return (_dimensionList);
	}

	/**
	 * Parses the XML node and creates nested objects 
	 * that implement the XMLSerializable interface.
	 */
	public void read(Node node) throws ExecutionException {

		// Using the Member's node name, obtain the nested Member (*) of the given Tuple node.
 		_members = AbstractDataElement.readSubElements((Element)node, Member.NODE_NAME, Member.class);

		// Create dimension structure based on the members retrieved.
		Iterator i = _members.iterator();

		while (i.hasNext()) {

			Member m = (Member) i.next();
			// Members are grouped by dimension in order of first appearance. For example, members
			// of dimensions A, B, A give _dimensionList [[A1, A2], [B1]] and _dimensionMap {A=0,
			// B=1}. A null dimension is grouped under the null key.
			Integer pos = (Integer) _dimensionMap.get(m.getDimension());

			List li = null;
			if (pos == null) {

				li = new ArrayList();
				_dimensionList.add(li);
				// The new list was just appended, so its index is size - 1.
				pos = new Integer(_dimensionList.size() - 1);
				_dimensionMap.put(m.getDimension(), pos);
			}

			List l = (List) _dimensionList.get(pos.intValue());
			l.add(m);
		}
	}

	/**
	 * Returns String value of a tuple object.
	 * @return String
	 */
	public String toString() {

        StringBuffer buffer = new StringBuffer();
        buffer.append(NODE_NAME + ":\n");

        List dims = getDimensions();

        buffer.append("Dimensions = ");
        buffer.append(dims.size());
        buffer.append("\n");

        Iterator iter = dims.iterator();
        while (iter.hasNext()) {

            List list = (List) iter.next();

            buffer.append("Members = ");
            buffer.append(list.size());
            buffer.append("\n");

            Iterator iter2 = list.iterator();
            while (iter2.hasNext()) {

                Member m = (Member) iter2.next();

                buffer.append(m.toString());
                buffer.append("\n");
            }
        }

        return buffer.toString();
    }
	
	/**
	 * Writes out the Tuple objects.
	 * @throws ExecutionException
	 */
	public void write(Element element) throws ExecutionException {

		try {
			
			// In this case the _callingElement should be (TupleInterface),
			// the interface method getElements(0,-1).
			TupleInterface ti = (TupleInterface)_callingElement;
			TupleElementInterface[] tuples = ti.getElements(0, -1);
			
			// For context type 0 the tuple elements are completed
			// with placeholders for missing levels
			if (_olapDataSetInterface.getContextType() == 0) {
				
				// Only do this when there is at least one tuple element
				if (tuples.length > 0) {
					// The length check keeps an empty tuple empty. Without it, every axis level
					// would receive a placeholder.
					tuples = getModifiedElements(ti);
				}
			}
			
			// One Member element is written per tuple element, in array order. All of them share
			// the collections passed along, so what each records is seen by the next.
			for (int idx=0; idx < tuples.length; idx++) {
				
				// Do the actual memberElement output and collection
				writeSubElement(element, Member.NODE_NAME, Member.class, tuples[idx], 
								_olapDataSetInterface, _usedDimensionsSet, _usedLevelsSet, 
								_usedMembersSet, _measureDocElements, _membersMap, _levelsMap);	
			}
		}
		catch (OLAPException e) {

			Logger.error(IQDataServicesResourceBundle.getStringResource("Tuple.write.OLAPException.txt"), this, e);
			throw new ExecutionException(e,IQDataServicesResourceBundle.getStringResource("Tuple.write.OLAPException.txt"));
		}	
	}
	
	
	/**
	 * Builds a new tuple holding one element per unique level name
	 * of the axis, inserting placeholder elements for levels that the
	 * given TupleInterface has no element for.
	 * @return TupleElementInterface[]
	 * @throws OLAPException
	 */
	private TupleElementInterface[] getModifiedElements (TupleInterface ti) throws OLAPException {
		
		// In this case the _callingElement should be (TupleInterface),
		// so return the Array of elements.
		TupleElementInterface[] tuples = ti.getElements(0, -1);
		TupleElement tei = null;

		AxisInterface ai = ti.getAxis();
		com.ralnoro.storage.olap.embedded.Tuple nt = new com.ralnoro.storage.olap.embedded.Tuple();
		
		// Let the new Tuple know what Axis it's part of.
		nt.setAxis(ai);
		
		// Fetch a list of all of the unique level names for this Axis
		String[] uniqueLevelNames = ai.getUniqueLevelNames();
		
		// tuplesIndex advances only when an original element is used, so it never passes idx.
		// Original elements must follow the order of the axis's unique level names, because an
		// element whose level is not met at its turn is never used. Example: levels [L1, L2, L3]
		// and elements [e1 at L1, e3 at L3] give [e1, placeholder "L2[]", e3].
		int tuplesIndex = 0;
		
		// The result always has exactly one entry per unique level name of the axis.
		TupleElementInterface[] teis = new TupleElementInterface[uniqueLevelNames.length];
		
		// Loop through each level Name
		for (int idx=0; idx < uniqueLevelNames.length; idx++) {
		
			// If the current index for the member List is beyond the last
			// element and we haven't made it all the way through our level
			// names yet, or the next level name doesn't match the level name
			// assigned to this index then we are missing a TupleElement
			// and need to supplant our own into the list.
			if (((tuplesIndex >= tuples.length) && (tuplesIndex < uniqueLevelNames.length)) ||
				!uniqueLevelNames[idx].equals(tuples[tuplesIndex].getUniqueLevelName())) {
				
				tei = new com.ralnoro.storage.olap.embedded.TupleElement();
				// Each missing level gets its own name, the level name plus "[]". The label is a
				// single space.
				tei.setName(uniqueLevelNames[idx] + "[]");
				tei.setLabel(" ");
				tei.setUniqueLevelName(uniqueLevelNames[idx]);
				
				// Set the Tuple related to our tuple element to be our modified tuple
				tei.setTuple(nt);
				
				// Set the reference
				teis[idx] = tei;
				
			}
			// No TupleElement had to be synthesized - the current TupleInterface's
			// TupleElement is used, wrapped in a TupleElement object.
			else {

				// Use a copy for our modified tuple so the original
				// tuple's element is left unchanged
				TupleElement modifiedTupleElement = new com.ralnoro.storage.olap.embedded.TupleElement(tuples[tuplesIndex++]);
				
				// Set the reference
				teis[idx] = modifiedTupleElement;
			}
			
			// Add the element to our modified tuple
			nt.addElement(idx, teis[idx]);

		}
		return teis;
	}
	
	
	
	/**
	 * Method accessor to retrieve the
	 * members.
	 * @return List
	 */
	public List getMembers() {
						
		return _members;

	}
}
