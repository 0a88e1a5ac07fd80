package com.ralnoro.dataexplorer.printing;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.util.Logger;
import com.ralnoro.storage.olap.DimensionInterface;
import com.ralnoro.storage.olap.OLAPException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The container class for embedded olap DIMENSION nodes. The container class has no (documented, public) public facing attributes.
 */
public class Dimensions extends AbstractDataElement {

	public Dimension getDimension(String name) {
		return (Dimension) _dimensionMap.get(name);
	}

	/**
	 * The set is copied first so the shared _usedDimensionsSet is not reordered. Sorting gives a
	 * stable output order whatever the set's iteration order.
	 */
	private DimensionInterface[] getDimensions() throws OLAPException {
		List allDimensionsList = new ArrayList(_usedDimensionsSet);
		// Sort the used dimensions by unique name.
		Collections.sort(allDimensionsList, new Comparator() {
			public int compare(Object o1, Object o2) {
				DimensionInterface a = (DimensionInterface) o1;
				DimensionInterface b = (DimensionInterface) o2;

				int compareValue = 0;
				try {
					compareValue = a.getUniqueName().compareTo(b.getUniqueName());
				} catch (OLAPException oe) {
					// If a unique name cannot be read, the pair compares as 0. Collections.sort is
					// stable, so such pairs keep their order from the copy.
					Logger.error(oe.getLocalizedMessage(), this, oe);
				}
				return compareValue;
			}

		});

		// The zero-length array only fixes the runtime type, and toArray allocates one of the
		// right size.
		DimensionInterface[] sortedArray = (DimensionInterface[]) allDimensionsList.toArray(new DimensionInterface[0]);
		return sortedArray;
	}

	/**
	 * Read only Dimension instances into this Dimensions class instance. Since there are only Dimension sub-elements allowed within a
	 * Dimensions node, no other child nodes besides this one are processed.
	 * 
	 * @see AbstractDataElement#read
	 * @param elementNode we are reading from.
	 * @throws ExecutionException
	 */
	public void read(Node elementNode) throws ExecutionException {
		// readSubElements matches at any depth, so Dimension elements nested below other children
		// are included too.
		List tmp = readSubElements((Element) elementNode, "Dimension", Dimension.class);

		// Keep the dimensions in a map keyed by name for fast lookup.
		// Similar logic is used in Axes class.
		for (Iterator iter = tmp.iterator(); iter.hasNext();) {
			Dimension dimension = (Dimension) iter.next();
			// Keyed by the name attribute. A repeated name keeps the last Dimension read, and a
			// missing name is stored under a null key.
			_dimensionMap.put(dimension.getName(), dimension);
		}
	}

	/**
	 * Write a 'Dimension' node for each used dimension, sorted by unique name.
	 * 
	 * @see AbstractDataElement#write(org.w3c.dom.Element)
	 * @param documentElement
	 * @throws ExecutionException
	 */
	public void write(Element documentElement) throws ExecutionException {
		try {
			DimensionInterface[] dimensionInterfaces = this.getDimensions();
			for (int i = 0; i < dimensionInterfaces.length; ++i) {
				DimensionInterface tmpDim = dimensionInterfaces[i];

				// Dimension.NODE_NAME is "Dimension", the same tag that read looks for.
				writeSubElement(documentElement, Dimension.NODE_NAME, Dimension.class, tmpDim, _olapDataSetInterface, _usedDimensionsSet,
				            _usedLevelsSet, _usedMembersSet, _measureDocElements, _membersMap, _levelsMap);
			}
		} catch (OLAPException olce) {
			Logger.error(IQDataServicesResourceBundle.getStringResource("Dimensions.write.OLAPException.txt"), this, olce);
			throw new ExecutionException
			            ( olce, IQDataServicesResourceBundle .getStringResource("Dimensions.write.OLAPException.txt"));
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// Static Class Constants
	///////////////////////////////////////////////////////////////////////////
	public static final String NODE_NAME = "Dimensions";

	///////////////////////////////////////////////////////////////////////////
	// Class Member Variables
	///////////////////////////////////////////////////////////////////////////
	/**
	 * The direct Dimension node children of this Dimensions node.
	 */
	private Map _dimensionMap = new HashMap();
}
