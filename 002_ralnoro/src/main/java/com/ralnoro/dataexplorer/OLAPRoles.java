package com.ralnoro.dataexplorer;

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
import com.ralnoro.util.transforms.TransformInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * This class manages the group of OLAP roles to Query for.
 * 
 * @exclude
 */
public class OLAPRoles extends OLAPTableRoles
{
	/**
	 * category name, id, default value, and localized value of the "Hierarchies" category
	 */
	public static final String HIERARCHIES = "Hierarchies";
	/**
	 * category name, id, default value, and localized value of the "Levels" category
	 */
	public static final String LEVELS = "Levels";
	/**
	 * category name, id, default value, and localized value of the "Measures" category
	 */
	public static final String MEASURES = "Measures";
	/**
	 * category name, id, default value, and localized value of the "Dimensions" category
	 */
	public static final String DIMENSIONS = "Dimensions";
	/**
	 * category name, id, default value, and localized value of the "Columns" category
	 */
	public static final String COLUMNS = "Columns";

	/**
	 * Creates a new OLAPRoles object from the specified metadata object.
	 * @param businessModel the BusinessQuery to create the OLAPRoles from.
	 */
	public OLAPRoles(BusinessQuery businessModel)
	{
		super(businessModel);

	}

	/**
	 * Creates a TreeModel with data items as the leaf nodes for the specified role.
	 * 
	 * This model can be used to initialize a DataItemSelector. The leaf nodes contain 
	 * DataItemTreeNodeInfo objects in the user objects. Items that are not available
	 * for the role are shown disabled.
	 * 
	 * @param transform the Transform object to apply to the leaf nodes. If the transform
	 * should not be applied to the nodes, then this should be null.
	 * @param roleName the name of the role, an id or a label for the role.
	 * @param rootNodeName the label of the root node.
	 * 
	 * @return the TreeModel of data items as leaf nodes.
	 */
	public javax.swing.tree.TreeModel getAvailableTreeModel(TransformInterface transform, String roleName, String rootNodeName)
	{

		// The role is matched by name or label, ignoring case, and the first match wins. The items
		// are filtered, then stripped of unusable items, then have their references reset, in that
		// order, before they become the tree's leaves.
		RoleInterface[] roles = getRoles();
		DataItem item = null;
		List items = null;

		// get all data items of the business model
		items = Utils.filterObjects(
			_businessModel,
			true,
			DataItem.class);

		//Remove non-usable items
		items = removeNotUsableItems(items);

		//Checks if DataItemReferences exist in business model
		items = resetReferenceItems(items);

		List availableRoleItems = null; //all available items for role

		// If no role matches, availableRoleItems stays null.
		for (int i = 0, length = roles.length; i < length; i++)
			if (roles[i].getRoleName().equalsIgnoreCase(roleName)
				|| roles[i].getRoleLabel().equalsIgnoreCase(roleName))
			{
				availableRoleItems = roles[i].getAvailableRoleItems();
				break;
			}

		//Update Original Item List
		if (originalItemList == null)
			setOriginalItemList(items);

		// The original item list is recorded only on the first call, from the already filtered and
		// reset items. Later calls never replace it.
		return getTreeModel(items, removeDuplicateItems(availableRoleItems), transform, true, getLocale(), rootNodeName);

	}

	/**
	 * Returns the items in input order with no duplicates. An item equal to a reference already
	 * placed in a role is replaced by that reference's base data item. A calculated reference kept
	 * as is hides its base item.
	 */
	private List resetReferenceItems(List items)
	{
		List returnItems = new ArrayList();
		RoleInterface[] roles = getRoles();
		Object d = null;
		List referenceItems = new ArrayList();
		List stillExist = new ArrayList();

		//Load List of Items already in Roles
		for (RoleInterface r : roles)
		{
			referenceItems.addAll(((TableRoles.Role) r).getDataItemReferenceList());
		}

		for (int i = 0; i < items.size(); i++)
		{
			d = items.get(i);
			if (referenceItems.contains(d))
			{
				// contains and indexOf use equals, so the first equal reference in role order
				// supplies the base item.
				d = ((DataItemReference) referenceItems.get(referenceItems.indexOf(d))).getBaseDataItem();
			}

			if (d instanceof DataItemReference && ((DataItem) d).isCalculatedItem())
			{
				stillExist.add(d);
			}
			if (!returnItems.contains(d))
				returnItems.add(d);
		}

		// Runs after every item has been collected, so a base item is removed whether it came
		// before or after its reference. Duplicates were blocked above, so removing one occurrence
		// is enough.
		for (int i = 0; i < stillExist.size(); i++)
		{

			DataItem base = ((DataItemReference) stillExist.get(i)).getBaseDataItem();
			if (returnItems.contains(base))
			{
				returnItems.remove(base);
			}

		}

		return returnItems;

	}

