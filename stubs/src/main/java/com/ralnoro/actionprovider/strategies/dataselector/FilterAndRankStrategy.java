// Stand-in for the framework class of this name (loaded by name by the program's strategy factory).
package com.ralnoro.actionprovider.strategies.dataselector;

import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.HttpAction;
import com.ralnoro.actionprovider.SelectorAction;
import com.ralnoro.actionprovider.util.dataselector.SelectorActionUtil;
import com.ralnoro.dataexplorer.commands.FilterAndRankSelectorCommand;
import com.ralnoro.dataselectors.DataSelectorInterface;
import com.ralnoro.servlet.tbeans.dataexplorer.selectors.FilterAndRankSelector;

import java.util.Locale;

// The filter-and-rank action of the OLAP table headers: runs the program's own command with the program's own selector.
public class FilterAndRankStrategy extends BaseDataSelectorStrategy
{
	public FilterAndRankStrategy(boolean swing, SelectorActionUtil util)
	{
		super(swing, util);
	}

	protected void initialize()
	{
		super.initialize();
		addDynamicValueInfo("model", null, null);
		addDynamicValueInfo("tupleElement", null, null);
	}

	protected void initializeActionAttributes(BaseAction action, String area, Locale locale)
	{
		super.initializeActionAttributes(action, area, locale);
		// The selector is built when the command first shows it.
		FilterAndRankSelectorCommand command = new FilterAndRankSelectorCommand("FILTER_AND_RANK_SELECTOR_CMD")
		{
			public DataSelectorInterface getSelector()
			{
				if (selector == null)
				{
					Object s = new FilterAndRankSelector();
					if (s instanceof DataSelectorInterface)
					{
						selector = (DataSelectorInterface)s;
					}
				}
				return selector;
			}
		};
		action.setCommand(command);
		((HttpAction)action).setURLBase("SelectorServlet");
		((SelectorAction)action).setSelectorWidth(500);
		((SelectorAction)action).setSelectorHeight(420);
		action.putValue("Name", "Filter and Rank...");
		action.putValue("SmallIconName", "Filter.gif");
		action.putValue("ShortDescription", "Filter or rank the members of this level");
		action.putValue("title", "Filter and Rank");
		action.putValue("selectorKey", "FILTER_AND_RANK_SELECTOR");
		action.putValue("model", null);
		action.getAttributeDescriptor("model").setVisible(false);
		action.putValue("tupleElement", null);
		action.getAttributeDescriptor("tupleElement").setVisible(false);
	}
}
