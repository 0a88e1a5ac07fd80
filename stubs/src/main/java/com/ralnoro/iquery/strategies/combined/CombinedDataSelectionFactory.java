// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.strategies.combined;

import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.LookThroughDataSelection;

public class CombinedDataSelectionFactory
{
	/** A child selection of the given one, over the same information map. */
	public static LookThroughDataSelection newLookThroughDataSelection( DataSelection parent )
	{
		return new LookThroughDataSelection( parent );
	}
}
