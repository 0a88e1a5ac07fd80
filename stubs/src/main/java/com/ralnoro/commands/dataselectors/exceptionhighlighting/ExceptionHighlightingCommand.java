// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.commands.dataselectors.exceptionhighlighting;

import com.ralnoro.commands.dataselectors.BaseSelectorCommand;
import com.ralnoro.dataselectors.exceptionhighlighting.ExceptionHighlightingOLAPRule;
import com.ralnoro.dataselectors.exceptionhighlighting.ExceptionHighlightingRule;
import com.ralnoro.dataselectors.exceptionhighlighting.ExceptionHighlightingSelectorBQAdapter;
import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.rpf.Context;
import com.ralnoro.servlet.tbeans.tableview.AbstractBaseTableView;
import com.ralnoro.storage.olap.OLAPDataSetInterface;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

// The framework's exception highlighting dialog in its plainest form: SHOW writes a form to pick a measure of the
// view's query, a condition, a value and a fill colour; COMMIT adds that rule to the table's rules and closes the dialog.
public class ExceptionHighlightingCommand extends BaseSelectorCommand
{
	protected Object viewComponent;
	private String measure;
	private String condition;
	private String value;
	private String fillColor;

	public void setViewComponent(Object viewComponent)
	{
		this.viewComponent = viewComponent;
	}

	public void setMeasure(String measure)
	{
		this.measure = measure;
	}

	public void setCondition(String condition)
	{
		this.condition = condition;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public void setFillColor(String fillColor)
	{
		this.fillColor = fillColor;
	}

	protected void show(Object data)
	{
		PrintWriter out = (PrintWriter)data;
		HttpServletRequest request = (HttpServletRequest)getAttribute("request");
		String ap = request.getParameter("APNAME");
		out.println("<html><head><title>Exception Highlighting</title></head><body>");
		out.println("<form method=\"post\" action=\"" + request.getContextPath() + "/SelectorServlet\">");
		out.println("<input type=\"hidden\" name=\"APNAME\" value=\"" + escape(ap) + "\"><input type=\"hidden\" name=\"CMDID\" value=\"" + escape(request.getParameter("CMDID"))
			+ "\"><input type=\"hidden\" name=\"" + escape(ap) + "_mode\" value=\"COMMIT\">");
		out.println("<p>Measure: <select name=\"" + escape(ap) + "_measure\">");
		for (Iterator it = ((BusinessQueryProviderInterface)model).getBusinessQuery().getResultItems().iterator(); it.hasNext();)
		{
			DataItem item = (DataItem)it.next();
			if (item.getUsage() == DataItemActionType.USAGE_AGGREGATE)
			{
				out.println("<option value=\"" + escape(item.getResultSetID()) + "\">" + escape(item.getLabel()) + "</option>");
			}
		}
		out.println("</select></p><p>Condition: <select name=\"" + escape(ap) + "_condition\">");
		// The conditions on one value.
		for (Iterator it = new ExceptionHighlightingSelectorBQAdapter().getSupportedConditions().entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry)it.next();
			if (((String)e.getKey()).length() <= 2)
			{
				out.println("<option value=\"" + escape((String)e.getKey()) + "\">" + escape((String)e.getValue()) + "</option>");
			}
		}
		out.println("</select></p><p>Value: <input type=\"text\" name=\"" + escape(ap) + "_value\"></p>");
		out.println("<p>Fill colour: <input type=\"color\" name=\"" + escape(ap) + "_fillColor\" value=\"#ff0000\"></p>");
		out.println("<p><input type=\"submit\" value=\"OK\"> <input type=\"button\" value=\"Cancel\" onclick=\"window.close()\"></p></form></body></html>");
	}

	protected void commit(Object data)
	{
		AbstractBaseTableView table = (AbstractBaseTableView)viewComponent;
		Context rules = table.getRulesContext() == null ? new Context() : table.getRulesContext();
		rules.addRule(ExceptionHighlightingSelectorToRulesContextAdapter.convertRule(newRule(rules), table, rules));
		table.setRulesContext(rules);
		close(data);
	}

	/** The rule the form's fields make, numbered after the rules there are. */
	protected ExceptionHighlightingRule newRule(Context rules)
	{
		ExceptionHighlightingRule rule = model instanceof OLAPDataSetInterface ? new ExceptionHighlightingOLAPRule() : new ExceptionHighlightingRule();
		rule.setToDefaults();
		rule.setId("rule" + (rules.getRules().size() + 1));
		rule.setMeasure(measure);
		rule.setCondition(condition);
		rule.setValue(value);
		rule.setFillColor(fillColor);
		return rule;
	}

	protected void close(Object data)
	{
		String context = ((HttpServletRequest)getAttribute("request")).getContextPath();
		((PrintWriter)data).println("<html><body><script src=\"" + context + "/scripts/sas_modalSelector.js\"></script><script>sas_ModalSelector_close(true);</script></body></html>");
	}

	private static String escape(String s)
	{
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
