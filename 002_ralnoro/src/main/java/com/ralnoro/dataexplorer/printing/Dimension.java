package com.ralnoro.dataexplorer.printing;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.util.Logger;
import com.ralnoro.storage.olap.DimensionInterface;
import com.ralnoro.storage.olap.HierarchyInterface;
import com.ralnoro.storage.olap.LevelInterface;
import com.ralnoro.storage.olap.OLAPException;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The class used to contain the metadata for a DIMENSION element of the olap document. This class is populated from the contents of a
 * result set or read back from a DOM node.
 */
public class Dimension extends AbstractDataElement {
	/**
	 * Includes the Hierarchy's own toString, which is "null" before a hierarchy is set.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer("Dimension");
		buffer.append(":");
		buffer.append(" name=");
		buffer.append(getName());
		buffer.append(", label=");
		buffer.append(getLabel());
		buffer.append(", hierarchy=");
		buffer.append(getHierarchy());

		return buffer.toString();
	}

	///////////////////////////////////////////////////////////////////////////
	// Public Methods
	///////////////////////////////////////////////////////////////////////////
	/**
	 * Returns the label of this Dimension.
	 * 
	 * @return String which the encompassing style sheet may use in addition to the name.
	 */
	public String getLabel() {
		return _label;
	}

	/**
	 * Returns the name of this Dimension, as obtained by calling DimensionInterface.getName() when written.
	 * 
	 * @return String the single value which the encompassing style sheet uses to markup this Dimension.
	 */
	public String getName() {
		return _name;
	}

	/**
	 * Returns the hierarchy contained in this Dimension.
	 * 
	 * @return Hierarchy the single Hierarchy read for this Dimension.
	 */
	public Hierarchy getHierarchy() {
		return _hierarchy;
	}

	/**
	 * Sets the label of this Dimension.
	 * 
	 * @param label String which the encompassing style sheet should use in addition to the name.
	 */
	public void setLabel(String label) {
		_label = label;
	}

	/**
	 * Sets the name of this Dimension.
	 * 
	 * @param name String the single value to use to markup this Dimension in the encompassing style sheet.
	 */
	public void setName(String name) {
		_name = name;
	}

	/**
	 * Sets the hierarchy contained in this Dimension.
	 * 
	 * @param hierarchy the single Hierarchy contained in this Dimension.
	 */
	public void setHierarchy(Hierarchy hierarchy) {
		_hierarchy = hierarchy;
	}

	/**
	 * Read the single Hierarchy for this Dimension node, as well as the name and label attributes.
	 * 
	 * @see AbstractDataElement#read(org.w3c.dom.Node)
	 * @param elementNode we are reading from.
	 * @throws ExecutionException
	 */
	public void read(Node elementNode) throws ExecutionException {
		// Missing name or label attributes leave those fields null.
		Map attrs = readNodeAttributes(elementNode);
		setLabel((String) attrs.get(ATTRIBUTE_NAME_LABEL));
		setName((String) attrs.get(ATTRIBUTE_NAME_NAME));

		// Only the first Hierarchy element at any depth below this node is used, even if write
		// emitted several. Read expects at least one to exist.
		Hierarchy tmpHierarchy = (Hierarchy) readSubElement((Element) elementNode, "Hierarchy", Hierarchy.class);
		List members = tmpHierarchy.getMembers();
		String dimension = getName();
		// Attach the dimension name we just read as the dimension name of
		// all the members contained in the child Hierarchy.

		for (Iterator iter = members.iterator(); iter.hasNext();) {
			Member member = (Member) iter.next();
			// A dimension already set on a member is kept. Only members without one inherit this
			// Dimension's name, which may itself be null.
			if (member.getDimension() == null) {
				member.setDimension(dimension);
			}

		}

		setHierarchy(tmpHierarchy);
	}

