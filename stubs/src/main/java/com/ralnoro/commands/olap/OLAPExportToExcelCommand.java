// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.commands.olap;

import com.ralnoro.commands.relational.ExportToExcelCommand;
import com.ralnoro.swing.models.OLAPTableModelAdapter;

import javax.swing.table.TableModel;

// The OLAP table's cells are written the same way as a relational table's, each row after its member names.
public class OLAPExportToExcelCommand extends ExportToExcelCommand
{
	public OLAPExportToExcelCommand(String id, String actionClass)
	{
		super(id, actionClass);
	}

	protected String rowHeader(TableModel model, int row)
	{
		return "<th>" + (row < 0 ? "" : escape(((OLAPTableModelAdapter) model).getRowName(row))) + "</th>";
	}
}
