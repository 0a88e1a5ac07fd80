// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.dataselectors.dataitems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.util.RoleInterface;
import com.ralnoro.util.transforms.TransformInterface;

/** Roles of a table query: each role holds data items of the query's model; the rest are available to it. */
public class TableRoles implements DataItemSelectorInterface
{
	protected BusinessQuery _businessQuery;
	protected BusinessModel _businessModel;
	protected InformationMap iMap;
	protected List originalItemList;
	private final List roles = new ArrayList();
	private final Map dataItemMap = new HashMap();
	private String queryType;
	private Locale locale = Locale.getDefault();

	public TableRoles( BusinessQuery query )
	{
		_businessQuery = query;
		_businessModel = query.getBusinessModel();
		BusinessModel model = _businessModel;
		while ( model != null && !( model instanceof InformationMap ) && model.getBaseModel() != model ) model = model.getBaseModel();
		if ( model instanceof InformationMap ) iMap = (InformationMap) model;
		for ( Object item : _businessModel.getObjects( true, DataItem.class ) ) dataItemMap.put( id( (DataItem) item ), item );
	}

	static String id( DataItem item )
	{
		try
		{
			return item.getID();
		}
		catch ( Exception exception )
		{
			return item.getLabel();
		}
	}

	public void addRole( String name, String label, String description, int minItems, int maxItems )
	{
		roles.add( new Role( name, label == null ? name : label, minItems, maxItems ) );
	}

	public RoleInterface[] getRoles()
	{
		return (RoleInterface[]) roles.toArray( new RoleInterface[ 0 ] );
	}

	public Locale getLocale()
	{
		return locale;
	}

	public Map getDataItemMap()
	{
		return dataItemMap;
	}

	public void setQueryType( String type )
	{
		queryType = type;
	}

	public String getQueryType()
	{
		return queryType;
	}

	protected void setOriginalItemList( List items )
	{
		originalItemList = items;
	}

	/** Items usable in a query (the filter role: the query's filters). */
	protected List getRoleItems( boolean isFilterRole )
	{
		List items = new ArrayList();
		if ( isFilterRole ) items.add( _businessQuery.getFilters() );
		else items.addAll( removeNotUsableItems( new ArrayList( _businessModel.getObjects( true, DataItem.class ) ) ) );
		return items;
	}

	protected List removeNotUsableItems( List items )
	{
		for ( java.util.Iterator it = items.iterator(); it.hasNext(); ) if ( !( (DataItem) it.next() ).isUsableInQuery() ) it.remove();
		return items;
	}

	/** Drops references whose base item is already in the list (or referenced before). */
	protected List removeDuplicateItems( List items )
	{
		if ( items == null ) return new ArrayList();
		List seen = new ArrayList();
		List result = new ArrayList();
		for ( Object item : items )
		{
			Object base = item instanceof DataItemReference ? ( (DataItemReference) item ).getBaseDataItem() : item;
			if ( seen.contains( base ) ) continue;
			seen.add( base );
			result.add( item );
		}
		return result;
	}

	/** Usable items not yet in any role (by item or by its base item). */
	protected List getAvailableRoleItems( RoleInterface role )
	{
		List items = getRoleItems( false );
		for ( Object r : roles )
			for ( Object item : ( (Role) r ).items )
			{
				items.remove( item );
				if ( item instanceof DataItemReference ) items.remove( ( (DataItemReference) item ).getBaseDataItem() );
			}
		return items;
	}

	public TreeModel getSelectedTreeModel( TransformInterface transform, String context )
	{
		DefaultMutableTreeNode root = new DefaultMutableTreeNode( new DataItemTreeNodeInfo( "selected_rootnode", "selected_rootnode", "selected_rootnode" ) );
		for ( Object r : roles )
		{
			Role role = (Role) r;
			DefaultMutableTreeNode roleNode = new DefaultMutableTreeNode( new DataItemTreeNodeInfo( role.name, role.label, role.label, true, true ) );
			for ( Object item : role.items ) roleNode.add( new DefaultMutableTreeNode( new DataItemTreeNodeInfo( id( (DataItem) item ), ( (DataItem) item ).getLabel(), ( (DataItem) item ).getLabel() ), false ) );
			root.add( roleNode );
		}
		return new DefaultTreeModel( root );
	}

	public List getAvailableEnabledNodeIds( String roleName )
	{
		List ids = new ArrayList();
		for ( Object r : roles )
			if ( ( (Role) r ).name.equalsIgnoreCase( roleName ) )
				for ( Object item : removeDuplicateItems( getAvailableRoleItems( (Role) r ) ) ) ids.add( id( (DataItem) item ) );
		return ids;
	}

	public List getAllAvailableNodeIds( boolean isFilter )
	{
		List ids = new ArrayList();
		for ( Object item : removeNotUsableItems( new ArrayList( _businessModel.getObjects( true, DataItem.class ) ) ) ) ids.add( id( (DataItem) item ) );
		return ids;
	}

	/** One role: its items in order; base items of the map become references of the query's model when added. */
	public class Role implements RoleInterface
	{
		private final String name;
		private final String label;
		private final int minCount;
		private final int maxCount;
		private final List items = new ArrayList();
		private final List references = new ArrayList();

		Role( String name, String label, int minCount, int maxCount )
		{
			this.name = name;
			this.label = label;
			this.minCount = minCount;
			this.maxCount = maxCount;
		}

		public List getDataItemReferenceList()
		{
			return references;
		}

		public String getRoleName() { return name; }

		public String getRoleLabel() { return label; }

		public int getMinRoleItemCount() { return minCount; }

		public int getMaxRoleItemCount() { return maxCount; }

		public List getRoleItems() { return new ArrayList( items ); }

		public List getAvailableRoleItems() { return TableRoles.this.getAvailableRoleItems( this ); }

		/** Adds the items; returns those that could not be added, or null. */
		public List addRoleItems( List list )
		{
			List failed = new ArrayList();
			List own = _businessModel.getObjects( false, DataItem.class );
			for ( Object object : list )
			{
				if ( !( object instanceof DataItem ) || ( maxCount > 0 && items.size() >= maxCount ) )
				{
					failed.add( object );
					continue;
				}
				Object item = object;
				if ( !own.contains( item ) )
				{
					try
					{
						DataItemReference reference = _businessModel.newDataItemReference( (DataItem) item );
						_businessModel.addBusinessItem( reference );
						references.add( reference );
						dataItemMap.put( id( reference ), reference );
						item = reference;
					}
					catch ( Exception exception )
					{
						failed.add( object );
						continue;
					}
				}
				// A reference the role holds stays known to it (the available tree shows its base item).
				if ( item instanceof DataItemReference && !references.contains( item ) ) references.add( item );
				if ( !items.contains( item ) ) items.add( item );
			}
			return failed.isEmpty() ? null : failed;
		}

		public void removeRoleItem( Object item )
		{
			items.remove( item );
		}

		public void moveRoleItem( Object item, int offset )
		{
			int from = items.indexOf( item );
			int to = from + offset;
			if ( from >= 0 && to >= 0 && to < items.size() ) Collections.swap( items, from, to );
		}

		public String toString() { return label; }
	}
}
