package com.ralnoro.dataexplorer.printing;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.util.Logger;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Axes extends AbstractDataElement {

	/**
	 * Keys are the type strings from Axis, such as Axis.COLUMN_AXIS. An unknown or unread type
	 * returns null.
	 */
	public Axis getAxis(String axisType) {
		return (Axis) _axisMap.get(axisType);
	}

	public void read(Node axesNode) throws ExecutionException {
		// Always read our 'children', the single top 'Axis' children. We need to read the sub-elements of the current Axes node.
		for (Iterator iter = readSubElements((Element) axesNode, "Axis", Axis.class).iterator(); iter.hasNext();) {
			Axis axis = (Axis) iter.next();
			// When two Axis nodes share a type, the later one replaces the earlier in the map.
			_axisMap.put(axis.getType(), axis);
		}
	}

	public void write(Element documentElement) throws ExecutionException {
		try {
			// Each returned axis becomes one Axis child, in array order. An OLAPException from the
			// metadata is logged and rethrown below as ExecutionException.
			AxisInterface[] axesArray = _olapDataSetInterface.getResultSetMetadata().getAxes(0, -1);
			for (int i = 0; i < axesArray.length; ++i) {
				// Always write our 'children', the single top 'Axis' children. We need to write the sub-elements of the current Axes node.
				AxisInterface tmpAxis = axesArray[i];
				writeSubElement(documentElement, "Axis", Axis.class, tmpAxis, _olapDataSetInterface, _usedDimensionsSet, _usedLevelsSet,
				            _usedMembersSet, _measureDocElements, _membersMap, _levelsMap);
			}
		} catch (OLAPException olce) {
			Logger.error("Exception writing XML trying to write axes.", this, olce);
			throw new ExecutionException
			            (olce, IQDataServicesResourceBundle .getStringResource("Axes.write.OLAPException.txt"));
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// Static Class Static Constants
	///////////////////////////////////////////////////////////////////////////
	public static final String NODE_NAME = "Axes";

	///////////////////////////////////////////////////////////////////////////
	// Class Member Variables
	///////////////////////////////////////////////////////////////////////////
	private Map _axisMap = new HashMap();
}
