// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.commands.olap.export;

import com.ralnoro.commands.BaseCommand;

public abstract class BaseOLAPExportCommand extends BaseCommand
{
}
