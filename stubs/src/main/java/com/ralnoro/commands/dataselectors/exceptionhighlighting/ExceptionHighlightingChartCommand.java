// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.commands.dataselectors.exceptionhighlighting;

import com.ralnoro.commands.dataselectors.BaseSelectorCommand;

// Launches the framework's exception highlighting selector (the rule dialog is the host's).
public class ExceptionHighlightingChartCommand extends BaseSelectorCommand
{
}
