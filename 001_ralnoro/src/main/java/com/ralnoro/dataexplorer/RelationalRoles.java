/*
 * Manages the column, slicer and filter roles of a relational business query: each role holds an
 * ordered list of data items taken from the query's business model, with minimum and maximum item
 * counts where a maximum of zero means no limit. Adding an item to a role either places the model
 * item in the role directly or creates a new data item reference in the model, which the role
 * records so that removeRoleItem and cleanUp can delete it again. An ID-to-item map, rebuilt by
 * mapDataSource from the usable model items and the base items of references, serves the ID lookup
 * methods. Swing tree models for the available and selected items are built from the roles.
 * Available items are narrowed by what other roles already hold and, when the query type is
 * "detail", by support for detail usage. getAvailableTreeModel without a selected role needs at
 * least one role added through addRole.
 */
package com.ralnoro.dataexplorer;

import com.ralnoro.dataselectors.dataitems.BusinessModelTreeModelFactory;
import com.ralnoro.dataselectors.dataitems.DataItemSelectorInterface;
import com.ralnoro.dataselectors.dataitems.DataItemTreeNodeInfo;
import com.ralnoro.iquery.metadata.InvalidIDException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.MetadataNotChangeableException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.impl.Utils;
import com.ralnoro.iquery.util.Logger;
import com.ralnoro.swing.visuals.dataselectors.dataitems.DisabledNode;
import com.ralnoro.util.RoleInterface;
import com.ralnoro.util.transforms.TransformException;
import com.ralnoro.util.transforms.TransformInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public class RelationalRoles implements DataItemSelectorInterface {

	/**
	 * Role names accepted by isValidRole, compared case-sensitively there; COLUMN is also the only
	 * role whose label setLocale refreshes.
	 */
	public static final String COLUMN = "column";
	
	public static final String COLUMNS = "Columns";
	
	public static final String SLICER = "slicer";
	
	public static final String FILTER = "filter";
	
	/**
	 * Source of the filter role's candidate items in getRoleItems(boolean).
	 */
	private BusinessQuery _businessQuery;
	
	/**
	 * Model the roles draw items from; Role.addRoleItem adds new references to it and
	 * removeRoleItem and cleanUp delete them again.
	 */
	protected BusinessModel _businessModel;
	
	/**
	 * Roles in insertion order, created lazily by getRolesList; getRoles and every per-role loop
	 * follow this order.
	 */
	private ArrayList _roles;
	
	/**
	 * Maps item IDs to items, filled by mapDataSource and extended by Role.addRoleItem with each
	 * new reference; the ID lookup methods scan its values.
	 */
	private Map _dataItemMap;
	
	protected List dataItemRefList;             //List of DataItemReferences
	protected List originalItemList;                       //List of ids of all usable items
	
	/**
	 * Compared case-insensitively with "detail" to decide whether items lacking detail usage are
	 * dropped from the available items.
	 */
	protected String queryType;
	
	protected String[] selectedItems;
	
	Locale _locale;
	
	/**
	 * First argument passed with every resource key this class looks up, for error messages and
	 * the column label.
	 */
	public final static String RB_KEY = "TableRoles.";
	
	public final static String RB_KEY2 = "OLAPTableRoles.";
	
	private static final String MEASURE_ITEM_IMAGE = "MeasureItemType.gif";
	private static final String CATEGORY_ITEM_IMAGE = "CategoryItemType.gif";
	
	protected InformationMap iMap;
	
	/**
	 * The business model is set before mapDataSource runs, because that method builds the item map
	 * from the model's usable items.
	 */
	public RelationalRoles(BusinessQuery businessQuery) {
		_businessQuery = businessQuery;
		_businessModel = businessQuery.getBusinessModel();
		dataItemRefList = new ArrayList();
		originalItemList = null;
		mapDataSource();
		if (businessQuery != null && iMap == null) {
			BusinessModel m = businessQuery.getBusinessModel();
			// Walks the base-model chain to the first InformationMap, which getAvailableTreeModel
			// passes to the tree factory; a chain without one leaves iMap null.
			while (m != null && !(m instanceof InformationMap))
				m = m.getBaseModel();
			if (m instanceof InformationMap)
				iMap = (InformationMap) m;
		}
			
	}

	/**
	 * The label defaults to the name and the description to the label. Duplicate detection uses
	 * name plus label, so the same name with a different label is accepted. Errors from the Role
	 * constructor, such as a negative count, are logged and the role is simply not added instead
	 * of being thrown.
	 */
	public void addRole(String roleName, String roleLabel, String roleDescription, int minRoleItems, int maxRoleItems) {

		if (roleName == null)
			throw new IllegalArgumentException(RB.getStringResource(RB_KEY,
					"nullRoleName.txt", _locale));

		if (roleLabel == null) 
			roleLabel = roleName;
		
		if (roleDescription == null)
			roleDescription = roleLabel;
		
		if (!isValidRole(roleName))
			throw new IllegalArgumentException(RB.getStringResource(RB_KEY,
					"invalidRoleType.txt", _locale));

		
		if (getRole(roleName, roleLabel) != null) {
			throw new IllegalStateException(RB.getStringResource(RB_KEY,
					"duplicateRole.txt", _locale));
		} else {
			Role arole;
			try {
				arole = new Role(roleName, roleLabel, roleDescription,
					minRoleItems, maxRoleItems);
				getRolesList().add(arole);	
			} catch (Exception ex) {
				Logger.error(ex.getMessage(), this, ex);
			}
		}

	}
	
	
	/**
	 * Only the exact, case-sensitive names COLUMN, SLICER and FILTER pass; as a protected method,
	 * a subclass can override it to accept other names.
	 */
	protected boolean isValidRole(String roleName) {
		if ((COLUMN.equals(roleName))
				|| ( SLICER.equals(roleName) )
				|| ( FILTER.equals(roleName) )
		)
			return true;

		return false;
	}
	
	private ArrayList getRolesList() {
		if (_roles == null)
			_roles = new ArrayList();
		
		return _roles;
	}
	
	public void removeAllRoles() {
		getRolesList().clear();
	}
	
	/**
	 * Always returns a new array, so callers cannot reorder the roles through it.
	 */
	public RoleInterface[] getRoles() {
		ArrayList al = getRolesList();
		RoleInterface[] r = new RoleInterface[0];
		if (al.size() == 0)
			return r;
		
		return ((RoleInterface[]) al.toArray(r));
	}
	
	
	
	/*
	 * helper method to get all data items usable in a query
	 */
	
	public List getRoleItems() {	
		// Candidates come from Utils.filterObjects over the model, keeping each usable item; with
		// no model the result is an empty list. mapDataSource builds the item map from this list.
		ArrayList itemList = new ArrayList();
		
		if (_businessModel != null) {
				List biList = (List) Utils.filterObjects(_businessModel,
						true,DataItem.class);
				int size = biList.size();
				DataItem bi;

				for (int i = 0; i < size; i++) {
				  Object o = biList.get(i);
				  bi = (DataItem) o;
					
					if (bi.isUsableInQuery()) 
						itemList.add(bi);
				}
		}
	
		return itemList;
	}
	
	
	/*
	 * helper method to get available items for a certain role
	 */
	
	protected List getRoleItems(boolean isFilterRole) {		
		// Unlike the no-argument overload, non-filter roles read the model's getObjects(true,
		// DataItem.class) directly. A new list is returned each time, so getAvailableRoleItems may
		// remove entries from it freely.
		ArrayList itemList = new ArrayList();
		
		if (_businessModel != null) {
            if (!isFilterRole) {
                List biList = (List) _businessModel.getObjects(
                        true,DataItem.class);
                int size = biList.size();
                DataItem bi;

                for (int i = 0; i < size; i++) {
                    Object o = biList.get(i);
                    bi = (DataItem) o;
                    
                    if (bi.isUsableInQuery()) 
                        itemList.add(bi);
                }
            } else {
                // The filter role gets the query's filters.
                itemList.addAll(_businessQuery.getFilters());
            }
        }
	
		return itemList;
	}
	
	/*
	 * filter out items that do not support detail action type
	 */
	protected List removeItemsNotSupportingDetail(List itemList) {
		// Builds a new list in the original order; the input list is not changed.
		List returnList = new ArrayList();
		int size = itemList.size();
		DataItem item;
		
		for (int i = 0; i < size; i++) {
			item = (DataItem) itemList.get(i);			
			
			if(item.isActionSupported(DataItemActionType.USAGE_DETAIL)) 
				returnList.add(item);
			
		}        
		return returnList;
	} 
	
	/*
	 * Helper method to remove references whose base item is already in the list of items.
	 */
	protected List removeDuplicateItems(List items) {

		// Mutates and returns the given list. A reference counts as a duplicate when its base item
		// was already seen as a plain item, as an earlier reference's base, or as an earlier
		// reference itself; plain items are never removed. Example: [A, refA] loses refA, and
		// [refA1, refA2] with both based on A loses refA2, but [refA, A] stays unchanged.
		List baseDataItemList = new ArrayList();
		List duplicateList = new ArrayList();
		
		for (Iterator it = items.iterator(); it.hasNext();) {
			DataItem item = (DataItem)it.next();
			if (item instanceof DataItemReference) {
				DataItem bdi = ((DataItemReference)item).getBaseDataItem();
				if (baseDataItemList.contains(bdi))
					duplicateList.add(item);
				else
					baseDataItemList.add(bdi);
				
				baseDataItemList.add(item);
			} else
				baseDataItemList.add(item);
        }
		
		// Removal waits until the scan ends so the iterator over items is not disturbed;
		// remove(Object) takes out the first equal element.
		for (Iterator it = duplicateList.iterator(); it.hasNext();) 
			items.remove(it.next());
	
		return items;
	}
	
	/*
	 * Helper method to revert references back to their base data item.
	 */
	protected List revertRefsToBaseItems(List items) {
		// Resolves only one level, so a reference whose base is itself a reference maps to that
		// inner reference. Returns a new list of the same length and order.
		List baseDataItemList = new ArrayList();
		DataItem bdi, item;
		
		for (Iterator it = items.iterator(); it.hasNext();) {
			item = (DataItem)it.next();
			if (item instanceof DataItemReference) {
				bdi = ((DataItemReference)item).getBaseDataItem();
				baseDataItemList.add(bdi);				
			} else
				baseDataItemList.add(item);
		}
		
		return baseDataItemList;
	
	}
	
	/*
	 * Helper method to map the ids of items, and of the base items of references,
	 * to the items themselves.
	 */
	public void mapDataSource() {

		// An existing map is reused by clearing it, so a map handed to setDataItemMap is emptied
		// here. Items and base items are keyed by ID; a later entry with the same ID replaces an
		// earlier one, and an ID that fails to resolve becomes a null key.
		if (_dataItemMap == null)
			_dataItemMap = new HashMap();
		else
			_dataItemMap.clear();
		
		List dataItemList = getRoleItems();
		
		for (Iterator it = dataItemList.iterator(); it.hasNext();) {
			DataItem item = (DataItem)it.next();
			String tempID = null;
			try {
				tempID = item.getID();
			} catch (InvalidIDException e) {
				e.printStackTrace();
			}
			_dataItemMap.put(tempID, item);
			if (item instanceof DataItemReference) {
				DataItem bdi = ((DataItemReference)item).getBaseDataItem();
				String baseID = null;
				try {
					baseID = bdi.getID();
				} catch (InvalidIDException e) {
					e.printStackTrace();
				}
				_dataItemMap.put(baseID, bdi);
			}

		}
	}
	
	/*
	 * Helper method to find an item by its ID; a reference whose base item has
	 * this ID is preferred over the mapped item itself
	 */
	public Object getItemFromItemMap(String itemID) {
		// Scans all values instead of using the key, because a reference whose base item carries
		// itemID is wanted. If several match, the last one in the HashMap's unspecified iteration
		// order wins. Only when no reference matches is the direct map entry returned, which may
		// be null.
		Object o = null;
		String id = null;
		Map tempMap = getDataItemMap();
		
		for (Iterator it = tempMap.values().iterator(); it.hasNext();) {
			DataItem d = (DataItem)it.next();
			if (d instanceof DataItemReference) {
				DataItem bdi = ((DataItemReference)d).getBaseDataItem();
				try {
					id = bdi.getID();
					if (itemID.equals(id))
						o = d;
				} catch (InvalidIDException e) {
					e.printStackTrace();
				}
			}
		}
		
		if (o == null)
			o = tempMap.get(itemID);
		
		return o;
	}
	
	/**
	 * Returns the base item's ID for the mapped reference whose own ID equals id case-sensitively;
	 * null for plain items, for unknown IDs, or when no such reference resolves.
	 */
	public String getBaseItemId(String id) {
		String bizItemID = null;
		Map tempMap = getDataItemMap();
		DataItem d;
		String locID = null;
		
		for (Iterator it = tempMap.values().iterator(); it.hasNext();) {
			d = (DataItem)it.next();
			if (d instanceof DataItemReference) {
				try {
					locID = d.getID();
					if (id.equals(locID)) {
						DataItem bdi = ((DataItemReference)d).getBaseDataItem();
						bizItemID = bdi.getID();
						return bizItemID;
					}
				} catch (InvalidIDException e) {
					e.printStackTrace();
				}
			}
		}
		
		return bizItemID;
	}
	
	/*
	 * Method to determine if this id is in the data item map and whether it is a reference
	 */
	public boolean isThisItemAReferenceInItemMap(String id) {
		// The ID match ignores case, and only a reference counts: a plain item with the same ID
		// leaves the result false.
		boolean isRef = false;
		
		Map tempMap = getDataItemMap();
		DataItem d;
		for (Iterator it = tempMap.values().iterator(); it.hasNext();) {
			d = (DataItem)it.next();
			try {
				if (d.getID().equalsIgnoreCase(
						id)) {
					if (d instanceof DataItemReference) {
						isRef = true;
						break;
					}
				}
			} catch (InvalidIDException e) {
				e.printStackTrace();
			}    
		}
		
		return isRef;
	}
	
	/**
	 * Recomputes the role's available items on each call, so the result reflects what other roles
	 * hold at that moment; IDs compare ignoring case.
	 */
	public boolean isThisItemInAvailableList(String id, RoleInterface role) {
		boolean flag = false;
		List tempList = role.getAvailableRoleItems();
		String locID = null;
		
		for (Iterator it = tempList.iterator(); it.hasNext();) {
			DataItem item = (DataItem)it.next();
			try {
				locID = item.getID();
			} catch (InvalidIDException e) {
				e.printStackTrace();
			}
			if (locID.equalsIgnoreCase(id)) {
				flag = true;
				break;
			}
		}
		
		return flag;
	}
	
	/**
	 * Checks only the references this role created in addRoleItem, not its plain items; the role
	 * must be this class's Role because of the cast.
	 */
	public boolean isThisItemInRoleRefList(String id, RoleInterface role) {
		boolean flag = false;
		List list = ((Role)role).getDataItemReferenceList();
		String locID = null;
		
		for (Iterator it = list.iterator(); it.hasNext();) {
			DataItem item = (DataItem)it.next();
			try {
				locID = item.getID();
			} catch (InvalidIDException e) {
				e.printStackTrace();
			}
			if (locID.equalsIgnoreCase(id)) {
				flag = true;
				break;
			}
		}
		
		return flag;
	}
	
	/*
	 * Method to return the list of ids of all usable items
	 */
	protected List getOriginalItemList() {
		// Null until the first getAvailableTreeModel call records the IDs of the usable,
		// de-duplicated items.
		return originalItemList;
	}
	
	public Map getDataItemMap() {
		return _dataItemMap;
	}
	
	/**
	 * The given map is kept, not copied; later mapDataSource calls clear and refill it, and
	 * Role.addRoleItem puts new references into it.
	 */
	public void setDataItemMap(Map dataItemMap) {
		_dataItemMap = dataItemMap;
	}
	
	/**
	 * Not the data item ID but a hex string of the identity hash; a hash of 255 gives "ff", and
	 * null gives null. Equal but distinct instances get different strings, and distinct objects
	 * may collide.
	 */
	public static String getID(Object item) {
	    String id = null;
	    
	    if (item != null)
	    	id = Integer.toHexString(System.identityHashCode(item));
	    
	    return id;
	}
	
	/**
	 * The type maps "group" to category usage and "detail" to detail usage, ignoring case. Usage
	 * is changed on the shared item objects of every role, skipping items that do not support it;
	 * a MetadataException from setUsage is rethrown as IllegalArgumentException.
	 */
	public void setSelectedItemsQueryType(String type) {
		RoleInterface[] roles = getRoles();
        int len = roles.length;
        List roleItems;
        DataItemActionType actionType = null;
        
        if (type.equalsIgnoreCase("group"))
            actionType = DataItemActionType.USAGE_CATEGORY;
        else if (type.equalsIgnoreCase("detail"))
            actionType = DataItemActionType.USAGE_DETAIL;
     
        for (int i = 0; i < len; i++) {
	        roleItems = roles[i].getRoleItems();
	        int size = roleItems.size();
	        DataItem item;
	        for (int j = 0; j < size; j++) {
	        	item = (DataItem)roleItems.get(j);
	        	try {
	        		if (item.isActionSupported(actionType))
	        			item.setUsage(actionType);
	        	} catch(MetadataException me) {
	        		throw new IllegalArgumentException("Item does not support usage");
                }
			}
        }
	}
	   
	public TreeModel getAvailableTreeModel(TransformInterface transformer,
			String selectedRole) {
		return getAvailableTreeModel(transformer,  selectedRole, null);
		
	}

	/*
	 * Helper method to remove items that cannot be used for query
	 */
	protected List removeNotUsableItems(List items) {
		// Removes through the iterator, so the list is changed in place and must support removal.
		DataItem item;
		for (Iterator it = items.iterator(); it.hasNext();) {
			item = (DataItem)it.next();
			if (!item.isUsableInQuery())
					it.remove();
		}
		return items;
	}
	
	/**
	 * The complete list is every usable model item minus duplicate references, and its IDs become
	 * originalItemList on the first call only. The role is matched by name or label, ignoring
	 * case, and a null selectedRole takes the first role. With query type "detail", the role's
	 * available items are cut to those supporting detail usage before both lists and iMap go to
	 * the tree factory.
	 */
	public TreeModel getAvailableTreeModel(TransformInterface transformer,
			String selectedRole, String arg2) {
		RoleInterface[] roles;
		roles = getRoles();

		List items = null;
		
		List completeItemList = removeDuplicateItems(removeNotUsableItems( 
				(List) Utils.filterObjects(_businessModel,true, DataItem.class)));
		
		if (originalItemList == null) {
			setOriginalItemList(completeItemList);
		}
		 
		// When no role matches, items stays null.
		if (selectedRole != null) {
			int rolesLen = roles.length;
			for (int i = 0; i < rolesLen; i++) {
				if (roles[i].getRoleName().equalsIgnoreCase(selectedRole) || 
					roles[i].getRoleLabel().equalsIgnoreCase(selectedRole)) {
					items = roles[i]
							.getAvailableRoleItems();

					break;
				}
			}

		} else
			items = roles[0].getAvailableRoleItems();
		
		String qType = getQueryType();
        //Checking if the role needs to filter out items not supporting detail usage.
        if ((qType!= null) && (qType.equalsIgnoreCase("detail")))
            items = removeItemsNotSupportingDetail(items);
				
		return BusinessModelTreeModelFactory.getTreeModel(completeItemList,
				items, transformer, false, getLocale(), arg2, iMap);
	}
	
	/**
	 * Prints each item's label, its ID and whether it is a reference to standard output; a
	 * MetadataException is printed and the next item follows.
	 */
	protected void dumpThisItemList(List itemList) {
		DataItem bi;
		for (int i = 0; i < itemList.size(); i++) {
			try {
				bi = (DataItem)itemList.get(i);
				System.out.println("This item is " + bi.getLabel() + " id is " + bi.getID());
				if (bi instanceof DataItemReference) 
					System.out.println("item is a DIR");
				else
					System.out.println("item is not a DIR");
				
			} catch (MetadataException me) {
				me.printStackTrace();
			}
		}
		return;
	}
	
	/**
	 * Replaces the list with the IDs of the given items, in the same order.
	 */
	protected void setOriginalItemList(List itemList) {
		originalItemList = new ArrayList();
        DataItem bi;
        String id = null;
		for (int i = 0; i < itemList.size(); i++) {
			bi = (DataItem)itemList.get(i);
			try {
				id = bi.getID();
			} catch (InvalidIDException e) {
				e.printStackTrace();
			}
			originalItemList.add(id);
		}
	}
	
	/**
	 * Matches the role by name only, ignoring case, unlike getAvailableTreeModel, which also
	 * accepts the label; queryRole must name an existing role and getQueryType must be non-null.
	 * The items come from a freshly built available list, so removeDuplicateItems changes no role
	 * state.
	 */
	public List getAvailableEnabledNodeIds(String queryRole) {

		RoleInterface[] roles = getRoles();

		List items = null;
		
		int rolesLen = roles.length;
		for (int i = 0; i < rolesLen; i++) {
			if (roles[i].getRoleName().equalsIgnoreCase(queryRole)) {
				items = roles[i].getAvailableRoleItems();
				//Remove any duplicates that may exist before sending the items down to description tree
				items = removeDuplicateItems(items);
				((Role)roles[i]).getDataItemReferenceList();	
				break;
			}
		}
		
		//Checking if the role needs to filter out items not supporting detail usage.
		if (getQueryType().equalsIgnoreCase("detail"))
            items = removeItemsNotSupportingDetail(items);
		
		List tempIdList = new ArrayList();
		String id = null;
		DataItem item;
		for (int i = 0; i < items.size(); i++) {
			item = (DataItem)items.get(i);			
			try {
				id = item.getID();
			} catch (InvalidIDException e) {
				e.printStackTrace();
			}
			tempIdList.add(id);
		}
		
		return tempIdList;
	}
	
	/**
	 * Deletes from the model every reference that any role created; the roles' reference lists,
	 * role items and the item map keep their entries. A failing removal is printed and the loop
	 * goes on.
	 */
	public void cleanUp(String queryRole) {
		RoleInterface[] roles = getRoles();

		List dataRefItems = null;
		int rolesLen = roles.length;
		DataItemReference dataRef;
		for (int i = 0; i < rolesLen; i++) {
			dataRefItems = ((Role)roles[i]).getDataItemReferenceList();
		
			int size = dataRefItems.size();
			for (int j = 0; j < size; j++) {
				dataRef = (DataItemReference)dataRefItems.get(j);
				
				try {
					this._businessModel.removeBusinessItem(dataRef);
				} catch (MetadataException me) {
					me.printStackTrace();
				}
			}
		}
		
		return;
		
	}
	/*
	 * Helper method to map the id of a reference held by a role back to the id of
	 * its base data item. Returns the given id if no reference matches.
	 */
	private String getIdFromDataItemRefList(String bizId) {
		// Follows the base chain through nested references, so refB based on refA based on A
		// yields A's ID. An ID failure ends the scan of that role only; the next role is still
		// searched.
		RoleInterface[] roles = getRoles();
		DataItem currentItem, locItem;
		
		int rolesLen = roles.length;
		for (int i = 0; i < rolesLen; i++) {
			Iterator it = ((Role)roles[i]).getDataItemReferenceList().iterator();
			try {
				while (it.hasNext()) {
					currentItem = (DataItemReference)it.next();
					if( ((DataItemReference)currentItem).getID().equals(bizId)) {
						locItem = ((DataItemReference)currentItem).getBaseDataItem();
						while (locItem instanceof DataItemReference)
							locItem = ((DataItemReference)locItem).getBaseDataItem();
						
						return locItem.getID();
						
					}
				}
			} catch (InvalidIDException e) {
				e.printStackTrace();
			}				
		}
		
		return bizId;
	}

	/**
	 * Collects the IDs of all usable model items without removing duplicates. With isFilter, the
	 * ID of each reference a role created is replaced by its base item's ID. Then each calculated
	 * reference removes one occurrence of its base item's ID. Example: [B, calcRef on B] gives [B,
	 * R] and then [R]; with isFilter and calcRef created by a role, it gives [B, B] and then [B].
	 */
	public List getAllAvailableNodeIds(boolean isFilter) {
		List items = null;
		
		items =  removeNotUsableItems( (List) Utils.filterObjects(_businessModel,
					true,DataItem.class));

		List tempIdList = new ArrayList();
		List calcItemList = new ArrayList();
		String id = null;
		DataItem item;
		
		for (int i = 0; i < items.size(); i++) {
			item = (DataItem)items.get(i);			
			try {
				id = item.getID();
				
				if (isFilter) {
					id = getIdFromDataItemRefList(id);
				}
			} catch (InvalidIDException e) {
				e.printStackTrace();
			}
			
			if (item instanceof DataItemReference) {	
				if (item.isCalculatedItem()) {
					calcItemList.add(item);
				}					
			}

			tempIdList.add(id);
		}
		
		for (int i = 0; i < calcItemList.size(); i++) {
			DataItem dataItem = ((DataItemReference)calcItemList.get(i)).getBaseDataItem();
			try {
				String bdiId = dataItem.getID();
				if (tempIdList.contains(bdiId))
					tempIdList.remove(bdiId);	
			} catch (InvalidIDException e) {
				e.printStackTrace();
			}
		}
		
		return tempIdList;
	}
	
	/*
	 * Helper method to remove the base items of calculated items from the list if the
	 * calculated item is also in the list
	 */
	protected List removeCalculatedItemBaseItems(List itemList) {
		// Changes the given list in place. Example: [A, calcRef on A, C] becomes [calcRef, C].
		int itemSize = itemList.size();
		List calcItemList = new ArrayList();
		Object testObj;
		
		for (int i = 0; i < itemSize; i++) {
			testObj = itemList.get(i);
			if (testObj instanceof DataItemReference)
				if(((DataItem)testObj).isCalculatedItem())
					calcItemList.add(testObj);
		}

		DataItem dataItem;
		int calcItemListSize = calcItemList.size();
		for (int i = 0; i < calcItemListSize; i++) {
			dataItem = ((DataItemReference)calcItemList.get(i)).getBaseDataItem();	
			if (itemList.contains(dataItem))
				itemList.remove(dataItem);	
			
		}
		
		return itemList;
	}
	
	/**
	 * Both info-list methods return null.
	 */
	public List getAvailableItemInfoList(String role) {
		return null;
	}

	public List getSelectedItemInfoList(String role) {
		return null;
	}

	/**
	 * Builds a root with one child per role, in role order. On a TransformException the
	 * untransformed root is kept. setAsksAllowsChildren(true) makes the tree judge leaves by
	 * allowsChildren, which is why role nodes allow children and item nodes do not, so an empty
	 * role still shows as a folder.
	 */
	public TreeModel getSelectedTreeModel(TransformInterface transformer,
			String selectedRole) {

		DataItemTreeNodeInfo rootNode = new DataItemTreeNodeInfo(
				"selected_rootnode", "selected_rootnode", "rootnode2");
		DefaultMutableTreeNode rootTreeNode = new DisabledNode(
				rootNode);

		if (transformer != null) {
			try {
				rootTreeNode = (DefaultMutableTreeNode) transformer
						.transform(rootTreeNode);
			} catch (TransformException ex) {
				ex.printStackTrace();
			}
		}

		RoleInterface[] roles = getRoles();
		int rolesLen = roles.length;
		DefaultMutableTreeNode node = null;
		for (int i = 0; i < rolesLen; i++) {
			
			node = (DefaultMutableTreeNode) getSelectedModelNode(roles[i].getRoleLabel(), roles[i].getRoleName(), roles[i].getRoleItems(),
					transformer, selectedRole);
			node.setAllowsChildren(true);
			rootTreeNode.add(node);

		}

		DefaultTreeModel defaultTreeModel = new DefaultTreeModel(rootTreeNode);
		defaultTreeModel.setAsksAllowsChildren(true);

		return defaultTreeModel;
	}

	/**
	 * The role node is expanded only when roleName, not the label, equals selectedRole ignoring
	 * case; a null selectedRole expands none. If the transform fails or does not yield a
	 * DefaultMutableTreeNode, the plain role node is used and reopened for children.
	 */
	public static TreeNode getSelectedModelNode(String roleLabel, String roleName, List items,
			TransformInterface transformer, String selectedRole) {

		DefaultMutableTreeNode node = null;
		int nodeLen = items.size();
		DataItemTreeNodeInfo nodeInfo =
		 new DataItemTreeNodeInfo(roleName, roleLabel, roleLabel);
		// set flag to true to make this node appear expanded
		if (roleName.equalsIgnoreCase(selectedRole))
			nodeInfo.setExpanded(true);
		
		node = new DisabledNode(nodeInfo);
		node.setAllowsChildren(false);
		
		if (transformer != null) {
				DefaultMutableTreeNode transformedNode = _transformNode(transformer, (DisabledNode) node);
				if (transformedNode != null) {
					node = transformedNode;
				} else {
					node.setAllowsChildren(true);
				}
		
		}
		
		DefaultMutableTreeNode itemNode = null;
		// add nodes
		for (int i = 0; i < nodeLen; i++) {
			DataItem item = (DataItem) items.get(i);
			String tempItemId = null;
			try {
				tempItemId = item.getID();
			} catch (InvalidIDException e) {
				e.printStackTrace();
			}

			// Each item node is keyed by the item ID and shows the label; its category stays null,
			// and a failed transform keeps the plain node.
			DataItemTreeNodeInfo itemNodeInfo =
			 new DataItemTreeNodeInfo(tempItemId, item.getLabel(),item.getLabel());

		String itemContainerPath = null;	
		
		// set selected item icons for measure item vs. categorical item
		if(item.getUsage() == DataItemActionType.USAGE_AGGREGATE) {
			// Aggregate usage gets the measure icon; every other usage, including null, gets the
			// category icon.
			itemNodeInfo.setDefaultImage(MEASURE_ITEM_IMAGE);
		} else {
			itemNodeInfo.setDefaultImage(CATEGORY_ITEM_IMAGE);
		}

		itemNodeInfo.setCategory(itemContainerPath);
		itemNodeInfo.setItemDescription(item.getDescription());
		itemNodeInfo.setEnabled(true);
		
		itemNode = new DisabledNode(itemNodeInfo);
		if (transformer != null) {
			DefaultMutableTreeNode transformedItem = _transformNode(transformer,
					(DisabledNode) itemNode);
			if (transformedItem != null) {
				itemNode = transformedItem;
			}
		}
		
		itemNode.setAllowsChildren(false);
		node.add(itemNode);
	             
		}
		
		return node;
	}
	
	/*
	 * helper method to get available items for a certain role
	 */
	
	protected List getAvailableRoleItems(RoleInterface aRole) {		
		// The filter role's candidates are the query filters, while other roles use the model's
		// usable items; the list is new on each call.
		List availableList = getRoleItems(FILTER.equals(aRole.getRoleName()));
        List roleItems = aRole.getRoleItems();
		
        // A maximum of zero means no limit; a full role offers nothing, so a maximum of 2 with 2
        // items gives an empty list.
        if (aRole.getMaxRoleItemCount() != 0 
                && roleItems.size() == aRole.getMaxRoleItemCount()) {
            availableList.clear();
            return availableList;
        } else {
            // Remove from available items list if item was already
            // added in other role.
            RoleInterface[] roles = getRoles();
            // With more than one role, items held by any role, this one included, are removed.
            // With a single role its own items stay available, and adding one of them again takes
            // the reference branch in addRoleItem.
            if (roles.length > 1) {
                int len = roles.length;
                int itemLen;
                for (int i = 0; i < len; i++) {
                    List locList = roles[i].getRoleItems();
                    itemLen = locList.size();
                    for (int j = 0; j < itemLen; j++) {
                        if (availableList.contains(locList.get(j)))
                            availableList.remove(locList.get(j));   
                    }
                }
            }
			
        }
        return availableList;
	}

	/**
	 * The name must match exactly and the label ignoring case; roleLabel must be non-null whenever
	 * a role's name matches.
	 */
	public RoleInterface getRole(String roleName, String roleLabel) {
		if (roleName == null)
			return null;

		if (getRoles().length == 0)
			return null;
		
		ArrayList rolesList = getRolesList();
		int len = rolesList.size();
		RoleInterface arole;
		for (int i = 0; i < len; i++) {
			arole = (RoleInterface) rolesList.get(i);

			if (roleName.equals(arole.getRoleName())
					&& roleLabel.equalsIgnoreCase(arole.getRoleLabel()))
				return arole;
		}
		return null;
	}

	/**
	 * A role with no items passes only if its minimum is zero. Otherwise the count must be at
	 * least the minimum and, when the maximum is non-zero, at most the maximum. Example: min 1,
	 * max 3 with 4 items fails, while min 1, max 0 with 10 items passes. No roles at all counts as
	 * valid.
	 */
	public boolean hasValidRoles() {
		List items;
		int itemsInRole, minCount, maxCount;
		boolean status = true;

		RoleInterface[] arole = getRoles();
		int len = arole.length;

		for (int k = 0; k < len; k++) {
			items = arole[k].getRoleItems();
			
			minCount = arole[k].getMinRoleItemCount();
			maxCount = arole[k].getMaxRoleItemCount();
			
			if (items.size() == 0) {
				if (minCount != 0) {
					status = false;
					break;
				} else
					continue;	
			}
			
			if (items.size() < minCount || (items.size() > maxCount && maxCount != 0)) {
				status = false;
				break;
			}
		}
			
		return status;
	}
	
    
	public Locale getLocale() {
		return _locale;
	}

	/**
	 * Only the column role is relabelled. Because getRole and addRole match on label, lookups
	 * after a locale change must use the new label.
	 */
	public void setLocale(Locale locale) {
		_locale = locale;
		
		RoleInterface[] roles = getRoles();
         
        int len = roles.length;
        for (int i=0; i<len; i++){
        	RoleInterface role = roles[i];
        	if(role.getRoleName().equalsIgnoreCase(COLUMN))
        		((Role) role).setRoleLabel(RB.getStringResource(RB_KEY,"columnRoleLabel.txt", _locale));
        }
        
       
	}
	
	/**
	 * True as soon as any item in any role is calculated; false when there are no roles or all are
	 * empty.
	 */
	public boolean isCalculatedItemSelected() {
		RoleInterface[] roles = getRoles();

		List roleItems = null;
		DataItem item;
		
		for (int i=0;i<roles.length;i++) {
		
			roleItems = roles[i].getRoleItems();
			int size = roleItems.size();
			
			
			for (int j=0;j<size;j++) {
				item = (DataItem)roleItems.get(j);
				if (item.isCalculatedItem())
					return true;
			}
		
		}
		return false;
	}
	
	/*
	 * Check if all items support detail action type
	 */
	public boolean queryItemsSupportDetailUsage() {
		// True when there are no roles or none of them holds items.
		RoleInterface[] roles = getRoles();

		List roleItems = null;
		DataItem item;
		
		for (int i=0;i<roles.length;i++) {
		
			roleItems = roles[i].getRoleItems();
			int size = roleItems.size();
			
			
			for (int j=0;j<size;j++) {
				item = (DataItem)roleItems.get(j);
				if (!item.isActionSupported(DataItemActionType.USAGE_DETAIL))
					return false;
			}
		
		}
		
		return true;
	}
	
	/*
	 * Check if every role has items and all of them have detail usage
	 */
	public boolean allQueryItemsAreDetailUsage() {
		// An empty role makes the result false, unlike queryItemsSupportDetailUsage; with no roles
		// the result is true. Usage is compared by identity with USAGE_DETAIL.
		RoleInterface[] roles = getRoles();

		List roleItems = null;
		DataItem item;
		boolean isDetail = true;
		
		for (int i=0;i<roles.length;i++) {
		
			roleItems = roles[i].getRoleItems();
			int size = roleItems.size();
			
			if (roleItems.size() == 0)
				isDetail = false;
			
			for (int j=0;j<size;j++) {
				item = (DataItem)roleItems.get(j);
				if (item.getUsage() != DataItemActionType.USAGE_DETAIL) {
					isDetail = false;
					break;
				}
			}
			
			if (!isDetail) break;
		
		}
		
		return isDetail;
	}
	
	/**
	 * Only "detail", ignoring case, changes behaviour: getAvailableTreeModel and
	 * getAvailableEnabledNodeIds then drop items lacking detail usage.
	 */
	public void setQueryType(String type) {
		queryType = type;
	}
	
	public String getQueryType() {
		return queryType;
	}

	/*
	 * Applies the transform to the node; returns null if the transform fails or
	 * does not produce a DefaultMutableTreeNode
	 */
	private static DefaultMutableTreeNode _transformNode(TransformInterface transformer, DisabledNode node) {
		if (node == null)
			return null;

		// With no transformer the node itself is returned.
		Object transformed = node;
		if (transformer != null) {
			try {
				transformed = transformer.transform(node);
			} catch (TransformException ex) {
				return null;
			}
		}

		if (transformed instanceof DefaultMutableTreeNode)
			return (DefaultMutableTreeNode) transformed;

		return null;
	}

	/**
	 * Inner class bound to the enclosing instance: it reads the outer _businessModel, _dataItemMap
	 * and _locale, and asks the outer getAvailableRoleItems what it may accept.
	 */
	protected class Role implements RoleInterface {

		private String _name;

		private String _label;

		private String _description;

		private int _minCount;

		private int _maxCount;

		/**
		 * Ordered role items; each entry is either a model item or a reference this role created.
		 */
		private ArrayList _roleItems;
		
		/**
		 * References this role created in the model; removeRoleItem and the outer cleanUp delete
		 * them from the model. This field shadows the outer field of the same name.
		 */
		private List dataItemRefList;
		
		/**
		 * Name and label must be non-null and both counts non-negative; a null description falls
		 * back to the label. Elsewhere a maximum of zero is read as no limit.
		 */
		public Role(String roleName, String roleLabel,
				String roleDescription, int minRoleItems,
				int maxRoleItems) throws IllegalArgumentException {
			if (roleName == null)
				throw new IllegalArgumentException(RB.getStringResource(
						RB_KEY, "nullRoleName.txt", _locale));

			_name = roleName;

			if (roleLabel == null)
				throw new IllegalArgumentException(RB.getStringResource(
						RB_KEY, "nullRoleLabel.txt", _locale));

			_label = roleLabel;

			if (roleDescription == null)
				_description = _label;
			else
				_description = roleDescription;

			if (minRoleItems < 0)
				throw new IllegalArgumentException(RB.getStringResource(
						RB_KEY, "negativeMinimumCount.txt", _locale));

			_minCount = minRoleItems;

			if (maxRoleItems < 0)
				throw new IllegalArgumentException(RB.getStringResource(
						RB_KEY, "negativeMaximumCount.txt", _locale));

			_maxCount = maxRoleItems;

			_roleItems = new ArrayList();
			dataItemRefList = new ArrayList();
		}
		
		public List getDataItemReferenceList() {
			return dataItemRefList;
		}

		public String getRoleName() {
			return _name;
		}

		public String getRoleLabel() {
			return _label;
		}

		public void setRoleLabel(String roleLabel) {
			_label = roleLabel;
		}

		/**
		 * Same value as the label.
		 */
		public String getRoleDetailedLabel() {
			return _label;
		}

		public String getRoleDescription() {
			return _description;
		}

		public int getMinRoleItemCount() {
			return _minCount;
		}

		public int getMaxRoleItemCount() {
			return _maxCount;
		}

		/**
		 * All three icon methods return null.
		 */
		public String getRoleOpenedIcon() {
			return null;
		}

		public String getRoleClosedIcon() {
			return null;
		}

		public String getRoleDisabledIcon() {
			return null;
		}

		public List getAvailableRoleItems() {
			return RelationalRoles.this.getAvailableRoleItems(this);
		}

		/**
		 * Returns a copy of the items of this role.
		 */
		public List getRoleItems() {
			// Shallow copy: callers cannot alter this role's list, but the items are shared
			// objects.
			ArrayList al = new ArrayList();
			for (int i = 0, len = _roleItems.size(); i < len; i++) {
				al.add(_roleItems.get(i));
			}
			
			return al;
		}

		/**
		 * Swaps the item with the one the specified number of positions away.
		 * Does nothing if the target position falls out of bounds.
		 * 
		 * @param item
		 *            The item to be moved
		 * @param movePositions
		 *            The number of positions to move the item by
		 */
		public void moveRoleItem(Object item, int movePositions) {
			// Example: in [A, B, C], moving C by -2 swaps it with A, giving [C, B, A]; moving C by
			// 1 does nothing. indexOf finds the first equal entry, and an absent item changes
			// nothing.
			int oldIndex = _roleItems.indexOf(item);
			if (oldIndex >= 0) {
				int newIndex = oldIndex + movePositions;
				if (newIndex >= 0 && newIndex < _roleItems.size())
					Collections.swap(_roleItems, oldIndex, oldIndex
							+ movePositions);
			}
		}

		/**
		 * Add the specified object to the roles collection.
		 * 
		 * @param o
		 *            The object to be added to the new role collection.
		 * @return void
		 * @exception IllegalArgumentException
		 */
		public void addRoleItem(Object o) {
	            
			// A null list makes the two-argument form recompute the available items.
			addRoleItem(o, null);
		}
		
		/**
		 * o must be in the available list, or an IllegalArgumentException follows. It is added
		 * as-is only when it appears in both model lists and is not yet in the role. In any other
		 * case a new reference to it is created, added to the model, recorded in this role's
		 * reference list and role items, and mapped by its ID, so adding the same item twice
		 * yields the item and then a reference to it. Metadata errors are rethrown as
		 * IllegalArgumentException.
		 */
		public void addRoleItem(Object o, List availLst) {
	        		
			boolean flag = false;
			List itemList = null;
			if (availLst == null) {
                itemList = RelationalRoles.this.getAvailableRoleItems(this);
            } else {
                itemList = availLst;
            }
			
			List dataItList = (List) _businessModel.getObjects(false, DataItem.class);
			List refList = (List) _businessModel.getObjects(true, DataItem.class);
			
			if (itemList.contains(o))
				flag = true;
			
			if (flag) {
				try {
					if ((dataItList.contains(o)) && 
							(!_roleItems.contains(o) && 
									refList.contains(o))) {
						if (dataItList.contains(o)) {
							_roleItems.add(o);
						}
				    } else {
						DataItem bi = null;
						bi = (DataItem) o;
						DataItemReference dref = null;
						dref = _businessModel.newDataItemReference(bi);
												
						_businessModel.addBusinessItem(dref);
						dataItemRefList.add(dref);
						_roleItems.add(dref);
						_dataItemMap.put(dref.getID(), dref);
					}
				} catch (MetadataNotChangeableException mex) {
					throw new IllegalArgumentException(mex);
				} catch (MetadataException ex) {
					throw new IllegalArgumentException(ex);
				} 
			} else {
				throw new IllegalArgumentException(RB.getStringResource(
						RB_KEY, "itemNotAvailable.txt", _locale));
			}
		}

		/**
		 * Add the specified objects to the roles collection.
		 * 
		 * @param l
		 *            The List of object to be added to the new role collection.
		 * @return the objects that could not be added, or null if all were added
		 */
		public List addRoleItems(List l) {
			// The available list is computed once, so items added earlier in this call do not
			// remove later ones from it. Any exception marks that item as failed, and the
			// remaining items are still tried. A null result means every item was added.
			List availComponentsList = RelationalRoles.this.getAvailableRoleItems(this);
			
			ArrayList errorList = new ArrayList();
			int len = l.size();
			for (int i = 0; i < len; i++) {
				try {
					addRoleItem(l.get(i), availComponentsList);
				} catch (Exception ex) {
					errorList.add(l.get(i)); 
				}
			}
			if (errorList.size() == 0)
				errorList = null;
			return errorList;
		}

		/**
		 * Remove the specified objects from the roles collection.
		 * 
		 * @param o
		 *            The object to be removed from the role collection.
		 * @return void
		 */
		public void removeRoleItem(Object o) {

			// If o is one of this role's references, it is removed from the model and the
			// reference list. Otherwise the first reference whose base is o by identity leaves the
			// reference list, and leaves the model only if o itself is not a role item. Then o, or
			// failing that the found reference, leaves the role items. Example: a role holding
			// refA is cleared by passing A.
			DataItemReference dref = null;
			List refList = getDataItemReferenceList();
                       
			if(refList.contains(o)) {
				try {
					_businessModel.removeBusinessItem((DataItem)o);
				} catch (MetadataException me) {
					me.printStackTrace();
				}
				refList.remove(o);
			} else {
				DataItemReference tempRef = null;
				for (int i = 0; i < refList.size(); i++) {
					tempRef = (DataItemReference)refList.get(i);
					if (tempRef.getBaseDataItem() == o) {
						dref = tempRef;
						try {
                            if (!_roleItems.contains(o))
                                _businessModel.removeBusinessItem(dref);
                        } catch (MetadataException me) {
                            me.printStackTrace();
                        }
						refList.remove(dref);
						break;
					}
				}	
			}
			
			if (_roleItems.contains(o))
				_roleItems.remove(o);
	        else if (_roleItems.contains(dref))
	        	_roleItems.remove(dref);
	          
    		// Rebuilds the item map from the model's current items so it follows the removal.
    		mapDataSource();
		}

		/**
		 * Remove all of the given objects from the roles collection.
		 * 
		 * @return void
		 */
		public void removeAllRoleItems() {
			// Only the item list is cleared; created references stay in the model and in the
			// reference list until cleanUp.
			_roleItems.clear();
		}

		public String toString() {
			return " name= " + getRoleName() + " label= " + getRoleLabel()
					+ " description= " + getRoleDescription()
					+ " minRoleItemCount= " + getMinRoleItemCount()
					+ " maxRoleItemCount= " + getMaxRoleItemCount() + " has "
					+ getRoleItems().size() + " role items";
		}
	}
	
	/**
	 * Moves are always reported as valid.
	 */
	public boolean isItemMoveUpValid() {
        return true;
    }
	    
	 public boolean isItemMoveDownValid() {
	    return true;
	 }
	    
	 public List getMoveTargetRoles() {
	    return null;      
	 }
	    
	 /**
	  * Null means the roles' item counts are valid; otherwise the message for the invalid-role key
	  * is returned.
	  */
	 public String getStatusMessage() {
        if (!hasValidRoles()) {
            return RB.getStringResource(RB_KEY, "invalidRole.txt", _locale);
        }
        return null;
	 }

    public void setSelectedItems(String[] locArray) {
        this.selectedItems = locArray;
    }
	
}
