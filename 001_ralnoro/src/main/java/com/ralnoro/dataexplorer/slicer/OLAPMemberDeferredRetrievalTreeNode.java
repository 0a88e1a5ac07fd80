package com.ralnoro.dataexplorer.slicer;

import com.ralnoro.actionprovider.ActionList;
import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.HttpAction;
import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.servlet.tbeans.BaseActionCompositeTransformation;
import com.ralnoro.storage.iquery.BusinessQueryToOLAPDataSetAdapter;
import com.ralnoro.storage.olap.Filter;
import com.ralnoro.storage.olap.MemberInterface;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.embedded.TupleElement;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * A slicer tree node whose children, the child members in the OLAP cube, are retrieved only when
 * the tree first asks for them. The node made for a data item of the query lists the top members
 * of its hierarchy; each member node lists that member's children in turn.
 * <p>
 * Member nodes are named after the member's unique name and link to the slicer action of the
 * viewer: nodes of a row or column item drill into the member (leaves offer no drill), nodes of a
 * slicer item filter on it ("memberFilter").
 */
public class OLAPMemberDeferredRetrievalTreeNode extends OLAPMemberTreeNode
{
    private static final String SLICER_AREA = "SLICER_AREA";

    private final MetadataInterface metadata;

    private final BusinessQueryToOLAPDataSetAdapter olapModel;

    private BaseActionCompositeTransformation viewer;

    private final boolean memberFilter;

    /**
     * Unique name of the member whose children this node lists. For a data item node it is the
     * hierarchy's all member.
     */
    private final String parentMemberName;

    private boolean childrenRetrieved = false;

    /**
     * Creates the node of a data item of the query.
     * 
     * @param item the data item, of a row, column or slicer hierarchy
     * @param metadata the cube metadata the members are read from
     * @param olapModel the OLAP data set of the viewer, used as the model of the slicer action
     * @param viewer the selector whose action provider gives the member links
     * @param memberFilter true to filter on a selected member, false to drill into it
     */
    public OLAPMemberDeferredRetrievalTreeNode(DataItem item, MetadataInterface metadata,
        BusinessQueryToOLAPDataSetAdapter olapModel, BaseActionCompositeTransformation viewer,
        boolean memberFilter) throws MetadataException
    {
        super(item);
        this.metadata = metadata;
        this.olapModel = olapModel;
        this.viewer = viewer;
        this.memberFilter = memberFilter;
        Object allMember = getUnformattedValue();
        this.parentMemberName = allMember == null ? null : allMember.toString();
        setAllowsChildren(true);
    }

    /**
     * Creates the node of a member, below the node it was retrieved for.
     */
    private OLAPMemberDeferredRetrievalTreeNode(MemberInterface member, OLAPMemberDeferredRetrievalTreeNode parent)
        throws com.ralnoro.storage.olap.OLAPException
    {
        super(member);
        this.metadata = parent.metadata;
        this.olapModel = parent.olapModel;
        this.viewer = parent.viewer;
        this.memberFilter = parent.memberFilter;
        this.parentMemberName = member.getUniqueName();
        setName(parentMemberName);
        setAllowsChildren(true);
        setActionURL();
    }

    /**
     * Sets the selector whose action provider gives the member links.
     */
    public void setViewer(BaseActionCompositeTransformation viewer)
    {
        this.viewer = viewer;
    }

    public int getChildCount()
    {
        retrieveChildren();
        return super.getChildCount();
    }

    public javax.swing.tree.TreeNode getChildAt(int index)
    {
        retrieveChildren();
        return super.getChildAt(index);
    }

    public Enumeration children()
    {
        retrieveChildren();
        return super.children();
    }

    /**
     * Reads the child members once. A node that turns out to have none no longer allows children,
     * so the tree shows it as a leaf.
     */
    private void retrieveChildren()
    {
        if (childrenRetrieved)
        {
            return;
        }
        // Set first: adding children asks for the child count again.
        childrenRetrieved = true;
        if (metadata == null || parentMemberName == null)
        {
            return;
        }
        try
        {
            Filter filter = new Filter();
            filter.setCubeName(olapModel == null ? null : olapModel.getCubeName());
            filter.setUniqueMemberName(parentMemberName);
            filter.setTreeOperator(Filter.CHILDREN_TREE_OPERATOR);
            MemberInterface[] members = metadata.getMembers(filter, 0, -1);
            for (int i = 0; members != null && i < members.length; i++)
            {
                add(new OLAPMemberDeferredRetrievalTreeNode(members[i], this));
            }
            if (members == null || members.length == 0)
            {
                setAllowsChildren(false);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Links this member node to the slicer action of the viewer, with this member and the filter
     * mode as the action's values.
     */
    private void setActionURL()
    {
        if (viewer == null || viewer.getActionProvider() == null)
        {
            return;
        }
        try
        {
            HttpActionProvider provider = viewer.getActionProvider();
            ActionSupportFilter filter = new ActionSupportFilter(viewer.getActionSupportType(), SLICER_AREA, viewer, false);
            filter.setViewerId(viewer.getId());
            filter.setAttribute("model", olapModel);
            filter.setAttribute("uniqueMemberName", parentMemberName);
            filter.setAttribute("memberFilter", Boolean.valueOf(memberFilter));
            if (!memberFilter)
            {
                filter.setAttribute("tupleElement", new TupleElement(parentMemberName, getLabel(), null, 0, getChildCount()));
            }
            ActionList actions = provider.getActions(filter);
            if (actions == null)
            {
                return;
            }
            for (Iterator it = actions.getActions().iterator(); it.hasNext();)
            {
                Object action = it.next();
                if (action instanceof HttpAction)
                {
                    setURL((String) ((HttpAction) action).getValue("URL"));
                    return;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
