// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.util;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class JavaScriptIncludeHandler
{
	private static final Map mappings = new HashMap();

	public static synchronized void addMapping(Object key, String scriptFile)
	{
		mappings.put(key, scriptFile);
	}

	public static void writeIncludes(PrintWriter out, Object key, HttpServletRequest request)
	{
		String file;
		synchronized (JavaScriptIncludeHandler.class)
		{
			file = (String)mappings.get(key);
		}
		if (file == null && key instanceof String)
		{
			file = key + ".js";
		}
		if (file == null)
		{
			return;
		}
		String writtenKey = JavaScriptIncludeHandler.class.getName() + ":" + file;
		if (request != null && request.getAttribute(writtenKey) != null)
		{
			return;
		}
		if (request != null)
		{
			request.setAttribute(writtenKey, Boolean.TRUE);
		}
		String context = request == null ? "" : request.getContextPath();
		out.println("<script type=\"text/javascript\" src=\"" + context + "/scripts/" + file + "\"></script>");
	}
}
