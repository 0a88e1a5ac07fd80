/*
 * A tree node for OLAP hierarchies, dimensions, levels and members, business data items and tuple
 * elements, which also serves as a labeled filter value. Each constructor passes a display string
 * to TreeNode and then copies a label and a value from its source. The four metadata-entity
 * constructors chain through one protected constructor that takes the entity's label and unique
 * name, then add a data type. Filter callers read the label as the formatted value and can fall
 * back from the unformatted value to the plain value.
 */
package com.ralnoro.dataexplorer.slicer;

import com.ralnoro.dataselectors.LabeledStringValueInterface;
import com.ralnoro.dataselectors.filters.FilterValueInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.util.BusinessQueryOLAPUtil;
import com.ralnoro.servlet.tbeans.models.TreeNode;
import com.ralnoro.storage.olap.DimensionInterface;
import com.ralnoro.storage.olap.HierarchyInterface;
import com.ralnoro.storage.olap.LevelInterface;
import com.ralnoro.storage.olap.MemberInterface;
import com.ralnoro.storage.olap.MetadataEntityInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleElementInterface;

/*
 * This is a subclass of TreeNode that adds some additional OLAP specific functionality
 */
public class OLAPMemberTreeNode extends TreeNode implements FilterValueInterface, LabeledStringValueInterface
{
    private static final boolean DEBUG=false;
    /**
     * Holds the unique name, data item ID or tuple element name, depending on the constructor;
     * getValue returns its string form, or null if unset.
     */
    Object _value;
    /**
     * Only the DataItem constructor sets this, so getUnformattedValue falls back to getValue for
     * every other node.
     */
    Object _unformattedValue;
    String _label;
    Object _format;
    /**
     * Stays 0 unless a typed constructor or setDataType assigns it.
     */
    int _dataType;

    OLAPMemberTreeNode()
    {
        super();
    }

    public OLAPMemberTreeNode(Object o)
    {
        super(o.toString());
    }
    
    public OLAPMemberTreeNode(Object o, boolean allowsChildren)
    {
        super(o.toString());
        setAllowsChildren(allowsChildren);
    }
    
    /**
     * Shared by the hierarchy, dimension, level and member constructors; the superclass gets the
     * label, and setProperties stores label and unique name.
     */
    protected OLAPMemberTreeNode(MetadataEntityInterface entity) throws OLAPException
    {
        super(entity.getLabel());
        setProperties(entity);
    }
    
    public OLAPMemberTreeNode(HierarchyInterface hi) throws OLAPException
    {
        this((MetadataEntityInterface)hi);
        if (hi != null)
        {
            // A hierarchy has no type of its own here, so it takes its dimension's type.
            _dataType = hi.getDimension().getType();
        }
    }
    
    public OLAPMemberTreeNode(DimensionInterface dim) throws OLAPException
    {
        this((MetadataEntityInterface)dim);
        
        if (dim != null)
        {            
            _dataType = dim.getType();
        }
    }
    
    public OLAPMemberTreeNode(LevelInterface lev) throws OLAPException
    {
        this((MetadataEntityInterface)lev);
        
        if (lev != null)
        {
            _dataType = lev.getType();
        }
    }
    
    public OLAPMemberTreeNode(MemberInterface mi) throws OLAPException
    {
        this((MetadataEntityInterface)mi);
        
        // Only member nodes get this image.
        setDefaultImage("OLAPMember.gif");
        if (mi != null)
        {
            _dataType = mi.getType();
        }
    }
    
    public OLAPMemberTreeNode(DataItem item) throws MetadataException
    {
        super(item.toString());
        if (item != null)
        {
            setLabel(item.getLabel());
            setValue(item.getID());
            // The raw value comes from the utility, while the value stays the item's ID.
            _unformattedValue = BusinessQueryOLAPUtil.getUniqueNameWithHierarchyAllMember(item);            
        }
    }
    
    public OLAPMemberTreeNode(TupleElementInterface element) throws OLAPException
    {
        super(element.toString());
        
        if (element != null)
        {
            setLabel(element.getLabel());
            setValue(element.getName());
        }
    }

    private void setProperties(MetadataEntityInterface entity) throws OLAPException
    {
        if (entity != null)
        {
            setLabel(entity.getLabel());
            setValue(entity.getUniqueName());
        }
    }
    public String getLabel()
    {
        return _label;
    }

    public String getValue()
    {
        return _value == null ? null : _value.toString();
    }
    public void setLabel(String label)
    {
        _label = label;
    }
    /**
     * The formatted value is the label, so toString and the filter display show the same text.
     */
    public String getFormattedValue()
    {
        return getLabel();
    }
    /**
     * For example, a DataItem node returns the utility's unique name, while a member node returns
     * its unique name via getValue.
     */
    public Object getUnformattedValue()
    {
        return _unformattedValue != null ? _unformattedValue : getValue();
    }
    public int getDataType()
    {
        return _dataType;
    }
    public Object getFormat()
    {
        return _format;
    }

    /**
     * Returns the TreeNode user object, not _value.
     */
    public Object getData()
    {
        return getUserObject();
    }
    public String toString()
    {
        return getLabel();
    }
    public void setDataType(int type)
    {
        _dataType = type;
    }
    public void setFormat(Object format)
    {
        _format = format;
    }
    public void setValue(Object value)
    {
        _value = value;
    }
}