	/**
	 * Creates a TreeModel with the specified data items as the leaf nodes.
	 * 
	 * This model can be used to initialize a DataItemSelector. The leaf nodes contain 
	 * DataItemTreeNodeInfo objects in the user objects. If hierarchical is true, the
	 * nodes get the images and categories of hierarchies, dimensions, levels and
	 * measures. If hierarchical is false, only column items get a category.
	 * 
	 * @param dataItems the data items to put into the tree.
	 * @param enabledDataItems the data items whose nodes are enabled.
	 * @param transform the Transform object to apply to the nodes. If the transform
	 * should not be applied to the nodes, then this should be null.
	 * @param hierarchical if true, mark the DataItems by their OLAP structure.
	 * @param locale the locale (unused).
	 * @param rootLabel the label of the root node.
	 *
	 * @return the TreeModel representing the DataItems.
	 */
	public javax.swing.tree.TreeModel getTreeModel(
		List dataItems,
		List enabledDataItems,
		TransformInterface transform,
		boolean hierarchical,
		Locale locale,
		String rootLabel)
	{
		DataItemTreeNodeInfo rootItem = new DataItemTreeNodeInfo("rootnode", rootLabel, "rootnode");
		DefaultMutableTreeNode rootNode = _transformNode(transform, (DisabledNode) new DisabledNode(rootItem));
		DataItem dataItem = null;
		DataItemTreeNodeInfo data = null;
		MutableTreeNode category = null;
		MutableTreeNode branch = null;
		String dataItemID;
		String dataItemLabel;
		// The size is read once, so dataItems must not change while the tree is built.
		int dataItemCount = dataItems.size();
		for (int i = 0; i < dataItemCount; ++i)
		{
			dataItem = (DataItem) dataItems.get(i);
			dataItemID = null;
			// An item whose ID is invalid still gets a node, with a null id.
			try
			{
				dataItemID = dataItem.getID();
			}
			catch (InvalidIDException ex)
			{
				ex.printStackTrace();
			}
			dataItemLabel = dataItem.getLabel();
			// A node is enabled only if enabledDataItems holds an equal item, so enabledDataItems
			// must not be null.
			boolean enabled = true;
			if (!enabledDataItems.contains(dataItem))
				enabled = false;
			data = new DataItemTreeNodeInfo(dataItemID, dataItemLabel, dataItemLabel);
			data.setEnabled(enabled);
			// The dimension images are the default for any structure that no branch below matches.
			data.setDefaultImage("OLAPDimension.gif");
			data.setDisabledImage("OLAPDimension_disabled.gif");
			data.setItemDescription(dataItem.getDescription());
			branch = null;

			StructureOfDataItem struct = dataItem.getStructure();
			String structName = struct.toString();

			// Hierarchical mode gives hierarchies, dimensions, levels and measures their own
			// images and categories, and columns get none. Flat mode categorizes only columns.
			if (hierarchical)
			{
				if (struct.equals(StructureOfDataItem.STRUCTURE_HIERARCHY)
					|| struct.equals(StructureOfDataItem.STRUCTURE_DIMENSION))
				{
					branch = category;
					if (struct.equals(StructureOfDataItem.STRUCTURE_HIERARCHY))
					{
						data.setDefaultImage("OLAPHierarchy.gif");
						data.setDisabledImage("OLAPHierarchy_disabled.gif");
						data.setCategory(HIERARCHIES);
					}
					else if (struct.equals(StructureOfDataItem.STRUCTURE_DIMENSION))
					{
						data.setDefaultImage("OLAPDimension.gif");
						data.setDisabledImage("OLAPDimension_disabled.gif");
						data.setCategory(DIMENSIONS);
					}
				}
				else if (struct.equals(StructureOfDataItem.STRUCTURE_LEVEL))
				{
					branch = category;
					data.setDefaultImage("OLAPLevel.gif");
					data.setDisabledImage("OLAPLevel_disabled.gif");
					data.setCategory(LEVELS);
				}
				else if (struct.equals(StructureOfDataItem.STRUCTURE_MEASURE))
				{
					branch = category;
					data.setDefaultImage("OLAPMeasure.gif");
					data.setDisabledImage("OLAPMeasure_disabled.gif");
					data.setCategory(MEASURES);
				}
			}
			else
			{
				if (struct.equals(StructureOfDataItem.STRUCTURE_COLUMN))
				{
					data.setDefaultImage("CategoryItemType.gif");
					data.setDisabledImage("CategoryItemType_disabled.gif");
					data.setCategory(COLUMNS);
				}
			}

			DefaultMutableTreeNode newNode = new DisabledNode(data);
			((DisabledNode) newNode).setEnabled(enabled);
			newNode.setAllowsChildren(false);
			// A null result, from a failed transform or one that is not a DefaultMutableTreeNode,
			// drops this item from the tree.
			if (transform != null)
			{
				newNode = _transformNode(transform, (DisabledNode) newNode);
				if (newNode == null)
					continue;
			}

			rootNode.add(newNode);
		}

		if (category != null)
		{
			rootNode.add(category);
		}

		return new javax.swing.tree.DefaultTreeModel(rootNode);

	}