	/**
	 * Write the current Dimension (as the embedded olap xml 'Dimension' node) data member instance to the passed in parent Document
	 * element. This includes a Hierarchy node for every hierarchy that has members.
	 * 
	 * @see AbstractDataElement#write(org.w3c.dom.Element)
	 * @param documentElement parent Document element for the current Dimension.
	 * @throws ExecutionException
	 */
	public void write(Element documentElement) throws ExecutionException {
		// _callingElement must be the DimensionInterface passed to writeSubElement.
		try {
			DimensionInterface dimension = (DimensionInterface) _callingElement;
			String uniqueName = dimension.getUniqueName();
			String name = dimension.getName();
			String label = dimension.getLabel();
			if (Logger.isDebugEnabled(this)) {
				Logger.debug("\tUniqueName: " + uniqueName, this);
				Logger.debug("\tName .....: " + name, this);
				Logger.debug("\tLabel ....: " + label, this);
			}
			// Set the attributes.
			documentElement.setAttribute(ATTRIBUTE_NAME_NAME, name);
			documentElement.setAttribute(ATTRIBUTE_NAME_LABEL, label);

			// Populate a EMBEDDED XML Hierarchy class instance from each OLAP result
			// set hierarchy instance.
			HierarchyInterface[] hierarchies = dimension.getHierarchies();
			for (int i = 0; i < hierarchies.length; ++i) {
				HierarchyInterface tmpHierarchy = hierarchies[i];
				// Hierarchies without used members are left out entirely. A written Dimension can
				// therefore carry zero or several Hierarchy children.
				if (hasMembers(tmpHierarchy)) {
					// Write the current hierarchy to the passed in Element.
					writeSubElement(documentElement, "Hierarchy", Hierarchy.class, tmpHierarchy, _olapDataSetInterface,
					            _usedDimensionsSet, _usedLevelsSet, _usedMembersSet, _measureDocElements, _membersMap, _levelsMap);
				}

			}
		}// OLAPException
		catch (OLAPException olce) {
			Logger.error(IQDataServicesResourceBundle.getStringResource("Dimension.write.OLAPException.txt"), this, olce);
			throw new ExecutionException
			            ( olce, IQDataServicesResourceBundle .getStringResource("Dimension.write.OLAPException.txt"));
		}
	}

	/**
	 * for a hierarchy, return true only if members exist ; otherwise even hierarchy name is not written...
	 * 
	 * @param tmpHierarchy
	 * @return true for the measures hierarchy or if any of its levels has members
	 * @throws OLAPException
	 */
	private boolean hasMembers(HierarchyInterface tmpHierarchy) throws OLAPException {
		// The exact, case-sensitive name "Measures" is always written, whatever _levelsMap holds.
		if (tmpHierarchy.getName().equals("Measures")) {
			return true;
		}
		LevelInterface[] levels = tmpHierarchy.getLevels();
		for (int j = 0; j < levels.length; ++j) {
			LevelInterface tmpLevel = levels[j];
			String levelUniqueName = tmpLevel.getUniqueName();
			// _levelsMap maps a level unique name to a List. A level that is present but maps to
			// an empty list counts as having no members.
			if (_levelsMap.containsKey(levelUniqueName)) {
				List membersList = (List) _levelsMap.get(levelUniqueName);
				// current hierarchy has members
				if (!membersList.isEmpty()) {
					return true;
				}
			}
		}
		// all levels, doesn't have any members
		return false;
	}

	///////////////////////////////////////////////////////////////////////////
	// Public Static Class Constants
	///////////////////////////////////////////////////////////////////////////
	/**
	 * The name of this XML data element as used in the DOM.
	 */
	public static final String NODE_NAME = "Dimension";

	///////////////////////////////////////////////////////////////////////////
	// Public Class Variables
	///////////////////////////////////////////////////////////////////////////
	/**
	 * A label for this Dimension if any.
	 */
	private String _label = null;
	/**
	 * The name of this Dimension if any.
	 */
	private String _name = null;
	/**
	 * The sub-element of this current DIMENSION. This field will have only one HIERARCHY.
	 */
	private Hierarchy _hierarchy = null;
}
