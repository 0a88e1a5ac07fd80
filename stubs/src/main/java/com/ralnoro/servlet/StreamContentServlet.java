// Stand-in for the framework servlet of this name: the pages call it with NOOP=true (the fast-click
// guard's empty frame); it answers with an empty page.
package com.ralnoro.servlet;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class StreamContentServlet extends HttpServlet
{
	protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		response.setContentType("text/html; charset=UTF-8");
		response.getWriter().print("<html><body></body></html>");
	}
}
