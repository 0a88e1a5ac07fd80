package com.ralnoro.dataexplorer.printing;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.util.Logger;
import com.ralnoro.storage.olap.OLAPDataSetInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The base class for all olap data elements including olap metadata. This class defines the major methods used by subordinate classes to
 * read and write individual data elements. The subordinate classes are responsible for explicitly reading and writing their own DOM nodes.
 */
public abstract class AbstractDataElement {
	/**
	 * Required implementation of a method for reading the contents of a DOM object into the data member(s) of the class.
	 * 
	 * @param elementNode A DOM Node from which to read values and store these values in a class.
	 * @throws ExecutionException
	 */
	public abstract void read(Node elementNode) throws ExecutionException;

	/**
	 * Required implementation method for writing to a Document an Element representation of a data element.
	 * 
	 * @param documentElement The Element object to which our data should be written.
	 * @throws ExecutionException
	 */
	public abstract void write(Element documentElement) throws ExecutionException;

	/**
	 * This method is used by the writeSubElement(Element, String, Class, Object, OLAPDataSetInterface, Collection, Collection, Collection,
	 * Collection, Map, Map) method to indicate whether the Element filled by the write(Element) method should be appended to the passed in
	 * element. By default all elements are added by the writeSubElement method. If a subclass does not want its element to be
	 * automatically added, it should override this method and have it return false.
	 * 
	 * @return Boolean true if the write method should append the subclass's element to the passed in root element.
	 */
	protected boolean isWritable() {
		// Subclasses can clear _doWrite inside write(Element) to keep their element out of the
		// parent. writeSubElement reads this only after write has run, so the decision can depend
		// on what write found.
		return _doWrite;
	}

	/**
	 * Called to populate the class-level fields for reference by this class if needed. This gives the framework a way to populate the
	 * instance with whatever it knows about how the class was instantiated.
	 * 
	 * @param olapDataSetInterface The olap data set from which we are doing all our reading from.
	 * @param callingElement The olap object (for example an AxisInterface, DimensionInterface or HierarchyInterface) this element is
	 *        written from.
	 * @param usedDimensionsSet A collection containing all the Dimensions used by the current metadata result set.
	 * @param usedLevelsSet A collection containing all the Levels used by the current metadata result set.
	 * @param usedMembersSet A collection containing all the Members used by the current metadata result set.
	 * @param measureDocElements A collection containing all the measures found in the current metadata result set
	 * @param membersMap A map of member unique names lists. The key is the level unique name used by the member(s).
	 * @param levelsMap A map of member lists. The key is the level unique name.
	 */
	protected void populate(OLAPDataSetInterface olapDataSetInterface, Object callingElement, Collection usedDimensionsSet,
	            Collection usedLevelsSet, Collection usedMembersSet, Collection measureDocElements, Map membersMap, Map levelsMap) {
		// Only references are stored, so every element in one write pass shares the same
		// collections and maps. writeSubElement calls this before write, so write implementations
		// can rely on these fields being set.
		_olapDataSetInterface = olapDataSetInterface;
		_callingElement = callingElement;
		_usedDimensionsSet = usedDimensionsSet;
		_usedLevelsSet = usedLevelsSet;
		_usedMembersSet = usedMembersSet;
		_measureDocElements = measureDocElements;
		_membersMap = membersMap;
		_levelsMap = levelsMap;
	}

	/**
	 * Reads the specified child Element from the passed in Element and returns the newly created instance of the specified class. If the
	 * specified child Element does not exist, <b>null </b> is returned.
	 * 
	 * @param element An Element which should contain at least one child Element (of the specified name) from which to read some data
	 *        values.
	 * @param nodeName The name of the child Element to read from the passed in Element.
	 * @param elementClass The class to create and populate the new instance with.
	 * @return a New instance of the specified class with all its data members registered with values read from the child Element.
	 * @throws ExecutionException if the new instance could not successfully be created or populated. The exception will be caused by an
	 *         {@link InstantiationException} or an {@link IllegalAccessException}.
	 */
	public static AbstractDataElement readSubElement(Element element, String nodeName, Class elementClass)
	            throws ExecutionException {
		// Stays null when no matching element exists, and that null is what the caller gets back.
		AbstractDataElement data = null;

		// getElementsByTagName matches descendants at any depth in document order, not only direct
		// children. Only the first match is read and any later ones are ignored.
		NodeList nodes = element.getElementsByTagName(nodeName);

		if (nodes.getLength() > 0) {
			try {
				// The class needs an accessible no-argument constructor. Both reflection failures
				// are rethrown as ExecutionException, with nodeName as the message argument.
				data = (AbstractDataElement) elementClass.newInstance();
			} catch (InstantiationException subElemErr) {
				String[] args = { nodeName };
				throw new ExecutionException(
				            subElemErr,
				            IQDataServicesResourceBundle
				                        .getMessageString("AbstractDataElement.readSubElement.InstantiationException.fmt.txt", args));
			} catch (IllegalAccessException subElemErr) {
				String[] args = { nodeName };
				throw new ExecutionException(
				            subElemErr,
				            IQDataServicesResourceBundle
				                        .getMessageString("AbstractDataElement.readSubElement.IllegalAccessException.fmt.txt", args));
			}
			// read is reached only after instantiation succeeded, so data is non-null here.
			data.read(nodes.item(0));
		}
		return data;
	}

