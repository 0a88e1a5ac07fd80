// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.commands.dataselectors.exceptionhighlighting;

import com.ralnoro.dataselectors.exceptionhighlighting.ExceptionHighlightingRuleInterface;

// A rules-context rule that carries the exception highlighting rule it was made from.
public class RuleExtension
{
	private ExceptionHighlightingRuleInterface rule;

	public RuleExtension(ExceptionHighlightingRuleInterface rule)
	{
		this.rule = rule;
	}

	public ExceptionHighlightingRuleInterface getExceptionHighlightingRule()
	{
		return rule;
	}
}
