// Stand-in for the framework class of this name: only the members the program calls.
// A child query of a data selection (a split of its items).
package com.ralnoro.iquery.metadata.business;

public class LookThroughDataSelection extends DataSelection
{
	private final DataSelection parent;

	public LookThroughDataSelection( DataSelection parent )
	{
		super( parent.getBaseModel() );
		this.parent = parent;
		this.parentQuery = parent;
		this.session = parent.getSession();
		parent.children.add( this );
	}

	public DataSelection getParentDataSelection()
	{
		return parent;
	}

	public void setDescription( String description )
	{
		super.setDescription( description );
	}
}
