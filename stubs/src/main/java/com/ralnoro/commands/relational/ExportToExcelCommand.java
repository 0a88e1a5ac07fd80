// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.commands.relational;

import com.ralnoro.commands.BaseCommand;
import com.ralnoro.swing.visuals.tableview.TableView;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.table.TableModel;

// Writes the table's cells to an HTML table file that Excel opens (.xls); the file is chosen in a save dialog.
public class ExportToExcelCommand extends BaseCommand
{
	private String actionClass;
	private TableView table;

	public ExportToExcelCommand(String id, String actionClass)
	{
		super(id);
		this.actionClass = actionClass;
	}

	public void setTable(TableView table)
	{
		this.table = table;
	}

	public void execute(Object context)
	{
		Object t = table;
		if (!(t instanceof JTable))
		{
			return;
		}
		File file = new File("export.xls");
		if (!GraphicsEnvironment.isHeadless())
		{
			JFileChooser chooser = new JFileChooser();
			chooser.setSelectedFile(file);
			if (chooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION)
			{
				return;
			}
			file = chooser.getSelectedFile();
		}
		TableModel model = ((JTable)t).getModel();
		try
		{
			PrintWriter out = new PrintWriter(file, "UTF-8");
			out.println("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"></head><body><table border=\"1\">");
			out.print("<tr>" + rowHeader(model, -1));
			for (int c = 0; c < model.getColumnCount(); c++)
			{
				out.print("<th>" + escape(model.getColumnName(c)) + "</th>");
			}
			out.println("</tr>");
			for (int r = 0; r < model.getRowCount(); r++)
			{
				out.print("<tr>" + rowHeader(model, r));
				for (int c = 0; c < model.getColumnCount(); c++)
				{
					Object v = model.getValueAt(r, c);
					out.print("<td>" + escape(v == null ? "" : String.valueOf(v)) + "</td>");
				}
				out.println("</tr>");
			}
			out.println("</table></body></html>");
			out.close();
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e.toString());
		}
	}

	/* The cell written before the row's cells (row -1: the header row); none for a relational table. */
	protected String rowHeader(TableModel model, int row)
	{
		return "";
	}

	protected static String escape(String s)
	{
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
