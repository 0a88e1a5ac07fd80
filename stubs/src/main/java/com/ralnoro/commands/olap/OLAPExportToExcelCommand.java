// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.commands.olap;

import com.ralnoro.commands.relational.ExportToExcelCommand;

// The OLAP table's cells are written the same way as a relational table's.
public class OLAPExportToExcelCommand extends ExportToExcelCommand
{
	public OLAPExportToExcelCommand(String id, String actionClass)
	{
		super(id, actionClass);
	}
}
