// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.commands.dataselectors.exceptionhighlighting;

import com.ralnoro.graphics.components.DataModel;
import com.ralnoro.graphics.components.GraphOLAPDataSet;
import com.ralnoro.rpf.Context;
import com.ralnoro.servlet.tbeans.graphics.BaseGraph;

// The table's exception highlighting dialog for a chart: it lists the measures of the chart's query (bqModel, an
// OLAP chart's data set wraps it); COMMIT adds the rule to the rules of the chart's data model.
public class ExceptionHighlightingChartCommand extends ExceptionHighlightingCommand
{
	public void setBqModel(Object bqModel)
	{
		super.setModel(bqModel instanceof GraphOLAPDataSet ? ((GraphOLAPDataSet)bqModel).getDelegateModel() : bqModel);
	}

	// The chart's data model: the rules go to the one the chart holds when OK is pressed.
	public void setModel(Object model)
	{
	}

	protected void commit(Object data)
	{
		DataModel chart = ((BaseGraph)viewComponent).getGraph().getDataModel();
		Context rules = chart.getRulesContext() == null ? new Context() : chart.getRulesContext();
		rules.addRule(ExceptionHighlightingSelectorToRulesContextAdapter.convertRule(newRule(rules), rules));
		chart.setRulesContext(rules);
		close(data);
	}
}
