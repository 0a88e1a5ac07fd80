// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.util.transforms;

import javax.swing.tree.DefaultMutableTreeNode;

/** Copies a Swing tree node and its children for the web tree. */
public class SwingNodeToTbeanNodeTransform implements TransformInterface
{
	public Object transform( Object source ) throws TransformException
	{
		if ( !( source instanceof DefaultMutableTreeNode ) ) throw new TransformException( "Not a tree node: " + source );
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) source;
		DefaultMutableTreeNode copy = new DefaultMutableTreeNode( node.getUserObject(), node.getAllowsChildren() );
		for ( int i = 0; i < node.getChildCount(); i++ ) copy.add( (DefaultMutableTreeNode) transform( node.getChildAt( i ) ) );
		return copy;
	}
}
