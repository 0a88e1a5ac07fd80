// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.menubar.html;

import com.ralnoro.servlet.tbeans.menubar.BaseMenuBar;

import java.io.IOException;
import java.io.PrintWriter;

public class BaseHTMLMenuBar extends BaseMenuBar
{
	private int cellPadding;
	private int cellSpacing;
	private int borderWidth;
	private int menuType;
	private String separator = "";

	public void setCellPadding(int cellPadding)
	{
		this.cellPadding = cellPadding;
	}

	public void setCellSpacing(int cellSpacing)
	{
		this.cellSpacing = cellSpacing;
	}

	public void setBorderWidth(int borderWidth)
	{
		this.borderWidth = borderWidth;
	}

	public void setMenuType(int menuType)
	{
		this.menuType = menuType;
	}

	public void setSeparator(String separator)
	{
		this.separator = separator;
	}

	public void addSeparator(String html)
	{
		getMenus().add(html);
	}

	public void add(Menu menu)
	{
		getMenus().add(menu);
	}

	public void write(PrintWriter out) throws IOException
	{
		if (!isVisible())
		{
			return;
		}
		out.print("<table id=\"" + escape(getId()) + "\"" + classAttribute(getStyleInfo()) + " cellpadding=\"" + cellPadding + "\" cellspacing=\"" + cellSpacing
			+ "\" border=\"" + borderWidth + "\"><tr>");
		for (int i = 0; i < getMenus().size(); i++)
		{
			Object m = getMenus().get(i);
			if (i > 0 && separator.length() > 0)
			{
				out.print("<td" + styleClass("MENU_DIVIDER") + ">" + separator + "</td>");
			}
			out.print("<td valign=\"top\">");
			out.print(m instanceof String ? (String)m : m.toString());
			out.print("</td>");
		}
		out.println("</tr></table>");
	}
}