	/**
	 * Returns null when node is null, when the transform throws, or when its result is not a
	 * DefaultMutableTreeNode. With no transform, the node itself is returned. Callers treat null
	 * as "leave this node out".
	 */
	private static DefaultMutableTreeNode _transformNode(TransformInterface transform, DisabledNode node)
	{
		if (node == null)
			return null;
		Object newNode = node;
		if (transform != null)
		{
			try
			{
				newNode = transform.transform(node);
			}
			catch (com.ralnoro.util.transforms.TransformException ex)
			{
				// remove the node from the tree
				return null;
			}
		}

		if (newNode instanceof DefaultMutableTreeNode)
		{
			return (DefaultMutableTreeNode) newNode;
		}
		return null;
	}

	/**
	 * The id, label and display name of the new node are all item.
	 */
	private static DefaultMutableTreeNode _newBranch(TransformInterface transform, String item)
	{
		DataItemTreeNodeInfo data = new DataItemTreeNodeInfo(item, item, item, true, true);
		return _transformNode(transform, new DisabledNode(data));
	}

	// returns all valid data items that can be placed into this role
	protected List getAvailableRoleItems(RoleInterface role)
	{

		// Only a role named exactly "filter" (case-sensitive) passes true to getRoleItems.
		List roleItems = getRoleItems("filter".equals(role.getRoleName()));
		ArrayList items = new ArrayList();
		List roleItems1 = role.getRoleItems();
		// A maximum of 0 means no limit. A role at its limit is offered nothing.
		if (role.getMaxRoleItemCount() != 0 && roleItems1.size() == role.getMaxRoleItemCount())
		{
			// if the role is full, return an empty list
			return items;
		}

		// get the items in the roles
		RoleInterface[] roles = getRoles();

		// remove items in the roles
		for (RoleInterface r : roles)
		{

			// Items already placed in any role, this one included, are removed. For a reference,
			// its base item is removed too, so an item can't be offered twice.
			List inUse = r.getRoleItems();
			for (int i = 0, length = inUse.size(); i < length; i++)
			{
				Object ob = inUse.get(i);
				// if item is in role, remove it from result
				//Check and remove AnalysisMeasure if it's referenced in another role
				if (ob instanceof DataItemReference)
				{
					DataItem base = ((DataItemReference) ob).getBaseDataItem();

					if (roleItems.contains(base))
					{
						// List.remove(Object) removes only the first equal element.
						roleItems.remove(base);
					}

				}

				if (roleItems.contains(ob))
				{

					roleItems.remove(ob);

				}
			}
		}

		// if the measure dimension is in use in this role, the items of this role
		// are removed from the list.
		ArrayList measureDimUseItems = new ArrayList();
		// Index 0 holds the first role, in role order, that contains a measure-dimension item, and
		// index 1 holds that dimension's name. The list stays empty if there is none.
		List measureDims = getDimensionsUsed(roles, measureDimUseItems);
		if (measureDimUseItems.size() > 0)
		{
			RoleInterface currRole = (RoleInterface) measureDimUseItems.get(0);

			String dimension = (String) measureDimUseItems.get(1);
			if (currRole == role && !"slicer".equals(role.getRoleName()))
			{
				measureDims.remove(dimension);

				List currList = role.getRoleItems();
				int numItems = currList.size();
				for (int i = 0; i < numItems; i++)
					roleItems.remove(currList.get(i));

			}
		}

		// The result is a new list, separate from roleItems.
		for (int i = 0, length = roleItems.size(); i < length; i++)
		{
			Object item = roleItems.get(i);
			String dimName = getDimensionName(roleItems.get(i));

			items.add(roleItems.get(i));
		}

		return items;
	}

