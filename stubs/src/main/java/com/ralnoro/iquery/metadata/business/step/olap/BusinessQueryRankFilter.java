// Stand-in for the framework class of this name: only the members the program calls.
// A rank step: order (top/bottom), value, type (count/percent/sum), qualifiers, ties.
package com.ralnoro.iquery.metadata.business.step.olap;

import java.util.List;

import com.ralnoro.iquery.metadata.business.step.StepInterface;

public class BusinessQueryRankFilter implements StepInterface
{
	private final String rankOrder;
	private final int value;
	private final boolean includeTies;
	private String rankType;
	private List rankQualifiers;

	public BusinessQueryRankFilter( String rankOrder, int value )
	{
		this( rankOrder, value, false );
	}

	public BusinessQueryRankFilter( String rankOrder, int value, boolean includeTies )
	{
		this.rankOrder = rankOrder;
		this.value = value;
		this.includeTies = includeTies;
	}

	public String getRankOrder()
	{
		return rankOrder;
	}

	public int getValue()
	{
		return value;
	}

	public boolean isIncludeTies()
	{
		return includeTies;
	}

	public String getRankType()
	{
		return rankType;
	}

	public void setRankType( String rankType )
	{
		this.rankType = rankType;
	}

	public List getRankQualifiers()
	{
		return rankQualifiers;
	}

	public void setRankQualifiers( List rankQualifiers )
	{
		this.rankQualifiers = rankQualifiers;
	}
}
