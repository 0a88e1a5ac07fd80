// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.storage.olap;

public class Filter
{
	public static final int CHILDREN_TREE_OPERATOR = 1;
	private String cubeName;
	private String uniqueMemberName;

	public void setCubeName( String cubeName )
	{
		this.cubeName = cubeName;
	}

	public String getCubeName()
	{
		return cubeName;
	}

	public void setUniqueMemberName( String uniqueMemberName )
	{
		this.uniqueMemberName = uniqueMemberName;
	}

	public String getUniqueMemberName()
	{
		return uniqueMemberName;
	}

	public void setTreeOperator( int treeOperator )
	{
	}
}
