// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.metadata.physical;

import java.util.List;

public class Hierarchy
{
	private final String label;
	private final List<String> levels;

	public Hierarchy( String label, List<String> levels )
	{
		this.label = label;
		this.levels = levels;
	}

	public String getLabel()
	{
		return label;
	}

	public String getHierarchyCaption()
	{
		return label;
	}

	/** Stand-in support: the level columns, top first. */
	public List<String> getLevels()
	{
		return levels;
	}

	public String toString()
	{
		return label;
	}
}
