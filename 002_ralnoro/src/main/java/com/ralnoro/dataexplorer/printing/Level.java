package com.ralnoro.dataexplorer.printing;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.util.Logger;
import com.ralnoro.storage.olap.LevelInterface;
import com.ralnoro.storage.olap.OLAPException;

import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Represents a level in a dimension, with its name, label, depth, SASFormat and
 * type.
 */
public class Level extends AbstractDataElement
{
    /**
     * This represents the NODE_NAME of the xml element.
     */
    public static final String NODE_NAME = "Level";

    /**
     * The depth of a level.
     */
    private int _depth = 0;

    /**
     * The label for this level.
     */
    private String _label = null;

    /**
     * The name of this level.
     */
    private String _name = null;

    /**
     * The unique name of this level.
     */
    private String _uniqueName;

    /**
     * Returns the depth attribute for the Level
     * 
     * @return The level's depth.
     */
    public int getDepth()
    {
        return _depth;
    }

    /**
     * Returns the label attribute for the Level
     * 
     * @return The level's label
     */
    public String getLabel()
    {
        return _label;
    }

    /**
     * Returns the name attribute for the Level
     * 
     * @return The level's name
     */
    public String getName()
    {
        return _name;
    }

    /**
     * This method is called by the read method to set the depth of the level
     * 
     * @param depth
     *            The depth of a level
     */
    public void setDepth(int depth)
    {
        _depth = depth;
    }

    /**
     * This method is called by the read method to set the label of the level
     * 
     * @param label
     *            The label of a level
     */
    public void setLabel(String label)
    {
        _label = label;
    }

    /**
     * This method is called by the read method to set the name of the level
     * 
     * @param name
     *            The name of a level
     */
    public void setName(String name)
    {
        _name = name;
    }

    /**
     * This method reads the level node and define level properties according
     * with attribute found
     * 
     * @param node
     *            The node of the level
     */
    public void read(Node node)
    {
        Map attrMap = readNodeAttributes(node);
        // The depth attribute is required. A missing value makes new Integer(null) throw
        // NumberFormatException, and the result is unboxed to int.
        setDepth(new Integer((String) attrMap.get("depth")));
        setLabel((String) attrMap.get("label"));
        setName((String) attrMap.get("name"));
    }

    /**
     * Method to read the level in a String form
     */
    public String toString()
    {
        StringBuffer buff = new StringBuffer("Level : ");
        buff.append("depth=\"").append(this.getDepth());
        buff.append("\" label=\"").append(this.getLabel());
        buff.append("\" name=\"").append(this.getName());
        buff.append("\"\n");

        return buff.toString();
    }

    /**
     * This method write the level node and set attributes
     * 
     * @param levelElement
     *            The node of the level (should contain the level information)
     */
    public void write(Element levelElement) throws ExecutionException
    {
        try
        {
            // _callingElement must be a LevelInterface, otherwise this throws ClassCastException.
            LevelInterface level = (LevelInterface) _callingElement;

            String uniqueName = level.getUniqueName();

            // If _usedLevelsSet is specified, then we will only write elements
            // if they are included in _usedLevelsSet
            if ((_usedLevelsSet != null) && !_usedLevelsSet.contains(uniqueName))
            {
                // A null set means every level is written. Otherwise a level missing from the set
                // returns here with _doWrite set to false and no attributes set.
                _doWrite = false;

                return;
            }

            String name = level.getName();
            String label = level.getLabel();
            // The depth is written as decimal text, which read parses back with Integer.
            String depth = Integer.toString(level.getDepth());
            // Format and type are not obtained, so they are never written
            String format = null;
            String type = null;

            if (Logger.isDebugEnabled(this))
            {
                Logger.debug("\tLevel Unique Name: " + uniqueName, this);
                Logger.debug("\tLevel Name ......: " + name, this);
                Logger.debug("\tLevel Label .....: " + label, this);
                Logger.debug("\tLevel Depth .....: " + depth, this);
                Logger.debug("\tLevel SASFormat .: " + format, this);
                Logger.debug("\tLevel Type ......: " + type, this);
            }

            // Write attributes
            levelElement.setAttribute("name", name);
            levelElement.setAttribute("label", label);
            levelElement.setAttribute("depth", depth);

            if (format != null)
            {
                levelElement.setAttribute("SASFormat", format);
            }

            if (type != null)
            {
                levelElement.setAttribute("type", type);
            }

        }
        catch (OLAPException e)
        {
            Logger.error(IQDataServicesResourceBundle.getStringResource("Level.write.OLAPException.txt"), this, e);
            throw new ExecutionException(e, IQDataServicesResourceBundle.getStringResource("Level.write.OLAPException.txt"));
        }
    }

    /**
     * Sets the unique name for this level.
     */
    public void setUniqueName(String uniqueName)
    {
        // read never calls this, and write does not output the unique name, so a level built by
        // read keeps a null unique name.
        _uniqueName = uniqueName;
    }

    /**
     * Returns the unique name for this level.
     */
    public String getUniqueName()
    {
        return _uniqueName;
    }
}
