package com.ralnoro.dataexplorer.printing;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.util.Logger;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPException;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Axis extends AbstractDataElement {

	public String getType() {
		return _type;
	}

	public void setType(String type) {
		_type = type;
	}

	public List getTuples() {
		return _tupleList;
	}

	public void setTuples(List tupleList) {
		_tupleList = tupleList;
	}

	public void read(Node axisNode) throws ExecutionException {
		Map attrs = readNodeAttributes(axisNode);
		// Axis nodes carry an attribute called 'type', get its value.
		String type = (String) attrs.get(ATTRIBUTE_NAME_TYPE);

		boolean isDebug = Logger.isDebugEnabled(this);
		if (isDebug) {
			StringBuffer buffer = new StringBuffer("Axis ");
			buffer.append(ATTRIBUTE_NAME_TYPE);
			buffer.append("=");
			buffer.append(type);
			Logger.debug(buffer.toString(), this);
		}

		// A missing or empty type defaults to the column axis, so getType is never null after
		// read. Axes files such nodes under COLUMN_AXIS.
		if (type == null || type.length() == 0) {
			type = Axis.COLUMN_AXIS;
			if (isDebug) {
				StringBuffer buffer = new StringBuffer("change to=");
				buffer.append(type);
				Logger.debug(buffer.toString(), this);
			}

		}
		// The first "Tuples" element at any depth below axisNode supplies the tuple list. Read
		// expects that element to exist.
		setType(type);

		// Tuples is the name of the only sub-node we know about for the current
		// Axis node, read its corresponding very own object (Tuples instance).
		Tuples tuples = (Tuples) readSubElement((Element) axisNode, "Tuples", Tuples.class);
		// Extract the list of tuples contained in this Axis.
		setTuples(tuples.getTupleList());
	}

	/**
	 * _callingElement must be the AxisInterface passed to writeSubElement. Axis number -1 becomes
	 * SliceAxis, 0 becomes ColumnAxis and 1 becomes RowAxis. Any other number is logged, thrown as
	 * OLAPException and rewrapped below as ExecutionException.
	 */
	public void write(Element documentElement) throws ExecutionException {

		try {
			AxisInterface axis = (AxisInterface) _callingElement;
			// Set up the type of axis.
			int axisNumber = axis.getAxisNumber();
			String typeStr = null;
			switch (axisNumber) {
				case -1:
					typeStr = SLICE_AXIS;
					break;
				case 0: // X_AXIS
					typeStr = COLUMN_AXIS;
					break;
				case 1: // Y_AXIS
					typeStr = ROW_AXIS;
					break;
				default:
					String argArray[] = { new Integer(axisNumber).toString(), axis.toString() };
					String err = IQDataServicesResourceBundle.getMessageString("Axis.write.Default.fmt.txt", argArray);
					Logger.error(err, this);
					throw new OLAPException(err);
			}
			if (Logger.isDebugEnabled(this)) {
				StringBuffer buffer = new StringBuffer("Axis Type : ");
				buffer.append(typeStr);
				Logger.debug(buffer.toString(), this);
			}
			// These type strings are what read later gets back from the type attribute.
			documentElement.setAttribute(ATTRIBUTE_NAME_TYPE, typeStr);
			// Always write our 'children', the single 'Tuples' child. We need to write the sub-elements of the current Axis node.
			writeSubElement(documentElement, "Tuples", Tuples.class, axis, _olapDataSetInterface, _usedDimensionsSet, _usedLevelsSet,
			            _usedMembersSet, _measureDocElements, _membersMap, _levelsMap);
		} catch (OLAPException olce) {
			Logger.error(IQDataServicesResourceBundle.getStringResource("Axis.write.OLAPException.txt"), this, olce);
			throw new ExecutionException
			            ( olce, IQDataServicesResourceBundle .getStringResource("Axis.write.OLAPException.txt"));
		}

	}

	///////////////////////////////////////////////////////////////////////////
	// Static Class Static Constants
	///////////////////////////////////////////////////////////////////////////
	public static final String NODE_NAME = "Axis";

	/**
	 * These values appear in the XML type attribute and also serve as the keys that Axes.getAxis
	 * looks up.
	 */
	public static final String COLUMN_AXIS = "ColumnAxis";
	public static final String ROW_AXIS = "RowAxis";
	public static final String SLICE_AXIS = "SliceAxis";

	///////////////////////////////////////////////////////////////////////////
	// Class Member Variables
	///////////////////////////////////////////////////////////////////////////
	private String _type = null;
	// The list of tupleContent lists which represent the 'Tuples' sub-node
	// of an Axis node.
	private List _tupleList = null;
}
