package com.ralnoro.dataexplorer.printing;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.util.Logger;
import com.ralnoro.storage.olap.DimensionInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleInterface;

import java.util.Collection;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class is used to represent an OLAP Data Set Member.
 */
public class Member extends AbstractDataElement {

	/**
	 * Tag name constant.
	 */
	public final static String NODE_NAME = "Member";
	
	/**
	 * Member name.
	 */
	private String _name = null;

	/**
	 * Member label.
	 */
	private String _label = null;
	
	/**
	 * OLAP Level.
	 */
	private String _level = null;
	
	/**
	 * Dimension associated with the member.
	 */
	private String _dimension = null;
	
	/**
	 * Member parent.
	 */
	private String _parentMember = null;
	
	/**
	 * Constructor for Member.
	 */
	public Member() {
		super();
	}

	/**
	 * Returns a String representation of this Member object.
	 * Useful for debugging.
	 * @return the formatted String.
	 */
    public String toString() {

        StringBuffer buffer = new StringBuffer();
        buffer.append(NODE_NAME);
        buffer.append(":");
        buffer.append(" name=");
        buffer.append(getName());
        buffer.append(", label=");
        buffer.append(getLabel());
        buffer.append(", level=");
        buffer.append(getLevel());
        buffer.append(", dimension=");
        buffer.append(getDimension());
        buffer.append(", parentMember=");
        buffer.append(getParentMember());

        return buffer.toString();

    }

	/**
	 * Returns a string representing a dimension.
	 * @return String
	 */
	public String getDimension() {
		return _dimension;
	}

	/**
	 * Returns a string representing the label.
	 * @return String
	 */
	public String getLabel() {
		return _label;
	}

	/**
	 * Returns a string representing the level description.
	 * @return String
	 */
	public String getLevel() {
		return _level;
	}

	/**
	 * Returns a string representing a name value.
	 * @return String
	 */
	public String getName() {
		return _name;
	}

	/**
	 * Sets the name of the dimension associated with this member.
	 * @param dimension.
	 */
	public void setDimension(String dimension) {
		_dimension = dimension;
	}

	/**
	 * Sets this member's label.
	 * @param label.
	 */
	public void setLabel(String label) {
		_label = label;
	}

	/**
	 * Sets this member's positional level.
	 * @param level.
	 */
	public void setLevel(String level) {
		_level = level;
	}

	/**
	 * Sets this member's name.
	 * @param unique.
	 */
	public void setName(String unique) {
		_name = unique;
	}

	/**
	 * Returns a string representing the parentMember value.
	 * @return String
	 */
	public String getParentMember() {
		return _parentMember;
	}

	/**
	 * Sets this parent member value.
	 * @param parentMember.
	 */
	public void setParentMember(String parentMember) {
		_parentMember = parentMember;
	}


	// Beginning of Abstract XMLSerializable implementations   
    /**
     * Parses the XML Node passed in and sets the Member's attributes accordingly.
     * @param Node.
     */
	public void read(Node node) {

        // Obtain a map of the Member attributes
        Map attrMap = AbstractDataElement.readNodeAttributes(node);

		// An attribute absent from the node comes back as null from the map, so the matching field
		// stays null instead of reading failing.
		setDimension((String) attrMap.get("dimension"));
		setLabel((String) attrMap.get("label"));
		setLevel((String) attrMap.get("level"));
		setName((String) attrMap.get("name"));
		setParentMember((String) attrMap.get("parentMember"));

		// The guard keeps toString from building its string when debug logging is off.
		if (Logger.isDebugEnabled(this)) {
			Logger.debug(toString(), this);
		}
	}

