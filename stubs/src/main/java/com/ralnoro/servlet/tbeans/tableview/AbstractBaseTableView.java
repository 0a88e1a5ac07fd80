// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.tableview;

import com.ralnoro.commands.dataselectors.exceptionhighlighting.RuleExtension;
import com.ralnoro.dataselectors.exceptionhighlighting.ExceptionHighlightingRuleInterface;
import com.ralnoro.rpf.Context;
import com.ralnoro.servlet.tbeans.BaseActionTransformation;
import com.ralnoro.servlet.tbeans.form.html.Form;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.table.TableModel;

public class AbstractBaseTableView extends BaseActionTransformation
{
	private int rowPageSize;
	private int columnPageSize;
	private int startRow;
	private int endRow = -1;
	private int startColumn;
	private int endColumn = -1;
	private Context rulesContext;
	private boolean formEnabled = true;
	private boolean allActionsVisible = true;
	private boolean flushEnabled = true;
	private boolean exportToExcel;
	private Form formObject;
	private final Set hiddenActions = new HashSet();

	protected TableModel getTableModel()
	{
		return null;
	}

	public int getRowPageSize()
	{
		return rowPageSize;
	}

	public void setRowPageSize(int rowPageSize)
	{
		this.rowPageSize = rowPageSize;
	}

	public int getColumnPageSize()
	{
		return columnPageSize;
	}

	public void setColumnPageSize(int columnPageSize)
	{
		this.columnPageSize = columnPageSize;
	}

	public int getStartRow()
	{
		return startRow;
	}

	public void setStartRow(int startRow)
	{
		this.startRow = startRow;
	}

	public int getEndRow()
	{
		return endRow;
	}

	public void setEndRow(int endRow)
	{
		this.endRow = endRow;
	}

	public int getStartColumn()
	{
		return startColumn;
	}

	public void setStartColumn(int startColumn)
	{
		this.startColumn = startColumn;
	}

	public int getEndColumn()
	{
		return endColumn;
	}

	public void setEndColumn(int endColumn)
	{
		this.endColumn = endColumn;
	}

	public void initializeRowNumbers()
	{
		startRow = 0;
		endRow = -1;
	}

	public void initializeColumnNumbers()
	{
		startColumn = 0;
		endColumn = -1;
	}

	public void initialize()
	{
		initializeRowNumbers();
		initializeColumnNumbers();
	}

	public Context getRulesContext()
	{
		return rulesContext;
	}

	public void setRulesContext(Context rulesContext)
	{
		this.rulesContext = rulesContext;
	}

	public boolean isFormEnabled()
	{
		return formEnabled;
	}

	public void setFormEnabled(boolean formEnabled)
	{
		this.formEnabled = formEnabled;
	}

	public boolean isAllActionsVisible()
	{
		return allActionsVisible;
	}

	public void setAllActionsVisible(boolean allActionsVisible)
	{
		this.allActionsVisible = allActionsVisible;
	}

	public boolean isFlushEnabled()
	{
		return flushEnabled;
	}

	public void setFlushEnabled(boolean flushEnabled)
	{
		this.flushEnabled = flushEnabled;
	}

	public void setExportToExcel(boolean exportToExcel)
	{
		this.exportToExcel = exportToExcel;
	}

	public void setActionVisible(String actionType, String area, boolean visible)
	{
		if (visible)
		{
			hiddenActions.remove(actionType);
		}
		else
		{
			hiddenActions.add(actionType);
		}
	}

	public Form getFormObject()
	{
		if (formObject == null)
		{
			formObject = new Form();
			formObject.setName(getId() + "_FORM");
			formObject.setId(getId() + "_FORM");
		}
		return formObject;
	}

	protected String cellStyle(Object value)
	{
		return "";
	}

	protected Object headerValue(TableModel model, int column)
	{
		return model.getColumnName(column);
	}

	protected int[] visibleColumns(TableModel model)
	{
		int n = model.getColumnCount();
		int first = Math.max(0, Math.min(startColumn, n));
		int last = endColumn >= 0 ? Math.min(endColumn + 1, n) : n;
		if (columnPageSize > 0 && !exportToExcel)
		{
			last = Math.min(last, first + columnPageSize);
		}
		int[] cols = new int[Math.max(0, last - first)];
		for (int i = 0; i < cols.length; i++)
		{
			cols[i] = first + i;
		}
		return cols;
	}

