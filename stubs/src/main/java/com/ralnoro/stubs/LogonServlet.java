// Stand-in for the sign-in step of the web program (sign-in is not rebuilt). It puts the session
// context of a user name into the HTTP session and sends the browser to the program's servlet with
// SESSIONCONTEXTNAME and fullyQualifiedLocation. Parameters: user (default "user"); location (a
// repository path), or lib and table with olap=yes for the table's cube. Without a map it lists the
// maps of the data folder.
package com.ralnoro.stubs;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.ralnoro.services.session.SessionContext;

public class LogonServlet extends HttpServlet
{
	public static final String SESSION_CONTEXT_NAME = "sas_SessionContext";
	public static final String SERVLET = "/VisualDataExplorerServlet";

	public static String location(String library, String table, boolean olap)
	{
		return "SBIP://Foundation/BIP Tree/" + (olap ? "SASGeneratedMaps/" : "Shared Data/") + library + "/" + table + "(InformationMap)";
	}

	protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		String user = request.getParameter("user");
		if (user == null || user.trim().length() == 0)
		{
			user = "user";
		}
		request.getSession().setAttribute(SESSION_CONTEXT_NAME, SessionContext.get(user));
		String location = request.getParameter("location");
		if (location == null && request.getParameter("lib") != null && request.getParameter("table") != null)
		{
			location = location(request.getParameter("lib"), request.getParameter("table"), "yes".equalsIgnoreCase(request.getParameter("olap")));
		}
		if (location != null)
		{
			response.sendRedirect(url(request, location));
			return;
		}
		response.setContentType("text/html; charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.println("<html><head><title>Visual Data Explorer</title></head><body><h3>Signed in as " + escape(user) + "</h3><ul>");
		for (String library : DataFolder.libraries())
		{
			for (String table : DataFolder.tables(library))
			{
				out.println("<li>" + escape(library + "." + table) + ": <a href=\"" + escape(url(request, location(library, table, false))) + "\">table</a> | <a href=\""
					+ escape(url(request, location(library, table, true))) + "\">cube</a></li>");
			}
		}
		out.println("</ul></body></html>");
	}

	private static String url(HttpServletRequest request, String location) throws IOException
	{
		return request.getContextPath() + SERVLET + "?" + "SESSIONCONTEXTNAME=" + SESSION_CONTEXT_NAME + "&fullyQualifiedLocation=" + URLEncoder.encode(location, "UTF-8");
	}

	private static String escape(String s)
	{
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
