// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.intelligentquery;

import com.ralnoro.iquery.metadata.business.BusinessQuery;

/** A data model computed from a business query. */
public interface BusinessQueryProviderInterface
{
	BusinessQuery getBusinessQuery();

	/** Takes the (changed) query and computes the data again. */
	void refreshBusinessQuery( BusinessQuery query ) throws IntelligentQueryException;
}
