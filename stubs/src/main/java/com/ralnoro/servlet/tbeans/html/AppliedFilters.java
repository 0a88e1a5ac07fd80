// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.html;

import com.ralnoro.dataselectors.filters.FilterValueFormatter;
import com.ralnoro.servlet.tbeans.BaseTransformation;
import com.ralnoro.swing.models.AppliedFiltersUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

public class AppliedFilters extends BaseTransformation
{
	private String conditionFormatType;
	private boolean textWrapped = true;
	private int titleDisplayed;
	private boolean noFilterTextDisplayed = true;
	private boolean parentFiltersDisplayed = true;
	private String labelSeparator = ":";
	private Object model;

	public void setConditionFormatType(String type)
	{
		conditionFormatType = type;
	}

	public void setTextWrapped(boolean textWrapped)
	{
		this.textWrapped = textWrapped;
	}

	public void setTitleDisplayed(int titleDisplayed)
	{
		this.titleDisplayed = titleDisplayed;
	}

	public void setNoFilterTextDisplayed(boolean noFilterTextDisplayed)
	{
		this.noFilterTextDisplayed = noFilterTextDisplayed;
	}

	public void setParentFiltersDisplayed(boolean parentFiltersDisplayed)
	{
		this.parentFiltersDisplayed = parentFiltersDisplayed;
	}

	public void setLabelSeparator(String labelSeparator)
	{
		this.labelSeparator = labelSeparator;
	}

	public void setModel(Object model)
	{
		this.model = model;
	}

	public void write(PrintWriter out) throws IOException
	{
		if (!isVisible())
		{
			return;
		}
		String type = conditionFormatType == null ? "CONDITION_FORMAT_SYMBOL" : conditionFormatType;
		List filters = model == null ? null : AppliedFiltersUtil.getAppliedFilters(model, getLocale(), parentFiltersDisplayed, null,
			AppliedFiltersUtil.getFormatMap(getLocale(), type), FilterValueFormatter.getInstance(getLocale(), false), labelSeparator, titleDisplayed);
		out.print("<div id=\"" + escape(getId()) + "\"" + styleClass("APPLIEDFILTERS_DIV") + (textWrapped ? "" : " style=\"white-space:nowrap\"") + ">");
		for (int i = 0; filters != null && i < filters.size(); i++)
		{
			Object o = filters.get(i);
			if (o instanceof String[] && ((String[])o).length > 1)
			{
				out.print("<div><b>" + escape(((String[])o)[0]) + "</b> " + escape(((String[])o)[1]) + "</div>");
			}
			else if (o != null)
			{
				out.print("<div>" + escape(o) + "</div>");
			}
		}
		out.print("</div>");
	}
}
