// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.actionprovider.strategies.olap;

import com.ralnoro.actionprovider.strategies.BaseActionStrategy;

public abstract class BaseOLAPModelStrategy extends BaseActionStrategy
{
	public BaseOLAPModelStrategy()
	{
	}

	protected void initialize()
	{
		super.initialize();
		addDynamicValueInfo("model", null, null);
	}
}
