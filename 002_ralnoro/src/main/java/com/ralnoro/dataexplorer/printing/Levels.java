package com.ralnoro.dataexplorer.printing;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.util.Logger;
import com.ralnoro.storage.olap.HierarchyInterface;
import com.ralnoro.storage.olap.LevelInterface;
import com.ralnoro.storage.olap.OLAPException;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The Levels class contains the list of the levels in a hierarchy.
 */
public class Levels extends AbstractDataElement
{
    /**
     * The node with children nodes that represent levels.
     */
    public static final String NODE_NAME = "Levels";

    /**
     * The list that holds all the different levels in the hierarchy.
     */
    private List _levelList = null;

    /**
     * Get the lists of levels defined in the hierarchy
     * 
     * @return List A list of the defined levels on the hierarchy
     */
    public List getLevels()
    {
        // This is null until read or setLevels has run.
        return _levelList;
    }

    /**
     * This method is called by the read method to populate the list of levels
     * 
     * @param list
     *            A list of the defined levels on the hierarchy
     */
    public void setLevels(List list)
    {
        _levelList = list;
    }

    /**
     * This method read all the levels defined on the hierarchy
     * 
     * @param node
     *            The node that contain all the levels information
     */
    public void read(Node node) throws ExecutionException
    {
        // Each Level child element becomes one Level object.
        List levelList = readSubElements((Element) node, Level.NODE_NAME, Level.class);
        setLevels(levelList);
    }

    /**
     * This method write all the levels of a hierarchy
     * 
     * @param levelsElement
     *            The element that will contain all the levels information
     */
    public void write(Element levelsElement) throws ExecutionException
    {
        try
        {
            // Obtain a reference to the hierarchy needed to process
            // this branch of the tree.
            HierarchyInterface h = (HierarchyInterface) _callingElement;

            // get the levels of that hierarchy.
            LevelInterface[] levels = h.getLevels();

            // Process each level
            for (int i = 0; i < levels.length; i++)
            {
                // Each level is passed as the calling element so that Level.write can cast it. The
                // shared sets and maps are passed through unchanged. A level filtered out by
                // _usedLevelsSet leaves its element with _doWrite false.
                Level.writeSubElement(levelsElement, Level.NODE_NAME, Level.class, levels[i], _olapDataSetInterface, _usedDimensionsSet, _usedLevelsSet, _usedMembersSet, _measureDocElements, _membersMap, _levelsMap);
            }
        }
        catch (OLAPException e)
        {
            Logger.error(IQDataServicesResourceBundle.getStringResource("Levels.write.OLAPException.txt"), this, e);
            throw new ExecutionException(e, IQDataServicesResourceBundle.getStringResource("Levels.write.OLAPException.txt"));
        }
    }


}