	/**
	 * Write a Member object out to a given Element object.
	 * @param element to write out to.
	 * @throws ExecutionException
	 */
	public void write(Element element) throws ExecutionException {

		// _callingElement must be a TupleElementInterface here; any other object fails the cast
		// with ClassCastException, which the OLAPException handler below does not catch.
		try {
			
			Document doc = element.getOwnerDocument();
			
			// The _callingElement in this case is a TupleElement
			TupleElementInterface tupleElement = (TupleElementInterface) _callingElement;
			
			// Obtain various attributes for this Member
			// This member's name
			String name = tupleElement.getName();
			String label = tupleElement.getLabel();
			String uniqueLevelName = tupleElement.getUniqueLevelName();
			
			// Get the Tuple related to this TupleElement
			TupleInterface tupleInterface = tupleElement.getTuple();

			// Get the DimensionInterface associated with this Member
			// based on the unique level name, then get its name.
			DimensionInterface dimension = (DimensionInterface) _membersMap.get(uniqueLevelName);
			// A unique level name with no entry in _membersMap leaves dimension null, and this
			// call then throws NullPointerException.
			String dimensionName = dimension.getName();

			// Dump out values for this level here
			if (Logger.isDebugEnabled(this)) {
				Logger.debug("\tTupleElement Name .............: " + name, this);
				Logger.debug("\tTupleElement Label ............: " + label, this);
				Logger.debug("\tTupleElement Unique Level Name : " + uniqueLevelName, this);
				Logger.debug("\tTupleElement Dimension Name ...: " + dimensionName, this);
			}
			
			// These attributes must be set before containsName below, because it reads the name
			// back from element.
			element.setAttribute("dimension", dimensionName);
			element.setAttribute("label", label);
			element.setAttribute("name", name);
			
			// This cares about the name (which is unique) so if two members
			// have the same label and different names we're OK
			String levelUniqueName = tupleElement.getUniqueLevelName();
			
			// Get the LevelMembersList based on the uniquelevelname
			LevelMembersList lml = (LevelMembersList) _levelsMap.get(levelUniqueName);
			
			// If we don't have an entry for this levelname yet then we'll need
			// to create a new LevelMembersList and add it to the _levelsMap.
			if (lml == null) {
				// The list is created for the first member seen at a level and keeps that member's
				// tuple element index.
				lml = new LevelMembersList(tupleElement.getTupleElementIndex());
				_levelsMap.put(levelUniqueName, lml);
			}

			// Add this Tuple to the LevelMembersList so that we can keep
			// track of the Tuple associated with this Member
			lml.addPassedTuple(tupleInterface);

			// Adjust the internal current pointer if necessary
			lml.checkResetCurrentPointer();
			
			// Check to see if this Member's name is in this LevelMembersList
			int positionInList = lml.containsName(element.getAttribute("name"));
			
			// It's not there so go ahead and insert it
			if (positionInList == -1) {
				lml.insertRightOfCurrent(element);
			}
			 
			// It is already in the list, so let the list decide whether
			// to insert it and update its position
			else { 
				lml.insertIfLeftAndUpdate(element, positionInList);
			}
			
			// Check to see if this is a Measure - in which case
			// it needs to get added to our Measures Tag.
			if (dimensionName.equals("Measures")) {
				
				// Measures are matched by name only. A measure met in many tuples is added once,
				// and the same name under a different label adds nothing.
				boolean addMeasure = true;
				
				// Make sure we do not have a duplicate entry in our
				// measures list.
				for (Element e : (Collection<Element>) _measureDocElements) { 
				
					// If we find the Measure in our List...
					if (e.getAttribute("name").equals(name)) {

						addMeasure = false;
					}
				}
				
				// The Member specified was not found in the list of
				// measures so add it
				if (addMeasure) {
			
					// A separate element is built because Members.write appends the entries of
					// _measureDocElements directly, and a DOM node appended elsewhere leaves its
					// old parent. Reusing element would move it out of this tuple.
					Element measureAttributeElement = doc.createElement(NODE_NAME);
							
					measureAttributeElement.setAttribute("dimension", dimensionName);
					measureAttributeElement.setAttribute("label", label);
					measureAttributeElement.setAttribute("name", name);
							
					_measureDocElements.add(measureAttributeElement);
								
				}
			}
			
			_usedDimensionsSet.add(dimension);
			
			// The unlocked contains check skips the lock when the level is already recorded. Only
			// the add runs while holding the set.
			if (!_usedLevelsSet.contains(tupleElement.getUniqueLevelName())) {
				synchronized(_usedLevelsSet) {
					_usedLevelsSet.add(tupleElement.getUniqueLevelName());
				}
			}
			
			// Placeholder elements from Tuple.getModifiedElements have names ending in "[]", so
			// they are recorded apart from real member names.
			if (!_usedMembersSet.contains(tupleElement.getName())) {
				synchronized(_usedMembersSet) {
					_usedMembersSet.add(tupleElement.getName());
				}
			}
		} catch (OLAPException e) {
			
			// The same resource text is logged and passed to the ExecutionException along with the
			// OLAPException.
			Logger.error(IQDataServicesResourceBundle.getStringResource("Member.write.OLAPException.txt"), this, e);
			throw new ExecutionException(e,IQDataServicesResourceBundle.getStringResource("Member.write.OLAPException.txt"));
			
		}
	}
}
