// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.dataselectors.filters.tree;

import javax.swing.tree.DefaultMutableTreeNode;

import com.ralnoro.dataselectors.filters.AdvancedBusinessModelFilterObjectFactory;
import com.ralnoro.iquery.metadata.business.step.StepInterface;
import com.ralnoro.util.transforms.TransformException;
import com.ralnoro.util.transforms.TransformInterface;

/** A logic tree as a query step: the filter at its root, when that filter is a step. */
public class LogicTreeToStepModelTransform implements TransformInterface
{
	private final AdvancedBusinessModelFilterObjectFactory factory;

	public LogicTreeToStepModelTransform( AdvancedBusinessModelFilterObjectFactory factory )
	{
		this.factory = factory;
	}

	public Object transform( Object source ) throws TransformException
	{
		Object root = source instanceof DefaultMutableTreeNode ? ( (DefaultMutableTreeNode) source ).getUserObject() : source;
		if ( !( root instanceof StepInterface ) ) throw new TransformException( "The filter " + root + " gives no query step." );
		return root;
	}
}