	/**
	 * Returns null for anything that is not a DataItem, or when the lookup throws
	 * MetadataException.
	 */
	private String getDimensionName(Object dataItem)
	{
		String dimName = null;
		if (dataItem instanceof DataItem)
		{
			DataItem item = (DataItem) dataItem;
			String dimension = item.getExpression();
			try
			{
				dimName = BusinessQueryOLAPUtil.getDimensionName(_businessModel, item);
			}
			catch (MetadataException e)
			{
				e.printStackTrace();
			}
		}
		return dimName;
	}

	/**
	 * Returns the distinct dimension names of all role items, in first-seen order. useItems must
	 * be empty on entry for the measure dimension to be recorded.
	 */
	private List getDimensionsUsed(RoleInterface[] roles, List useItems)
	{ // also records the first role that uses the measure dimension and its name.
		ArrayList dims = new ArrayList();

		// get the dimensions of the role items
		for (int r = 0, length = roles.length; r < length; ++r)
		{
			List roleItems = roles[r].getRoleItems();
			for (int i = 0, length1 = roleItems.size(); i < length1; i++)
			{
				if (roleItems.get(i) instanceof DataItem)
				{
					DataItem item = (DataItem) roleItems.get(i);
					String dimension = item.getExpression();
					String dimName = null;

					//try to get dimension elements
					try
					{
						dimName = BusinessQueryOLAPUtil.getDimensionName(_businessModel, item);
						// The size check records only the first measure-dimension item found.
						// Later ones are skipped.
						if (dimName != null && useItems.size() == 0)
						{ // this is the measure dimension
							if (BusinessQueryOLAPUtil.isInMeasureDimension(_businessModel, item))
							{
								useItems.add(roles[r]); //get the role this is in!
								useItems.add(dimName);
							}

						}

					}
					catch (MetadataException e)
					{
						e.printStackTrace();
					}

					//add all dimensions to dims list
					if (dimName != null && !dims.contains(dimName))
					{

						dims.add(dimName);

					}

				}
			}

		}
		return dims;

	}

	/**
	 * Creates a TreeModel with the selected DataItems as the leaf nodes. 
	 * 
	 * This model can be used to initialize a DataItemSelector. The leaf nodes contain
	 * DataItemTreeNodeInfo objects in the user objects. The nodes are grouped by the roles
	 * the data items are placed in.
	 * 
	 * @param transform the Transform object to apply to the nodes. If the transform
	 * should not be applied to the nodes, then this should be null.
	 * @param rootNodeName the name of the root node of the tree.
	 * 
	 * @return the TreeModel of the selected data items.
	 */
	public javax.swing.tree.TreeModel getSelectedTreeModel(TransformInterface transform, String rootNodeName)
	{

		// If the transform throws, the untransformed root is kept, unlike the leaves, which
		// _transformNode drops.
		DataItemTreeNodeInfo rootItem =
			new DataItemTreeNodeInfo("selected_rootnode", "selected_rootnode", "selected_rootnode");
		DefaultMutableTreeNode root = new DisabledNode(rootItem);

		if (transform != null)
		{
			try
			{
				root = (DefaultMutableTreeNode) transform.transform(root);
			}
			catch (com.ralnoro.util.transforms.TransformException ex)
			{
				ex.printStackTrace();
			}
		}

		RoleInterface[] roles = getRoles();

		int newRoleLength = roles.length;

		DefaultMutableTreeNode selectedRoot = null;

		// gets a model for each role that has data items, and places them into this tree model
		for (int i = 0; i < newRoleLength; i++)
		{
			selectedRoot =
				(DefaultMutableTreeNode) getSelectedModelNode(
					roles[i].getRoleLabel(),
					roles[i].getRoleName(),
					roles[i].getRoleItems(),
					transform,
					rootNodeName);

			// Setting allowsChildren here lets the asks-allows-children model show the role node
			// as a branch even when the role is empty.
			selectedRoot.setAllowsChildren(true);

			// With a single role, its items go directly under the root and no role node is shown.
			if (newRoleLength <= 1) // don't place under a role
			{
				// place root's children into parent's level
				for (int j = 0, length = selectedRoot.getChildCount(); j < length; j++)
				{
					// add detaches the child from selectedRoot, so the next child shifts to index
					// 0. That is why the count is read before the loop.
					root.add((DefaultMutableTreeNode) (selectedRoot.getChildAt(0)));
				}
			}
			else // place the root into parent's level
			{
				root.add(selectedRoot);
			}
		}

		javax.swing.tree.DefaultTreeModel model = new javax.swing.tree.DefaultTreeModel(root);

		//	 Force the TreeModel to ask the TreeNodes if they allow children.
		model.setAsksAllowsChildren(true);

		return model;

	}

