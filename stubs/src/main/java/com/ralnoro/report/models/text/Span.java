// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.text;

import com.ralnoro.report.models.ReportElement;
import com.ralnoro.report.models.Style;
import java.util.List;

public class Span extends ReportElement
{
	private List richTextElements = newList();

	public List getRichTextElements()
	{
		return richTextElements;
	}

	public List getChildren()
	{
		return richTextElements;
	}

	public String getEffectiveStylePropertyValue(String key)
	{
		Style style = getInlineStyle();
		return style == null ? null : style.getProperty(key);
	}
}
