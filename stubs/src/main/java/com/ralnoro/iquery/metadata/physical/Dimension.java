// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.metadata.physical;

import java.util.ArrayList;
import java.util.List;

public class Dimension
{
	private final String label;
	private final int type;
	private final List hierarchies = new ArrayList();

	public Dimension( String label, int type, Hierarchy hierarchy )
	{
		this.label = label;
		this.type = type;
		if ( hierarchy != null ) hierarchies.add( hierarchy );
	}

	public String getLabel()
	{
		return label;
	}

	/** 1 for the measures dimension, 0 for the others. */
	public int getDimensionType()
	{
		return type;
	}

	public List getHierarchies()
	{
		return hierarchies;
	}
}
