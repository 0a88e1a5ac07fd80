// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.dataselectors.filters.tree;

import javax.swing.tree.DefaultMutableTreeNode;

import com.ralnoro.dataselectors.filters.AdvancedBusinessModelFilterObjectFactory;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.util.transforms.TransformException;
import com.ralnoro.util.transforms.TransformInterface;

/** A filter item as a logic tree: the filter at the root, one child per data item it tests. */
public class FilterItemToLogicTreeTransform implements TransformInterface
{
	private final AdvancedBusinessModelFilterObjectFactory factory;

	public FilterItemToLogicTreeTransform( AdvancedBusinessModelFilterObjectFactory factory )
	{
		this.factory = factory;
	}

	public Object transform( Object source ) throws TransformException
	{
		if ( !( source instanceof FilterItem ) ) throw new TransformException( "Not a filter item: " + source );
		DefaultMutableTreeNode root = new DefaultMutableTreeNode( source );
		for ( Object item : ( (FilterItem) source ).getDataItems( 1 ) ) root.add( new DefaultMutableTreeNode( item ) );
		return root;
	}
}