	/**
	 * Creates a child Element of the specified name and returns an instance of the specified class as a root object of the child Element.
	 * The new instance is populated and its 'write' method is called to fill the child Element.
	 * 
	 * @param element An Element object as the parent for the new child Element. This child will contain any sub nodes the newly created
	 *        class may create.
	 * @param nodeName The name to use for the new DOM node created under the new child Element.
	 * @param elementClass The class to create and populate the new instance with.
	 * @param other The olap object which will be used in the instance creation (instantiation).
	 * @param olapDataSetInterface The olap data set from which we are doing all our reading from.
	 * @param usedDimensionsSet A collection containing all the Dimensions used by the current metadata result set.
	 * @param usedLevelsSet A collection containing all the Levels used by the current metadata result set.
	 * @param usedMembersSet A collection containing all the Members used by the current metadata result set.
	 * @param measureDocElements A collection containing all the measures found in the current metadata result set
	 * @param membersMap A map of member unique names lists. The key is the level unique name used by the member(s).
	 * @param levelsMap A map of member lists. The key is the level unique name.
	 * @return A new instance of the specified class populated with the exact same values as the instance being written.
	 * @throws ExecutionException if the new instance could not successfully be created or populated. The exception will be caused by an
	 *         {@link InstantiationException} or an {@link IllegalAccessException}.
	 */
	public static AbstractDataElement writeSubElement(Element element, String nodeName, Class elementClass, Object other,
	            OLAPDataSetInterface olapDataSetInterface, Collection usedDimensionsSet, Collection usedLevelsSet,
	            Collection usedMembersSet, Collection measureDocElements, Map membersMap, Map levelsMap) throws ExecutionException {
		AbstractDataElement data = null;
		// Always create the element even if the subclass won't be written or
		// added to the existing element. Required so that sub-classes
		// will have a valid DOM Element object.
		Element childElement = element.getOwnerDocument().createElement(nodeName);

		// The class is instantiated before populate and write, and a failure here leaves the
		// parent element untouched.
		try {
			data = (AbstractDataElement) elementClass.newInstance();
		} catch (InstantiationException subElemErr) {
			String[] args = { nodeName };
			throw new ExecutionException(
			            subElemErr,
			            IQDataServicesResourceBundle
			                        .getMessageString("AbstractDataElement.writeSubElement.InstantiationException.fmt.txt", args));
		} catch (IllegalAccessException subElemErr) {
			String[] args = { nodeName };
			throw new ExecutionException(
			            subElemErr,
			            IQDataServicesResourceBundle
			                        .getMessageString("AbstractDataElement.writeSubElement.IllegalAccessException.fmt.txt", args));
		}
		// populate must come before write, because write implementations read _callingElement and
		// the shared sets and maps stored here.
		data.populate(olapDataSetInterface, other, usedDimensionsSet, usedLevelsSet, usedMembersSet, measureDocElements, membersMap,
		            levelsMap);

		// Allow our 'private' data object (or subclass) to load itself.
		data.write(childElement);
		// The instance is returned whether or not its element was appended. Its fields are filled
		// either way.
		if (data.isWritable()) {
			element.appendChild(childElement);
		}
		return data;
	}

