package com.ralnoro.dataexplorer.printing;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.util.Logger;
import com.ralnoro.storage.olap.HierarchyInterface;
import com.ralnoro.storage.olap.OLAPException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The hierarchy class contains lists of levels and members
 */
public class Hierarchy extends AbstractDataElement
{

    /**
     * The node that holds children nodes with information about members.
     */
    public static final String NODE_NAME = "Hierarchy";

    /**
     * The label for an OLAP object (dimension, hierarchy, level, etc...).
     */
    private String _label = null;

    /**
     * The name for an OLAP object (dimension, hierarchy, level, etc...).
     */
    private String _name = null;

    /**
     * The list that holds all the different levels in the hierarchy
     */
    private List _levelList = null;

    /**
     * The map that holds levels, with their name as the key
     */
    private Map _levelNameMap = new HashMap();

    /**
     * The map that holds level names, with their depth as the key
     */
    private Map _levelDepthMap = new HashMap();

    /**
     * The list that holds all the different members in the hierarchy.
     */
    private List _memberList = null;

    /**
     * The map that holds members, with their level as the key (and each level will point to a map that have members with the name as key)
     * <p> This map always allow only one instance of each member. If more the one member with the same name, just the last one
     * read is the one that is used.
     */
    private Map _memberMap = new HashMap();

    /**
     * Get the list of all the levels defined on the hierarchy
     * 
     * @return List A list of the defined levels on the hierarchy
     */
    public List getLevels()
    {
        return _levelList;
    }

    /**
     * Get the list of all the members defined on the hierarchy
     * 
     * @return List A list of the defined members on the hierarchy
     */
    public List getMembers()
    {
        return _memberList;
    }

    /**
     * Get the label for an OLAP object (dimension, hierarchy, level, etc...)
     * 
     * @return String A label for the object
     */
    public String getLabel()
    {
        return _label;
    }

    /**
     * Get the name for an OLAP object (dimension, hierarchy, level, etc...)
     * 
     * @return String A name of the object
     */
    public String getName()
    {
        return _name;
    }

    /**
     * This method is called by the read method to populate the list of levels.
     * 
     * @param l
     *            The list of all the levels defined on the hierarchy
     */
    public void setLevels(List l)
    {
        _levelList = l;
    }

    /**
     * This method is called by the read method to populate the list of members.
     * 
     * @param l
     *            The list of all the members defined on the hierarchy
     */
    public void setMembers(List l)
    {
        _memberList = l;
    }

    /**
     * Get a member
     * 
     * @param memberName
     *            The name of the member to get
     * 
     * @return Member The member that was found
     */
    public Member retrieveMember(String memberName)
    {
        // This is a linear scan across the members of every level, and the first member whose name
        // matches wins. It returns null when nothing matches. Members must have been set first,
        // because a null list throws NullPointerException.
        List list = getMembers();
        Member member = null;

        // Search the correct member in the list.
        Iterator it = list.iterator();
        Member m = null;
        while (it.hasNext() && (member == null))
        {
            m = (Member) it.next();

            if (m.getName().equals(memberName))
            {
                member = m;
            }
        }

        return member;
    }

    /**
     * This method is called by the read method to set the label for an OLAP object (dimension, hierarchy, level, etc...)
     * 
     * @param label
     *            The label for an OLAP object
     */
    public void setLabel(String label)
    {
        _label = label;
    }

    /**
     * This method is called by the read method to set name for an OLAP object (dimension, hierarchy, level, etc...)
     * 
     * @param name
     *            The name for an OLAP object
     */
    public void setName(String name)
    {
        _name = name;
    }

    /**
     * A level name absent from the levels read throws NullPointerException. A member unknown in a
     * known level returns null. When two members share a name within a level, the last one read is
     * returned.
     */
    public Member getMember(String levelName, String memberName)
    {
        Member member = (Member) (((Map) _memberMap.get(levelName)).get(memberName));
        return member;
    }

    /**
     * This resolves depth to level name to member map. A depth with no level makes both lookups
     * return null, which then throws NullPointerException.
     */
    public Member getMember(int depth, String memberName)
    {
        Member member = (Member) (((Map) _memberMap.get(_levelDepthMap.get(new Integer(depth)))).get(memberName));
        return member;
    }

