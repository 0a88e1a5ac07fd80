// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.util;

import com.ralnoro.servlet.tbeans.BaseTransformation;
import com.ralnoro.servlet.tbeans.form.html.Form;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BaseUtil
{
	public static String escapeSpecialCharacters(String s)
	{
		if (s == null)
		{
			return "";
		}
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '\\': b.append("\\\\"); break;
				case '"': b.append("\\\""); break;
				case '\'': b.append("\\'"); break;
				case '\n': b.append("\\n"); break;
				case '\r': b.append("\\r"); break;
				case '<': b.append("\\x3C"); break;
				default: b.append(c);
			}
		}
		return b.toString();
	}

	public static String getOutputCharacterEncoding(HttpServletRequest request)
	{
		String enc = request == null ? null : request.getCharacterEncoding();
		return enc == null ? "UTF-8" : enc;
	}

	public static String getInputCharacterEncoding(HttpServletRequest request)
	{
		String enc = request == null ? null : request.getParameter("sas_charEncoding");
		return enc == null ? getOutputCharacterEncoding(request) : enc;
	}

	public static String getFormattedMessage(Throwable e, Locale locale)
	{
		StringBuffer b = new StringBuffer();
		for (Throwable t = e; t != null; t = t.getCause())
		{
			String m = t.getLocalizedMessage();
			b.append(m == null ? t.getClass().getName() : m.replace("&", "&amp;").replace("<", "&lt;"));
			if (t.getCause() != null)
			{
				b.append("<br>\n");
			}
		}
		return b.toString();
	}

	public static Form getDefaultFormObject(BaseTransformation component, HttpServletRequest request, HttpServletResponse response)
	{
		Form form = new Form();
		form.setName(component.getId() + "_FORM");
		form.setId(component.getId() + "_FORM");
		form.setRequest(request);
		form.setResponse(response);
		form.setAction(request == null ? "" : request.getRequestURI());
		return form;
	}
}
