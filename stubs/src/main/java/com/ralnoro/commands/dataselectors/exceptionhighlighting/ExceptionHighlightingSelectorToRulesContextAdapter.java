// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.commands.dataselectors.exceptionhighlighting;

import com.ralnoro.dataselectors.exceptionhighlighting.ExceptionHighlightingRuleInterface;
import com.ralnoro.rpf.Context;
import com.ralnoro.servlet.tbeans.tableview.AbstractBaseTableView;

// Turns selector rules into rules-context rules.
public class ExceptionHighlightingSelectorToRulesContextAdapter
{
	public static RuleExtension convertRule(ExceptionHighlightingRuleInterface rule, Context context)
	{
		return new RuleExtension(rule);
	}

	public static RuleExtension convertRule(ExceptionHighlightingRuleInterface rule, AbstractBaseTableView tableView, Context context)
	{
		return new RuleExtension(rule);
	}

	// Drawing the highlighted cells is the viewer's (the framework table's) own work.
	public static void attachTargetsToViewer(Context context, Object viewer)
	{
	}
}
