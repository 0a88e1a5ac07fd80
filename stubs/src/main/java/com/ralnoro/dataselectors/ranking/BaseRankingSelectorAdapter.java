// Stand-in support, not a framework class: what the OLAP and relational ranking selector adapters share.
package com.ralnoro.dataselectors.ranking;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.step.olap.BusinessQueryRankFilter;

/** The ranking a ranking selector edits: order ("Top"/"Bottom") and count of the row members, put on the query by commit. */
public abstract class BaseRankingSelectorAdapter
{
	private BusinessQuery query;
	private String rankOrder = "Top";
	private int count = 3;

	public void dataModel( BusinessQuery query )
	{
		this.query = query;
		for ( Object step : query.getSteps( Role.ROW ) )
			if ( step instanceof BusinessQueryRankFilter )
			{
				rankOrder = ( (BusinessQueryRankFilter) step ).getRankOrder();
				count = ( (BusinessQueryRankFilter) step ).getValue();
			}
	}

	/** Replaces the query's row rank step with this ranking. */
	public void commit()
	{
		List steps = new ArrayList();
		for ( Object step : query.getSteps( Role.ROW ) ) if ( !( step instanceof BusinessQueryRankFilter ) ) steps.add( step );
		steps.add( new BusinessQueryRankFilter( rankOrder, count ) );
		try
		{
			query.setSteps( steps, Role.ROW );
		}
		catch ( MetadataException exception )
		{
			throw new IllegalStateException( exception.getMessage(), exception );
		}
	}

	public String getRankOrder()
	{
		return rankOrder;
	}

	public void setRankOrder( String rankOrder )
	{
		this.rankOrder = rankOrder;
	}

	public int getCount()
	{
		return count;
	}

	public void setCount( int count )
	{
		this.count = count;
	}

	public String toString()
	{
		return rankOrder + " " + count;
	}
}