    public Level getLevel(String levelName)
    {
        return (Level) _levelNameMap.get(levelName);
    }

    public Level getLevel(int levelDepth)
    {
        // An unknown depth yields a null name, and the lookup then returns null.
        return getLevel((String) _levelDepthMap.get(new Integer(levelDepth)));
    }

    /**
     * The read method to read all the children nodes of the hierarchy node
     * 
     * @param node
     *            The node that contain the information of the hierarchy
     */
    public void read(Node node) throws ExecutionException
    {
        Map attrMap = readNodeAttributes(node);
        setLabel((String) attrMap.get("label"));
        setName((String) attrMap.get("name"));
        // Levels must be read before members, because the per-level member maps below are created
        // from the level names.
        setLevels(((Levels) readSubElement((Element) node, Levels.NODE_NAME, Levels.class)).getLevels());
        setMembers(((Members) readSubElement((Element) node, "Members", Members.class)).getMembers());

        // There is a map for each level, holding the members that belong to it.
        // The key in each map used is the member name
        // Initialize member map
        for (Iterator it = getLevels().iterator(); it.hasNext();)
        {
            Level level = (Level) it.next();
            _levelNameMap.put(level.getName(), level);
            // If two levels share a depth, the later one replaces the earlier in the depth map.
            _levelDepthMap.put(new Integer(level.getDepth()), level.getName());

            // A repeated level name replaces its member map with a new empty one.
            _memberMap.put(level.getName(), new HashMap());
        }

        for (Iterator it = getMembers().iterator(); it.hasNext();)
        {
            Member member = (Member) it.next();
            // Each member's level must be one of the levels read above, otherwise the put throws
            // NullPointerException.
            String levelName = member.getLevel();
            String name = member.getName();
            ((Map) _memberMap.get(levelName)).put(name, member);
        }

    }

    /**
     * The write method to write all the children nodes of the hierarchy node
     * 
     * @param hierarchyElement
     *            The element that will contain the information of the hierarchy
     */
    public void write(Element hierarchyElement) throws ExecutionException
    {
        try
        {
            // _callingElement must be a HierarchyInterface, otherwise this throws
            // ClassCastException.
            HierarchyInterface hier = (HierarchyInterface) _callingElement;

            String uniqueName = hier.getUniqueName();
            String name = hier.getName();
            String label = hier.getLabel();

            if (Logger.isDebugEnabled(this))
            {
                Logger.debug("\tUniqueName : " + uniqueName, this);
                Logger.debug("\tName ......: " + name, this);
                Logger.debug("\tLabel .....: " + label, this);
            }

            // Write attributes
            hierarchyElement.setAttribute("name", name);
            hierarchyElement.setAttribute("label", label);

            // Write subElements
            writeSubElement(hierarchyElement, Levels.NODE_NAME, Levels.class, hier, _olapDataSetInterface, _usedDimensionsSet, _usedLevelsSet, _usedMembersSet, _measureDocElements, _membersMap, _levelsMap);

            // Levels is written before Members. hier is passed as the calling element so that both
            // children can cast it.
            writeSubElement(hierarchyElement, "Members", Members.class, hier, _olapDataSetInterface, _usedDimensionsSet, _usedLevelsSet, _usedMembersSet, _measureDocElements, _membersMap, _levelsMap);
        }
        catch (OLAPException e)
        {
            Logger.error(IQDataServicesResourceBundle.getStringResource("Hierarchy.write.OLAPException.txt"), this, e);
            throw new ExecutionException(e, IQDataServicesResourceBundle.getStringResource("Hierarchy.write.OLAPException.txt"));
        }
    }

    /**
     * Method to read the hierarchy in a String form
     */
    public String toString()
    {
        StringBuffer buff = new StringBuffer(NODE_NAME);
        buff.append(":").append(" name=").append(this.getName());
        buff.append(", label=").append(this.getLabel());
        buff.append("\n\tlevelList=").append(_levelList);
        buff.append("\n\tlevelNameMap=").append(_levelNameMap);
        buff.append("\n\tlevelDepthMap=").append(_levelDepthMap);
        buff.append("\n\tmemberList=").append(_memberList);
        buff.append("\n\tmemberMap=").append(_memberMap);

        return buff.toString();
    }


}
