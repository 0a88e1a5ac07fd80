// Stand-in for the framework class of this name: only the members the program calls.
// A filter step on a hierarchy item: keeps only the given members (unique names).
package com.ralnoro.iquery.metadata.business.step.olap;

import com.ralnoro.iquery.metadata.business.step.StepInterface;

public class DataItemMemberFilter implements StepInterface
{
	private final String[] members;
	private final int type;

	public DataItemMemberFilter( String[] members, int type )
	{
		this.members = members;
		this.type = type;
	}

	public String[] getMembers()
	{
		return members;
	}

	public int getType()
	{
		return type;
	}
}
