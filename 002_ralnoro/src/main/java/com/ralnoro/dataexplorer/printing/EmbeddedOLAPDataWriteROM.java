package com.ralnoro.dataexplorer.printing;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.util.Logger;
import com.ralnoro.storage.olap.CubeInterface;
import com.ralnoro.storage.olap.DimensionInterface;
import com.ralnoro.storage.olap.Filter;
import com.ralnoro.storage.olap.HierarchyInterface;
import com.ralnoro.storage.olap.LevelInterface;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Class that coordinates writing AbstractDataElement's for an OLAP Table View.
 */
public class EmbeddedOLAPDataWriteROM
{
    /**
     * The olapDataSetInterface that this object will read from or write to.
     */
    private OLAPDataSetInterface _olapDataSetInterface = null;

    /**
     * Contains all the unique names for all the dimensions used by the table
     * view.
     */
    private Collection _usedDimensionsSet = new HashSet();

    /**
     * Contains all the unique names for all the levels used by the table view.
     */
    private Collection _usedLevelsSet = new HashSet();

    /**
     * Contains all all the unique names for all the members used by the table
     * view.
     */
    private Collection _usedMembersSet = new HashSet();

    /**
     * Contains all the Document elements (represented yb Random Order Objects)
     * that represent measures in the table view.
     */
    private Collection _measureDocElements = new LinkedList();

    /**
     * Maps level unique names to their corresponding dimensions.
     */
    private Map _membersMap;

    /**
     * Maps members to their corresponding levels.
     */
    private Map _levelsMap = new HashMap();

    /**
     * Name of the cube in the OLAP data set.
     */
    private String _cubeName;

    /**
     * This is the date and the time when the result set was created by server
     */
    private Date _resultSetDate = null;

    /**
     * Constructor. Takes an OLAPDataSetInterface that is used to write
     * information.
     * 
     * @param olapDataSet
     *            The OLAPDataSetInterface that this object will write to.
     */
    public EmbeddedOLAPDataWriteROM(OLAPDataSetInterface olapDataSet)
    {
        _olapDataSetInterface = olapDataSet;
    }

    /**
     * Returns the OLAPDataSetInterface associated with this object.
     * 
     * @return The OLAPDataSetInterface that is associated with this object
     */
    public OLAPDataSetInterface getOLAPDataSet()
    {
        return _olapDataSetInterface;
    }

    /**
     * Writes just the dataset and its child elements. You cannot specify a
     * restriction on the axes that are written using this method.
     * 
     * @param element
     *            The Element that will contain the information from the
     *            OLAPDataSetInterface.
     * 
     * @throws ExecutionException
     *             if there is an OLAPException while writing the Element to the
     *             XML document.
     */
    public void write(Element element) throws ExecutionException
    {
        // HashMap mapping level unique names to a DimensionInterface
        try
        {
            // The map is built only on the first call for this instance; later calls to write
            // reuse it. A metadata failure is logged and rethrown as ExecutionException, and
            // nothing is appended to element in that case.
            _membersMap = getCubeMetadata();
        }
        catch (OLAPException e)
        {
            Logger.error(IQDataServicesResourceBundle.getStringResource("EmbeddedOLAPDataWriteROM.write.OLAPException.txt"), this, e);
            throw new ExecutionException(e, IQDataServicesResourceBundle.getStringResource("EmbeddedOLAPDataWriteROM.write.OLAPException.txt"));
        }

        if (_resultSetDate != null)
        {
            // Four S letters pad the milliseconds to four digits, and a colon rather than a dot
            // separates them from the seconds. For example, 45 ms prints as ":0045", and Z adds a
            // numeric offset such as +0100.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss:SSSSZ");
            String strDate = sdf.format(_resultSetDate);

            // This element is appended before Axes, so when a result set date has been set it is
            // the first child written.
            Element date = element.getOwnerDocument().createElement("Date");
            element.appendChild(date);
            date.setAttribute("value", strDate);
        }

        // Each writer gets the same shared sets and maps, so anything an earlier writer adds is
        // visible to later ones. The sets start empty and this class never adds to them.
        // Level.write skips any level missing from _usedLevelsSet, so what Dimensions writes
        // depends on the writers that run before it.
        AbstractDataElement.writeSubElement(element, "Axes", Axes.class, this, _olapDataSetInterface, _usedDimensionsSet, _usedLevelsSet, _usedMembersSet, _measureDocElements, _membersMap,
                _levelsMap);

        AbstractDataElement.writeSubElement(element, "Dimensions", Dimensions.class, this, _olapDataSetInterface, _usedDimensionsSet, _usedLevelsSet, _usedMembersSet, _measureDocElements, _membersMap,
                _levelsMap);

        AbstractDataElement.writeSubElement(element, "ValuesList", ValuesList.class, this, _olapDataSetInterface, _usedDimensionsSet, _usedLevelsSet, _usedMembersSet, _measureDocElements, _membersMap,
                _levelsMap);
    }

