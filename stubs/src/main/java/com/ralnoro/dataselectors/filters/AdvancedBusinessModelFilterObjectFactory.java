// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.dataselectors.filters;

import com.ralnoro.iquery.metadata.business.BusinessModel;

/** Makes filter objects (logic trees, steps) over the items of a business model. */
public class AdvancedBusinessModelFilterObjectFactory
{
	private final BusinessModel model;

	public AdvancedBusinessModelFilterObjectFactory( BusinessModel model )
	{
		this.model = model;
	}

	BusinessModel getModel()
	{
		return model;
	}
}
