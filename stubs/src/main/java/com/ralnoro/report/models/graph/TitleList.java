// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.graph;

import com.ralnoro.report.models.ReportElement;
import com.ralnoro.report.models.text.Span;

public class TitleList extends ReportElement
{
	private Span span = adopt(new Span());

	public Span getSpan()
	{
		return span;
	}
}
