// Stand-in for the framework servlet of this name: it calls the static
// servletInvocationMethod(HttpServletRequest, HttpServletResponse) of the class named by CLASS_PARAMETER.
package com.ralnoro.servlet;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MethodInvocationServlet extends HttpServlet
{
	public static final String CLASS_PARAMETER = "CLASS_PARAMETER";

	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		response.setContentType("text/html; charset=UTF-8");
		if (!invoke(request.getParameter(CLASS_PARAMETER), request, response))
		{
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No class to invoke");
		}
	}

	/* Calls the class's servletInvocationMethod; false when the class is missing, foreign, or has none. */
	static boolean invoke(String className, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		if (className == null || !className.startsWith("com.ralnoro."))
		{
			return false;
		}
		Method method;
		try
		{
			method = Class.forName(className).getMethod("servletInvocationMethod", HttpServletRequest.class, HttpServletResponse.class);
		}
		catch (ClassNotFoundException | NoSuchMethodException e)
		{
			return false;
		}
		try
		{
			method.invoke(null, request, response);
		}
		catch (InvocationTargetException e)
		{
			Throwable cause = e.getCause();
			if (cause instanceof IOException) throw (IOException)cause;
			if (cause instanceof ServletException) throw (ServletException)cause;
			throw new ServletException(cause);
		}
		catch (IllegalAccessException e)
		{
			throw new ServletException(e);
		}
		return true;
	}
}