    /**
     * Builds, once, the map from the unique names of the levels of the cube
     * that this EmbeddedOLAPDataSet represents to their dimensions.
     * 
     * @return Map The map of level unique names to DimensionInterfaces
     * @throws OLAPException
     *             if there is an OLAPException when retrieving the metadata.
     */
    private Map getCubeMetadata() throws OLAPException
    {
        // The null check makes the build run once per instance.
        if (_membersMap == null)
        {
            Map membersMap = new HashMap();

            MetadataInterface metadata = _olapDataSetInterface.getDatabaseMetadata();

            // A data set with no metadata cannot be mapped. The OLAPException is turned into an
            // ExecutionException by write.
            if (metadata == null)
            {
                String args[] =
                {_olapDataSetInterface.toString()};
                Logger.error(IQDataServicesResourceBundle.getMessageString("EmbeddedOLAPDataWriteROM.getCubeMetadata.GetDatabaseMetadata.fmt.txt", args), this);
                throw new OLAPException(IQDataServicesResourceBundle.getMessageString("EmbeddedOLAPDataWriteROM.getCubeMetadata.GetDatabaseMetadata.fmt.txt", args));
            }

            Filter filter = new Filter();

            // findCubeName also caches _cubeName, which the debug output below prints.
            filter.setCubeName(this.findCubeName());

            CubeInterface[] cubes = metadata.getCubes(filter);

            if (Logger.isDebugEnabled(this))
            {
                String cubeName = cubes[0].getName();
                Logger.debug("Found _cubeName=" + _cubeName + ", found CubeInterface[0].getName()=" + cubeName, this);
            }

            // Only the first cube is used. getCubes must return at least one cube, because an
            // empty array throws ArrayIndexOutOfBoundsException here, not OLAPException.
            DimensionInterface[] dims = cubes[0].getDimensions();

            for (int dimCntr = 0; dimCntr < dims.length; dimCntr++)
            {
                DimensionInterface dim = dims[dimCntr];

                HierarchyInterface[] hiers = dim.getHierarchies();

                for (int hierCntr = 0; hierCntr < hiers.length; hierCntr++)
                {
                    LevelInterface[] levels = hiers[hierCntr].getLevels();

                    for (int levelCntr = 0; levelCntr < levels.length; levelCntr++)
                    {
                        LevelInterface level = levels[levelCntr];
                        // The key is the level unique name and the value is its dimension. Every
                        // hierarchy of a dimension adds its levels. If a unique name repeats, the
                        // last dimension read wins.
                        membersMap.put(level.getUniqueName(), dim);
                    }
                }
            }

            _membersMap = membersMap;

            if (Logger.isDebugEnabled(this))
            {
                Logger.debug("_membersMap:", this);
                Iterator iter = _membersMap.keySet().iterator();

                while (iter.hasNext())
                {
                    Object key = iter.next();
                    Object value = _membersMap.get(key);
                    Logger.debug("\tkey=" + key + ", value=" + value, this);
                }
            }
        }

        return _membersMap;
    }

    /**
     * Returns the name of the cube of the OLAP data set.
     */
    private String findCubeName() throws OLAPException
    {
        // A null result from getCubeName is not cached, so the next call asks the data set again.
        if (_cubeName == null)
        {
            _cubeName = _olapDataSetInterface.getCubeName();
        }

        return _cubeName;
    }

    /**
     * Method that returns the date and time when the result set was created by
     * server
     */
    public Date getResultSetDate()
    {
        return _resultSetDate;
    }

    /**
     * Method that sets the date and time when the result set was created by
     * server
     */
    public void setResultSetDate(Date resultSetDate)
    {
        _resultSetDate = resultSetDate;
    }


}