	/** HTML of the actions a column header offers (OLAP tables: the column header area's actions); "" for none. */
	protected String headerActions(TableModel model, int column)
	{
		return "";
	}

	/** HTML of the actions a row header offers (OLAP tables: the row header area's actions); "" for none. */
	protected String rowHeaderActions(TableModel model, int row)
	{
		return "";
	}

	/** The label of a row (OLAP tables: the row tuple's members); null when the table has no row headers. */
	protected String rowHeader(TableModel model, int row)
	{
		return null;
	}

	/** The result set id of the measure a cell shows; null when not known. */
	protected String cellMeasure(TableModel model, int row, int column)
	{
		return null;
	}

	/** The fill of the first exception highlighting rule on the cell's measure whose condition its value meets; null for none. */
	private String fill(TableModel model, int row, int column, Object value)
	{
		if (rulesContext == null || !(value instanceof Number))
		{
			return null;
		}
		ExceptionHighlightingRuleInterface rule = rule(rulesContext, cellMeasure(model, row, column), ((Number)value).doubleValue());
		return rule == null ? null : " style=\"background-color:" + escape(rule.getFillColor()) + "\"";
	}

	/** The first exception highlighting rule of the rules on the measure (a result set id) whose condition the value meets; null for none. */
	public static ExceptionHighlightingRuleInterface rule(Context rules, String measure, double value)
	{
		for (Iterator it = rules.getRules().iterator(); it.hasNext();)
		{
			ExceptionHighlightingRuleInterface rule = ((RuleExtension)it.next()).getExceptionHighlightingRule();
			if (rule.getMeasure().equals(measure) && meets(value, rule.getCondition(), rule.getValue()))
			{
				return rule;
			}
		}
		return null;
	}

	private static boolean meets(double cell, String condition, String value)
	{
		double v;
		try
		{
			v = Double.parseDouble(value);
		}
		catch (RuntimeException e)
		{
			return false;
		}
		switch (condition)
		{
			case ">": return cell > v;
			case ">=": return cell >= v;
			case "<": return cell < v;
			case "<=": return cell <= v;
			case "==": return cell == v;
			case "!=": return cell != v;
			default: return false;
		}
	}

	public void write(PrintWriter out) throws IOException
	{
		TableModel model = getTableModel();
		if (!isVisible() || model == null)
		{
			return;
		}
		int[] cols = visibleColumns(model);
		int rows = model.getRowCount();
		int first = Math.max(0, Math.min(startRow, rows));
		int last = endRow >= 0 ? Math.min(endRow + 1, rows) : rows;
		if (rowPageSize > 0 && !exportToExcel)
		{
			last = Math.min(last, first + rowPageSize);
		}
		out.println("<table id=\"" + escape(getId()) + "\"" + classAttribute(getStyleInfo()) + " border=\"1\" cellspacing=\"0\" cellpadding=\"3\">");
		out.print("<tr>");
		boolean rowHeaders = rowHeader(model, first) != null;
		if (rowHeaders)
		{
			out.print("<th></th>");
		}
		for (int c = 0; c < cols.length; c++)
		{
			out.print("<th>" + escape(headerValue(model, cols[c])) + headerActions(model, cols[c]) + "</th>");
		}
		out.println("</tr>");
		for (int r = first; r < last; r++)
		{
			out.print("<tr>");
			if (rowHeaders)
			{
				out.print("<th>" + escape(rowHeader(model, r)) + rowHeaderActions(model, r) + "</th>");
			}
			for (int c = 0; c < cols.length; c++)
			{
				Object v = model.getValueAt(r, cols[c]);
				String fill = fill(model, r, cols[c], v);
				out.print("<td" + (v instanceof Number ? " align=\"right\"" : "") + (fill != null ? fill : cellStyle(v)) + ">");
				out.print(escape(v));
				out.print("</td>");
			}
			out.println("</tr>");
		}
		out.println("</table>");
		if (!exportToExcel && (first > 0 || last < rows))
		{
			out.println("<div>" + (first + 1) + " - " + last + " / " + rows + "</div>");
		}
	}
}
