// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.actionprovider;

import com.ralnoro.servlet.util.ComponentPropertyManager;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

// Writes an action list as plain HTML: links for enabled actions, text for disabled ones, nested lists for menus.
public class Util
{
	public static void writeActionList(ActionList list, PrintWriter writer, Map vars)
	{
		if (list == null)
		{
			return;
		}
		// The menu bar's script (SelectorMenuBar_openExternalSelector) comes with the first list a page writes.
		if (vars != null && vars.get("REQUEST") instanceof javax.servlet.http.HttpServletRequest)
		{
			com.ralnoro.servlet.util.JavaScriptIncludeHandler.writeIncludes(writer, com.ralnoro.servlet.tbeans.menubar.html.BaseHTMLMenuBar.class, (javax.servlet.http.HttpServletRequest)vars.get("REQUEST"));
		}
		for (Iterator it = list.getActions().iterator(); it.hasNext();)
		{
			Object o = it.next();
			if (ActionList.SEPARATOR.equals(o))
			{
				writer.print("<span class=\"menuItemDivider\"> | </span>");
			}
			else if (o instanceof ActionList)
			{
				ActionList sub = (ActionList)o;
				writer.print("<span class=\"menu\">");
				if (sub.getAction() != null)
				{
					writeAction(sub.getAction(), writer, vars);
				}
				writer.print("<span class=\"menuItems\">[");
				writeActionList(sub, writer, vars);
				writer.print("]</span></span>\n");
			}
			else
			{
				writeAction((BaseAction)o, writer, vars);
			}
		}
	}

	private static void writeAction(BaseAction action, PrintWriter writer, Map vars)
	{
		Object name = action.getValue("Name");
		Object icon = action.getValue("SmallIconName");
		Object tip = action.getValue("ShortDescription");
		boolean enabled = !Boolean.FALSE.equals(action.getValue("Enabled"));
		Object url = action.getValue("URL");
		String text = name != null ? String.valueOf(name) : icon != null ? "<img src=\"" + escape(imageLocation(vars)) + escape(String.valueOf(icon)) + "\" border=\"0\">" : "";
		if (text.length() == 0)
		{
			return;
		}
		String title = tip == null ? "" : " title=\"" + escape(String.valueOf(tip)) + "\"";
		if (enabled && url != null)
		{
			String href = String.valueOf(url);
			if (action instanceof SelectorAction)
			{
				SelectorAction s = (SelectorAction)action;
				href = "javascript:void(SelectorMenuBar_openExternalSelector('" + href + "','" + s.getSelectorWidth() + "','" + s.getSelectorHeight() + "','" + s.getSelectorKey() + "','true'))";
			}
			Object target = action.getValue("Target");
			writer.print(" <a class=\"menuItemLink\" href=\"" + escape(href) + "\"" + title + (target == null ? "" : " target=\"" + escape(String.valueOf(target)) + "\"") + ">" + text + "</a> ");
		}
		else
		{
			writer.print(" <span class=\"menuItemDisabled\"" + title + ">" + text + "</span> ");
		}
	}

	private static String imageLocation(Map vars)
	{
		Object request = vars == null ? null : vars.get("REQUEST");
		return ComponentPropertyManager.getInstance(request instanceof HttpServletRequest ? (HttpServletRequest)request : null).getImageLocation();
	}

	private static String escape(String s)
	{
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
