// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.dataselectors.dataitems;

import java.util.List;
import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.swing.visuals.dataselectors.dataitems.DisabledNode;
import com.ralnoro.util.transforms.TransformException;
import com.ralnoro.util.transforms.TransformInterface;

/** A tree of data items under the map's root; items not in the available list are disabled. */
public class BusinessModelTreeModelFactory
{
	public static TreeModel getTreeModel( List items, List available, TransformInterface transform, boolean expanded, Locale locale, String context, InformationMap map )
	{
		String title = map == null ? "rootnode" : map.getLabel();
		DefaultMutableTreeNode root = node( new DataItemTreeNodeInfo( "rootnode", title, title, true, true ), transform );
		for ( Object object : items )
		{
			DataItem item = (DataItem) object;
			String id;
			try
			{
				id = item.getID();
			}
			catch ( Exception exception )
			{
				id = item.getLabel();
			}
			DataItemTreeNodeInfo info = new DataItemTreeNodeInfo( id, item.getLabel(), item.getDescription() );
			info.setEnabled( available != null && available.contains( item ) );
			DefaultMutableTreeNode node = node( info, transform );
			node.setAllowsChildren( false );
			root.add( node );
		}
		DefaultTreeModel model = new DefaultTreeModel( root );
		model.setAsksAllowsChildren( true );
		return model;
	}

	private static DefaultMutableTreeNode node( DataItemTreeNodeInfo info, TransformInterface transform )
	{
		DefaultMutableTreeNode node = new DisabledNode( info );
		if ( transform != null )
		{
			try
			{
				Object transformed = transform.transform( node );
				if ( transformed instanceof DefaultMutableTreeNode ) node = (DefaultMutableTreeNode) transformed;
			}
			catch ( TransformException exception )
			{
				exception.printStackTrace();
			}
		}
		return node;
	}
}
