/*
 * Builds Swing tree models for an OLAP item picker: an "available" tree of business-model items
 * that a role can still take, and a "selected" tree of the items each role already holds.
 * getAvailableTreeModel filters the model's data items and maps role references to their base
 * items through resetReferenceItems, then hands both lists to BusinessModelTreeModelFactory.
 * getAvailableRoleItems works out what one role may still accept by removing what every role
 * already uses, with getDimensionsUsed finding the role that holds a measure-dimension item.
 * getSelectedTreeModel builds one node per role through getSelectedModelNode, and every node can
 * be replaced by the result of a TransformInterface.
 */
package com.ralnoro.dataexplorer;

import com.ralnoro.dataselectors.dataitems.BusinessModelTreeModelFactory;
import com.ralnoro.dataselectors.dataitems.DataItemTreeNodeInfo;
import com.ralnoro.dataselectors.dataitems.OLAPTableRoles;
import com.ralnoro.dataselectors.dataitems.TableRoles;
import com.ralnoro.iquery.metadata.InvalidIDException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;
import com.ralnoro.iquery.metadata.impl.Utils;
import com.ralnoro.iquery.util.BusinessQueryOLAPUtil;
import com.ralnoro.swing.visuals.dataselectors.dataitems.DisabledNode;
import com.ralnoro.util.RoleInterface;
import com.ralnoro.util.transforms.TransformException;
import com.ralnoro.util.transforms.TransformInterface;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public class OLAPRoles
extends OLAPTableRoles {
    /**
     * Category names matching the literals that getSelectedModelNode assigns to item nodes; there,
     * dimension items are filed under the Hierarchies category.
     */
    public static final String HIERARCHIES = "Hierarchies";
    public static final String LEVELS = "Levels";
    public static final String MEASURES = "Measures";
    public static final String DIMENSIONS = "Dimensions";
    public static final String COLUMNS = "Columns";

    public OLAPRoles(BusinessQuery businessQuery) {
        super(businessQuery);
    }

    /**
     * Same as the three-argument form with a null context.
     */
    public TreeModel getAvailableTreeModel(TransformInterface transformInterface, String roleName) {
        return this.getAvailableTreeModel(transformInterface, roleName, null);
    }

    /**
     * Roles are matched by name or label, ignoring case, and the first match supplies the
     * available items; if no role matches, availableItems stays null when passed on.
     */
    public TreeModel getAvailableTreeModel(TransformInterface transformInterface, String roleName, String context) {
        RoleInterface[] roles = this.getRoles();
        TreeModel treeModel = null;
        List availableItems = null;
        // Items come from the business model, lose the unusable ones, then role references are
        // swapped for their base items.
        List dataItems = this.resetReferenceItems(this.removeNotUsableItems(Utils.filterObjects(this._businessModel, true, DataItem.class)));
        int roleCount = roles.length;
        for (int i = 0; i < roleCount; ++i) {
            if (roles[i].getRoleName().equalsIgnoreCase(roleName) || roles[i].getRoleLabel().equalsIgnoreCase(roleName)) {
                availableItems = roles[i].getAvailableRoleItems();
                break;
            }
        }
        // Only the first call records the list, so later calls keep the items filtered at that
        // time.
        if (this.originalItemList == null) {
            this.setOriginalItemList(dataItems);
        }
        treeModel = BusinessModelTreeModelFactory.getTreeModel(dataItems, this.removeDuplicateItems(availableItems), transformInterface, false, this.getLocale(), context, this.iMap);
        return treeModel;
    }

    /**
     * Replaces items referenced by a role with their base data items and drops base items
     * that are covered by a calculated reference.
     */
    private List resetReferenceItems(List list) {
        // Role references are matched with contains and indexOf, so the first equal reference wins
        // and is swapped for its base item; for example [A, R], with R referencing base B, gives
        // [A, B]. The result keeps first-occurrence order with duplicates dropped. Every role is
        // cast to TableRoles.Role.
        int i;
        ArrayList<Object> result = new ArrayList<Object>();
        RoleInterface[] roles = this.getRoles();
        List calculatedReferences = new ArrayList();
        List references = new ArrayList();
        int count = roles.length;
        for (i = 0; i < count; ++i) {
            RoleInterface roleInterface = roles[i];
            references.addAll(((TableRoles.Role)roleInterface).getDataItemReferenceList());
        }
        count = list.size();
        for (i = 0; i < count; ++i) {
            Object item = list.get(i);
            if (references.contains(item)) {
                item = references.get(references.indexOf(item));
                item = ((DataItemReference)item).getBaseDataItem();
            }
            // An item still a DataItemReference here was not mapped from a role reference, and if
            // it is calculated it is kept while its base is queued for removal.
            if (item instanceof DataItemReference) {
                DataItem dataItem = (DataItem)item;
                if (dataItem.isCalculatedItem()) {
                    calculatedReferences.add(item);
                }
            }
            if (result.contains(item)) continue;
            result.add(item);
        }
        // Removing after the loop drops the base whether it came before or after its calculated
        // reference; for example [B, C], with C calculated over B, gives [C].
        count = calculatedReferences.size();
        for (i = 0; i < count; ++i) {
            DataItemReference dataItemReference = (DataItemReference)calculatedReferences.get(i);
            DataItem dataItem = (DataItem)dataItemReference.getBaseDataItem();
            if (!result.contains(dataItem)) continue;
            result.remove(dataItem);
        }
        return result;
    }

    /**
     * Returns null for a null node, a TransformException, or a result that is not a
     * DefaultMutableTreeNode; with no transformer the node is returned unchanged, so callers must
     * handle null.
     */
    private static DefaultMutableTreeNode _transformNode(TransformInterface transformInterface, DisabledNode disabledNode) {
        DefaultMutableTreeNode defaultMutableTreeNode;
        if (disabledNode == null) {
            return null;
        }
        Object object = disabledNode;
        if (transformInterface != null) {
            try {
                object = transformInterface.transform(disabledNode);
            }
            catch (TransformException transformException) {
                return null;
            }
        }
        if (object instanceof DefaultMutableTreeNode) {
            defaultMutableTreeNode = (DefaultMutableTreeNode)object;
        } else {
            return null;
        }
        return defaultMutableTreeNode;
    }

    /**
     * Uses the label for each of the three string arguments and may return null through
     * _transformNode.
     */
    private static DefaultMutableTreeNode _newBranch(TransformInterface transformInterface, String label) {
        DataItemTreeNodeInfo dataItemTreeNodeInfo = new DataItemTreeNodeInfo(label, label, label, true, true);
        return OLAPRoles._transformNode(transformInterface, new DisabledNode(dataItemTreeNodeInfo));
    }

    /**
     * The "filter" role draws its candidates with getRoleItems(true), and every other role with
     * false. Items held by any role, and the bases of held references, are removed, and what
     * remains is copied into a new list.
     */
    protected List getAvailableRoleItems(RoleInterface roleInterface) {
        List list = this.getRoleItems("filter".equals(roleInterface.getRoleName()));
        ArrayList<Object> arrayList = new ArrayList<Object>();
        List currentItems = roleInterface.getRoleItems();
        // A maximum of 0 skips this check; with a maximum of 3 and 3 items held, an empty list is
        // returned.
        if (roleInterface.getMaxRoleItemCount() != 0 && currentItems.size() == roleInterface.getMaxRoleItemCount()) {
            return arrayList;
        }
        RoleInterface[] roles = this.getRoles();
        int roleCount = roles.length;
        for (int i = 0; i < roleCount; ++i) {
            RoleInterface role = roles[i];
            List roleItems = role.getRoleItems();
            int itemCount = roleItems.size();
            for (int j = 0; j < itemCount; ++j) {
                DataItem dataItem;
                Object item = roleItems.get(j);
                // Both the reference's base and the reference itself are removed, so neither
                // appears as available.
                if (item instanceof DataItemReference && list.contains(dataItem = ((DataItemReference)item).getBaseDataItem())) {
                    list.remove(dataItem);
                }
                if (!list.contains(item)) continue;
                list.remove(item);
            }
        }
        // receives the role holding the measure dimension and that dimension's name
        ArrayList measureInfo = new ArrayList();
        // measureInfo comes back empty or as [role, dimension name] for the first
        // measure-dimension item found.
        List dimensionsUsed = this.getDimensionsUsed(roles, measureInfo);
        if (measureInfo.size() > 0) {
            RoleInterface measureRole = (RoleInterface)measureInfo.get(0);
            String dimensionName = (String)measureInfo.get(1);
            // Applies only when this role holds that measure item and is not the slicer role; its
            // own items are then removed from the candidates.
            if (measureRole == roleInterface && !"slicer".equals(roleInterface.getRoleName())) {
                dimensionsUsed.remove(dimensionName);
                List ownItems = roleInterface.getRoleItems();
                int ownCount = ownItems.size();
                for (int i = 0; i < ownCount; ++i) {
                    list.remove(ownItems.get(i));
                }
            }
        }
        int remaining = list.size();
        for (int i = 0; i < remaining; ++i) {
            list.get(i);
            arrayList.add(list.get(i));
        }
        return arrayList;
    }

    /**
     * Returns null for a non-DataItem or when the lookup throws MetadataException, whose stack
     * trace is printed.
     */
    private String getDimensionName(Object object) {
        String dimensionName = null;
        if (object instanceof DataItem) {
            DataItem dataItem = (DataItem)object;
            dataItem.getExpression();
            try {
                dimensionName = BusinessQueryOLAPUtil.getDimensionName(this._businessModel, dataItem);
            }
            catch (MetadataException metadataException) {
                metadataException.printStackTrace();
            }
        }
        return dimensionName;
    }

    /**
     * Returns each distinct dimension name across all roles' DataItems in role order. The caller's
     * list is filled only while empty, so it receives [role, dimension] for the first
     * measure-dimension item only. Items whose lookup fails keep a null name and are skipped.
     */
    private List getDimensionsUsed(RoleInterface[] roles, List list) {
        RoleInterface roleInterface;
        String dimensionName;
        DataItem dataItem;
        ArrayList arrayList = new ArrayList();
        int roleCount = roles.length;
        for (int i = 0; i < roleCount; ++i) {
            roleInterface = roles[i];
            List roleItems = roleInterface.getRoleItems();
            int itemCount = roleItems.size();
            for (int j = 0; j < itemCount; ++j) {
                Object object = roleItems.get(j);
                if (!(object instanceof DataItem)) continue;
                dataItem = (DataItem)roleItems.get(j);
                dataItem.getExpression();
                dimensionName = null;
                try {
                    dimensionName = BusinessQueryOLAPUtil.getDimensionName(this._businessModel, dataItem);
                    if (dimensionName != null && list.size() == 0 && BusinessQueryOLAPUtil.isInMeasureDimension(this._businessModel, dataItem)) {
                        list.add(roles[i]);
                        list.add(dimensionName);
                    }
                }
                catch (MetadataException metadataException) {
                    metadataException.printStackTrace();
                }
                if (dimensionName == null || arrayList.contains(dimensionName)) continue;
                arrayList.add(dimensionName);
            }
        }
        return arrayList;
    }

    /**
     * The root is transformed when a transformer is given; on TransformException the untransformed
     * root is kept, while a non-DefaultMutableTreeNode result fails the cast.
     */
    public TreeModel getSelectedTreeModel(TransformInterface transformInterface, String context) {
        DataItemTreeNodeInfo dataItemTreeNodeInfo = new DataItemTreeNodeInfo("selected_rootnode", "selected_rootnode", "selected_rootnode");
        DefaultMutableTreeNode defaultMutableTreeNode = new DisabledNode(dataItemTreeNodeInfo);
        if (transformInterface != null) {
            try {
                defaultMutableTreeNode = (DefaultMutableTreeNode)transformInterface.transform(defaultMutableTreeNode);
            }
            catch (TransformException transformException) {
                transformException.printStackTrace();
            }
        }
        RoleInterface[] roles = this.getRoles();
        int roleCount = roles.length;
        DefaultMutableTreeNode roleNode = null;
        for (int i = 0; i < roleCount; ++i) {
            roleNode = (DefaultMutableTreeNode)OLAPRoles.getSelectedModelNode(roles[i].getRoleLabel(), roles[i].getRoleName(), roles[i].getRoleItems(), transformInterface, context);
            roleNode.setAllowsChildren(true);
            // With zero or one role there is no grouping node, and a single role's items sit
            // directly under the root.
            if (roleCount <= 1) {
                // a single role is flattened: its children move directly under the root
                int childCount = roleNode.getChildCount();
                int moved = 0;
                // Index 0 is read each time because add() detaches the child from roleNode and
                // shifts the rest; three children means taking index 0 three times.
                while (moved < childCount) {
                    defaultMutableTreeNode.add((DefaultMutableTreeNode)roleNode.getChildAt(0));
                    ++moved;
                }
                continue;
            }
            defaultMutableTreeNode.add(roleNode);
        }
        DefaultTreeModel defaultTreeModel = new DefaultTreeModel(defaultMutableTreeNode);
        // Leaf display then follows allowsChildren, so role nodes show as folders even when empty.
        defaultTreeModel.setAsksAllowsChildren(true);
        return defaultTreeModel;
    }

    /**
     * The role node first disallows children; if the transformer returns null, the original is
     * kept and set to allow children, otherwise the transformed node is used as returned. Every
     * list element must be a DataItem, and an ID failure leaves that node's id null.
     */
    public static TreeNode getSelectedModelNode(String roleLabel, String roleName, List list, TransformInterface transformInterface, String context) {
        int itemCount = list.size();
        DataItemTreeNodeInfo dataItemTreeNodeInfo = new DataItemTreeNodeInfo(roleName, roleLabel, roleLabel);
        dataItemTreeNodeInfo.setExpanded(true);
        DefaultMutableTreeNode defaultMutableTreeNode = new DisabledNode(dataItemTreeNodeInfo);
        defaultMutableTreeNode.setAllowsChildren(false);
        if (transformInterface != null) {
            DefaultMutableTreeNode transformedNode = OLAPRoles._transformNode(transformInterface, (DisabledNode)defaultMutableTreeNode);
            if (transformedNode != null) {
                defaultMutableTreeNode = transformedNode;
            } else {
                defaultMutableTreeNode.setAllowsChildren(true);
            }
        }
        int i = 0;
        while (i < itemCount) {
            DataItem dataItem = (DataItem)list.get(i);
            String itemId = null;
            try {
                itemId = dataItem.getID();
            }
            catch (InvalidIDException invalidIDException) {
                invalidIDException.printStackTrace();
            }
            dataItemTreeNodeInfo = new DataItemTreeNodeInfo(itemId, dataItem.getLabel(), dataItem.getLabel());
            StructureOfDataItem structureOfDataItem = dataItem.getStructure();
            structureOfDataItem.toString();
            String category = null;
            // The structure picks the category and the icon pair: hierarchy and dimension both go
            // under Hierarchies with their own icons, while any other structure leaves the
            // category null and sets no images.
            if (structureOfDataItem.equals(StructureOfDataItem.STRUCTURE_HIERARCHY)) {
                category = "Hierarchies";
                dataItemTreeNodeInfo.setDefaultImage("OLAPHierarchy.gif");
                dataItemTreeNodeInfo.setDisabledImage("OLAPHierarchy_disabled.gif");
            } else if (structureOfDataItem.equals(StructureOfDataItem.STRUCTURE_DIMENSION)) {
                category = "Hierarchies";
                dataItemTreeNodeInfo.setDefaultImage("OLAPDimension.gif");
                dataItemTreeNodeInfo.setDisabledImage("OLAPDimension_disabled.gif");
            } else if (structureOfDataItem.equals(StructureOfDataItem.STRUCTURE_LEVEL)) {
                category = "Levels";
                dataItemTreeNodeInfo.setDefaultImage("OLAPLevel.gif");
                dataItemTreeNodeInfo.setDisabledImage("OLAPLevel_disabled.gif");
            } else if (structureOfDataItem.equals(StructureOfDataItem.STRUCTURE_MEASURE)) {
                category = "Measures";
                dataItemTreeNodeInfo.setDefaultImage("OLAPMeasure.gif");
                dataItemTreeNodeInfo.setDisabledImage("OLAPMeasure_disabled.gif");
            } else if (structureOfDataItem.equals(StructureOfDataItem.STRUCTURE_COLUMN)) {
                category = "Columns";
                dataItemTreeNodeInfo.setDefaultImage("CategoryItemType.gif");
                dataItemTreeNodeInfo.setDisabledImage("CategoryItemType_disabled.gif");
            }
            dataItemTreeNodeInfo.setCategory(category);
            dataItemTreeNodeInfo.setItemDescription(dataItem.getDescription());
            // Selected items are always created enabled.
            dataItemTreeNodeInfo.setEnabled(true);
            DefaultMutableTreeNode itemNode = new DisabledNode(dataItemTreeNodeInfo);
            itemNode.setAllowsChildren(false);
            if (transformInterface != null) {
                DefaultMutableTreeNode transformedItem = OLAPRoles._transformNode(transformInterface, (DisabledNode)itemNode);
                if (transformedItem != null) {
                    itemNode = transformedItem;
                }
                // allowsChildren is reapplied after the transform so a transformed item node still
                // shows as a leaf.
                itemNode.setAllowsChildren(false);
            }
            defaultMutableTreeNode.add(itemNode);
            ++i;
        }
        return defaultMutableTreeNode;
    }

}