	/**
	 * Creates a tree node with the specified items as the leaf nodes.
	 * 
	 * The leaf nodes contain DataItemTreeNodeInfo objects in the user objects.
	 * 
	 * @param label the label of the node.
	 * @param categoryName the name of this category.
	 * @param roleItems items that will be part of the node as leaf nodes.
	 * @param transform the Transform object to apply to the nodes. If the transform
	 * should not be applied to the nodes, then this should be null.
	 * @param rootNodeName the name of the root node of the tree (unused).
	 * 
	 * @return the tree node of the items.
	 */
	public static TreeNode getSelectedModelNode(
		String label,
		String categoryName,
		List roleItems,
		TransformInterface transform,
		String rootNodeName)
	{
		// The node's id is the role name and its label is the role label. Every child is enabled.
		boolean enabled;
		int roleItemCount = roleItems.size();
		DataItem roleItem = null;
		DefaultMutableTreeNode node;
		String id;
		String displayName;

		enabled = true;
		id = categoryName;
		displayName = label;
		DataItemTreeNodeInfo data = new DataItemTreeNodeInfo(id, displayName, displayName);
		data.setExpanded(true);
		node = new DisabledNode(data);
		((DefaultMutableTreeNode) node).setAllowsChildren(true);

		if (transform != null)
		{
			DefaultMutableTreeNode newNode = _transformNode(transform, (DisabledNode) node);
			if (newNode != null)
				node = newNode;
		}

		for (int i = 0; i < roleItemCount; ++i)
		{
			// Every role item must be a DataItem, or this cast throws ClassCastException.
			roleItem = (DataItem) roleItems.get(i);
			String roleItemID = null;
			try
			{
				roleItemID = roleItem.getID();
			}
			catch (InvalidIDException ex)
			{
				ex.printStackTrace();
			}
			String roleItemLabel = roleItem.getLabel();
			enabled = true;
			data = new DataItemTreeNodeInfo(roleItemID, roleItemLabel, roleItemLabel);
			StructureOfDataItem struct = roleItem.getStructure();
			String structName = struct.toString();

			// An unmatched structure leaves the category null and keeps the default images.
			String categoryID = null;
			if (struct.equals(StructureOfDataItem.STRUCTURE_HIERARCHY))
			{
				categoryID = HIERARCHIES;
				data.setDefaultImage("OLAPHierarchy.gif");
				data.setDisabledImage("OLAPHierarchy_disabled.gif");
			}
			else if (struct.equals(StructureOfDataItem.STRUCTURE_DIMENSION))
			{
				// Dimensions are filed under HIERARCHIES here, while getTreeModel files them under
				// DIMENSIONS.
				categoryID = HIERARCHIES;
				data.setDefaultImage("OLAPDimension.gif");
				data.setDisabledImage("OLAPDimension_disabled.gif");
			}
			else if (struct.equals(StructureOfDataItem.STRUCTURE_LEVEL))
			{
				categoryID = LEVELS;
				data.setDefaultImage("OLAPLevel.gif");
				data.setDisabledImage("OLAPLevel_disabled.gif");
			}
			else if (struct.equals(StructureOfDataItem.STRUCTURE_MEASURE))
			{
				categoryID = MEASURES;
				data.setDefaultImage("OLAPMeasure.gif");
				data.setDisabledImage("OLAPMeasure_disabled.gif");
			}
			else if (struct.equals(StructureOfDataItem.STRUCTURE_COLUMN))
			{
				categoryID = COLUMNS;
				data.setDefaultImage("CategoryItemType.gif");
				data.setDisabledImage("CategoryItemType_disabled.gif");
			}
			data.setCategory(categoryID);
			data.setItemDescription(roleItem.getDescription());
			data.setEnabled(enabled);

			DefaultMutableTreeNode childNode = new DisabledNode(data);
			childNode.setAllowsChildren(false);
			if (transform != null)
			{
				DefaultMutableTreeNode newNode = _transformNode(transform, (DisabledNode) childNode);
				if (newNode == null)
					continue;
				childNode = newNode;
				childNode.setAllowsChildren(false);
			}
			node.add(childNode);
		}

		return node;

	}



};
