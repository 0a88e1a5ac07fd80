// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.menubar.html;

import com.ralnoro.servlet.tbeans.menubar.BaseMenu;

import java.io.IOException;
import java.io.PrintWriter;

public class Menu extends BaseMenu
{
	private static final String SEPARATOR = "<hr>";
	private String url;
	private String image;
	private String onClick;
	private String title;
	private int imagePosition;
	private int menuType;
	private SelectorMenuItem selectorMenuItem;

	public Menu()
	{
	}

	public Menu(String label)
	{
		setLabel(label);
	}

	public Menu(String label, String image)
	{
		setLabel(label);
		this.image = image;
	}

	public void setURL(String url)
	{
		this.url = url;
	}

	public void setImage(String image)
	{
		this.image = image;
	}

	public void setOnClick(String onClick)
	{
		this.onClick = onClick;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setImagePosition(int imagePosition)
	{
		this.imagePosition = imagePosition;
	}

	public void setMenuType(int menuType)
	{
		this.menuType = menuType;
	}

	public void setSelectorMenuItem(SelectorMenuItem selectorMenuItem)
	{
		this.selectorMenuItem = selectorMenuItem;
	}

	public void add(MenuItem item)
	{
		getItems().add(item);
	}

	public void add(Menu menu)
	{
		getItems().add(menu);
	}

	public void addSeparator()
	{
		getItems().add(SEPARATOR);
	}

	public void write(PrintWriter out) throws IOException
	{
		if (!isVisible())
		{
			return;
		}
		String link = url;
		// A menu with a selector item opens that selector when clicked (its own URL does nothing).
		if (selectorMenuItem != null)
		{
			selectorMenuItem.setLabel(getLabel());
			out.print(selectorMenuItem.toString());
			return;
		}
		out.print("<div class=\"menu\" id=\"" + escape(getId()) + "\"><a" + styleClass("MENU_LINK") + " href=\"" + escape(link == null ? "javascript:void(0)" : link) + "\"");
		if (onClick != null)
		{
			out.print(" onclick=\"" + escape(onClick) + "\"");
		}
		if (title != null)
		{
			out.print(" title=\"" + escape(title) + "\"");
		}
		out.print(">");
		if (image != null)
		{
			out.print("<img src=\"" + escape(image) + "\" alt=\"\">");
		}
		out.print(getLabel() == null ? "" : escape(getLabel()));
		out.print("</a>");
		if (!getItems().isEmpty())
		{
			out.print("<ul" + styleClass("MENU_ITEMS") + ">");
			for (int i = 0; i < getItems().size(); i++)
			{
				Object item = getItems().get(i);
				out.print("<li>" + (item == SEPARATOR ? SEPARATOR : item.toString()) + "</li>");
			}
			out.print("</ul>");
		}
		out.print("</div>");
	}
}
