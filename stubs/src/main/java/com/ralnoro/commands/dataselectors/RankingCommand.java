// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.commands.dataselectors;

import com.ralnoro.dataselectors.ranking.OLAPRankingSelectorAdapter;
import com.ralnoro.dataselectors.ranking.RelationalRankingSelectorAdapter;
import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.swing.visuals.dataselectors.ranking.RankingSelector;

// Commit puts the selector model's ranking on the query and re-runs the query of the model it ranks.
public class RankingCommand extends BaseSelectorCommand
{
	private RankingSelector rankingSelector;

	public void setSelector(RankingSelector rankingSelector)
	{
		this.rankingSelector = rankingSelector;
	}

	protected void commit(Object data)
	{
		if (selectorModel instanceof OLAPRankingSelectorAdapter)
		{
			((OLAPRankingSelectorAdapter)selectorModel).commit();
		}
		else if (selectorModel instanceof RelationalRankingSelectorAdapter)
		{
			((RelationalRankingSelectorAdapter)selectorModel).commit();
		}
		if (model instanceof BusinessQueryProviderInterface)
		{
			BusinessQueryProviderInterface provider = (BusinessQueryProviderInterface)model;
			try
			{
				provider.refreshBusinessQuery(provider.getBusinessQuery());
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e.toString());
			}
			contentsChanged = true;
			eventSource = model;
		}
	}
}
