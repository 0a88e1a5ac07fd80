package com.ralnoro.dataexplorer.printing;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.util.Logger;
import com.ralnoro.storage.olap.HierarchyInterface;
import com.ralnoro.storage.olap.LevelInterface;
import com.ralnoro.storage.olap.OLAPException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class is used to represent OlapDataSet Members.
 */
public class Members extends AbstractDataElement {
	
	/**
	 * Tag name.
	 */
	public final static String NODE_NAME = "Members";  
	
	
	/**
	 * List of XMLSerializable objects.
	 */
	private List _memberList = null;
	
	/**
	 * The map is used to hold a "cached text" representation
	 * of the Member structure list returned from a call to
	 * retrieveMemberMap().
	 */
	private Map _memberMap = new HashMap();
	
	
	/**
	 * Constructor for Members.
	 */
	public Members() {
		super();

	}

	/**
	 * Retrieve the current member list of XMLSerializable objects.
	 * @return List
	 */
	public List getMembers() {

		return (_memberList);
	}

	/**
	 * Set the member list to a List of XMLSerializable objects.
	 * @param members
	 */
	public void setMembers(List members) {

		_memberList = members;
	}
	
    /**
     * Retrieve the map using the member names as the key.
     * @return Map
     */
    public Map retrieveMemberMap() {

        // The same map object is cleared and refilled on each call, so a map returned earlier
        // changes with the next call.
        _memberMap.clear();

        // getMembers is null until read or setMembers has run, and iterating it would then throw
        // NullPointerException.
        List list = getMembers();
        Iterator iterator = list.iterator();
        
        String level;
        Member tmpMember;
        
        while (iterator.hasNext()) {

            tmpMember = (Member) iterator.next();
            level = tmpMember.getName();
            
            // The key is the member name, despite the variable name. A later Member with the same
            // name replaces an earlier one.
            _memberMap.put(level, tmpMember);
        }

        return (_memberMap);

    }


	/* Beginning of abstract XMLSerializable implementation */

	/**  
     * Parses the XML node in order to create nested objects 
     * that implement the XMLSerializable interface.
     * @param Node.
     * @throws ExecutionException
     */
	public void read(Node node) throws ExecutionException {

 		setMembers(AbstractDataElement.readSubElements((Element)node, Member.NODE_NAME, Member.class));
	}

	/**
	 * Write out Members objects.
	 * @throws ExecutionException
	 */
	public void write(Element element) throws ExecutionException {

		try {

			// In this case the _callingElement is HierarchyInterface
			HierarchyInterface hi = (HierarchyInterface) _callingElement;
			// Measures members come from _measureDocElements and other levels from _levelsMap,
			// both filled by Member.write. Only members collected before this call appear.
			LevelInterface[] levels = hi.getLevels();
			
			// Measures is a special case and has to be treated separately.
			if (hi.getName().equals("Measures")) {
				
				// _measureDocElements should contain the Measure Member that has
				// been collected up thus far, so we simply need to write it out
				// to the Document.
				for (Element e : (Collection<Element>) _measureDocElements) {
					
						
						// Set the level attribute, then actually write out
						// this Level to the XML Document
						e.setAttribute("level", "MeasuresLevel");
						// The collected element itself is appended, not a copy, so writing a
						// second Measures hierarchy would move these nodes rather than duplicate
						// them.
						element.appendChild(e);
				}
			}
			else {
				
				// Iterate through all of this hierarchy's levels
                for (int idx=0; idx < levels.length; idx++) {

                    LevelInterface tmpLevel = levels[idx];
                    
                    // A level with no entry in _levelsMap had no member written by Member.write
                    // and produces no output.
                    String uniqueString = tmpLevel.getUniqueName();

                    // Now check our collection of LevelMembersList objects
                    // to see if we've written anything out for this level.
                    if (_levelsMap.containsKey(uniqueString)) {

                        // The LevelMembersList stored by Member.write is read here as a plain List
                        // of member Elements, in the order it holds them.
                        List levelMembersList = (List) _levelsMap.get(uniqueString);
                        
                        
                        // cloneNode(false) copies the element and its attributes but no child
                        // nodes. That is enough because Member.write only sets attributes.
                        for (Element el : (List<Element>) levelMembersList) {

    						// must CLONE the node else it gets dropped from the map
                            Element clonedElement = (Element)el.cloneNode(false);
                            
                            // Set the level attribute, then actually write out
                            // this Level to the XML Document
                            clonedElement.setAttribute("level", tmpLevel.getName());
    						
                            // Write out this member
    						element.appendChild(clonedElement);
                        }
                    }
                }
			}
		}
		catch (OLAPException e) {

			Logger.error(IQDataServicesResourceBundle.getStringResource("Members.write.OLAPException.txt"), this, e);
			throw new ExecutionException(e,IQDataServicesResourceBundle.getStringResource("Members.write.OLAPException.txt"));
		}
	}
}