	/**
	 * Reads every element named nodeName at any depth below node, in document order, each into a
	 * fresh instance. Same-named elements nested inside one another are all read. Returns an empty
	 * list when none match.
	 */
	public static List readSubElements(Element node, String nodeName, Class classname) throws ExecutionException {
		List subNodes = new ArrayList();

		NodeList nodes = node.getElementsByTagName(nodeName);
		for (int i = 0; i < nodes.getLength(); i++) {
			AbstractDataElement data = null;
			try {
				data = (AbstractDataElement) classname.newInstance();
			} catch (InstantiationException subElemErr) {
				String[] args = { nodeName };
				throw new ExecutionException(
				            subElemErr,
				            IQDataServicesResourceBundle
				                        .getMessageString("AbstractDataElement.readSubElements.InstantiationException.fmt.txt", args));
			} catch (IllegalAccessException subElemErr) {
				String[] args = { nodeName };
				throw new ExecutionException(
				            subElemErr,
				            IQDataServicesResourceBundle
				                        .getMessageString("AbstractDataElement.readSubElements.IllegalAccessException.fmt.txt", args));
			}
			data.read(nodes.item(i));

			subNodes.add(data);
		}
		return subNodes;
	}

	/**
	 * The node must be an Element, because DOM returns null attributes for other node types. A
	 * missing attribute is an absent key, so get on the map returns null.
	 */
	public static Map readNodeAttributes(Node node) {
		Map attributeMap = new HashMap();

		NamedNodeMap attributes = node.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Node attr = attributes.item(i);
			attributeMap.put(attr.getNodeName(), attr.getNodeValue());
		}
		return attributeMap;
	}

	/**
	 * Only the first child is examined. An empty element, or one whose first child is a comment,
	 * element or CDATA section (CDATA_SECTION_NODE, not TEXT_NODE), yields null and an error log.
	 */
	public static String readNodeText(Node node) {
		String value = null;

		// The child node must be of type Node.TEXT_NODE. Call its getNodeValue()
		// to get the value.
		Node valueNode = node.getFirstChild();
		if (valueNode != null && valueNode.getNodeType() == Node.TEXT_NODE) {
			value = valueNode.getNodeValue();
		} else {
			Logger.error("First child node wasn't a text node?", AbstractDataElement.class);
		}
		return value;
	}

	/**
	 * Unlike readSubElements, only direct children are considered, so same-named elements deeper
	 * down are skipped. Whitespace text children are named "#text" and never match an element
	 * name.
	 */
	public static List readNestedSubElements(Element element, String nodeName, Class classname) throws ExecutionException {
		List subNodes = new ArrayList();

		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeName().equals(nodeName)) {
				AbstractDataElement data = null;
				try {
					data = (AbstractDataElement) classname.newInstance();
				} catch (InstantiationException subElemErr) {
					String[] args = { nodeName };
					throw new ExecutionException(
					            subElemErr,
					            IQDataServicesResourceBundle
					                        .getMessageString(
					                                    "AbstractDataElement.readNestedSubElements.InstantiationException.fmt.txt",
					                                    args));
				} catch (IllegalAccessException subElemErr) {
					String[] args = { nodeName };
					throw new ExecutionException(
					            subElemErr,
					            IQDataServicesResourceBundle
					                        .getMessageString(
					                                    "AbstractDataElement.readNestedSubElements.IllegalAccessException.fmt.txt",
					                                    args));
				}
				// nodes.item(i) is the same node already held in node.
				data.read(nodes.item(i));

				subNodes.add(data);
			}
		}

		return subNodes;
	}

	///////////////////////////////////////////////////////////////////////////
	// Static Class Constants
	///////////////////////////////////////////////////////////////////////////
	// Common Attribute static class constants
	public static final String ATTRIBUTE_NAME_DEPTH = "depth";
	public static final String ATTRIBUTE_NAME_LABEL = "label";
	public static final String ATTRIBUTE_NAME_NAME = "name";
	public static final String ATTRIBUTE_NAME_TYPE = "type";
	// Specific Attribute static class constants
	public static final String ATTRIBUTE_NAME_DIMENSION = "dimension";
	public static final String ATTRIBUTE_NAME_DATAITEM = "dataitem";
	public static final String ATTRIBUTE_NAME_LEVEL = "level";
	public static final String ATTRIBUTE_NAME_VALUESCOUNT = "valuesCount";
	public static final String ATTRIBUTE_NAME_PARENTMEMBER = "parentMember";

	///////////////////////////////////////////////////////////////////////////
	// Protected Class Variables
	///////////////////////////////////////////////////////////////////////////
	protected OLAPDataSetInterface _olapDataSetInterface;
	/**
	 * Set only by populate, and null until it runs. Nothing here copies them.
	 */
	protected Collection _usedDimensionsSet;
	protected Collection _usedLevelsSet;
	protected Collection _usedMembersSet;
	protected Collection _measureDocElements;
	protected Map _membersMap;
	protected Map _levelsMap;
	protected Object _callingElement;
	// A boolean flag used to control whether a sub-element might not be output.
	protected boolean _doWrite = true;

}
