// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.util.transforms;

import javax.swing.tree.DefaultMutableTreeNode;

import com.ralnoro.dataselectors.dataitems.DataItemTreeNodeInfo;
import com.ralnoro.servlet.tbeans.models.TreeNode;

/** Copies a Swing tree node and its children for the web tree. */
public class SwingNodeToTbeanNodeTransform implements TransformInterface
{
	public Object transform( Object source ) throws TransformException
	{
		if ( !( source instanceof DefaultMutableTreeNode ) ) throw new TransformException( "Not a tree node: " + source );
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) source;
		// A web tree node takes children whatever the Swing node allowed; callers set allowsChildren again where it matters.
		DefaultMutableTreeNode copy = new DefaultMutableTreeNode( node.getUserObject() );
		// A data item node becomes a web tree node named by the item's id, showing its label.
		if ( node.getUserObject() instanceof DataItemTreeNodeInfo )
		{
			DataItemTreeNodeInfo info = (DataItemTreeNodeInfo) node.getUserObject();
			TreeNode web = new TreeNode( info.getLabel() );
			web.setName( info.getId() );
			web.setTitle( info.getDescription() );
			web.setEnabled( info.isEnabled() );
			copy = web;
		}
		for ( int i = 0; i < node.getChildCount(); i++ ) copy.add( (DefaultMutableTreeNode) transform( node.getChildAt( i ) ) );
		return copy;
	}
}
