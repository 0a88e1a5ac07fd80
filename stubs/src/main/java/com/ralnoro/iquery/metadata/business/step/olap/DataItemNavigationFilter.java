// Stand-in for the framework class of this name: only the members the program calls.
// A drill step on a hierarchy item: navigation type and the unique name of the member drilled into.
package com.ralnoro.iquery.metadata.business.step.olap;

import com.ralnoro.iquery.metadata.business.step.StepInterface;

public class DataItemNavigationFilter implements StepInterface
{
	private final int type;
	private final String member;

	public DataItemNavigationFilter( int type, String member )
	{
		this.type = type;
		this.member = member;
	}

	public int getType()
	{
		return type;
	}

	public String getMember()
	{
		return member;
	}
}
