// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.form.html;

import com.ralnoro.servlet.tbeans.StyleInfo;
import com.ralnoro.servlet.tbeans.form.BaseListBox;

import java.io.IOException;
import java.io.PrintWriter;

/* A list box inside an outer div; its style map starts with the outer div's styles (plain and "XP" look). */
public class ListBoxView extends BaseListBox
{
	public ListBoxView()
	{
		getStyleMap().put("LISTBOXVIEW_OUTER_DIV", new StyleInfo("selectorList", null));
		getStyleMap().put("LISTBOXVIEW_OUTER_DIV_XP", new StyleInfo("selectorList", null));
	}

	public void write(PrintWriter out) throws IOException
	{
		if (!isVisible())
		{
			return;
		}
		StyleInfo outer = (StyleInfo)getStyleMap().get("LISTBOXVIEW_OUTER_DIV");
		out.print("<div" + classAttribute(outer) + ">");
		super.write(out);
		out.print("</div>");
	}
}
