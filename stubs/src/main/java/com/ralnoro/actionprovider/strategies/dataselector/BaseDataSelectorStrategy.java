// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.actionprovider.strategies.dataselector;

import com.ralnoro.actionprovider.strategies.BaseActionStrategy;
import com.ralnoro.actionprovider.util.dataselector.SelectorActionUtil;

public abstract class BaseDataSelectorStrategy extends BaseActionStrategy
{
	public BaseDataSelectorStrategy()
	{
	}

	public BaseDataSelectorStrategy(boolean swing, SelectorActionUtil util)
	{
		super(swing, util);
	}
}
