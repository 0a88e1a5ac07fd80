// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ComponentPropertyManager
{
	private static volatile String lastContextPath = "";
	private final String contextPath;

	private ComponentPropertyManager(String contextPath)
	{
		this.contextPath = contextPath;
	}

	public static ComponentPropertyManager getInstance(HttpServletRequest request)
	{
		if (request == null)
		{
			return new ComponentPropertyManager("");
		}
		HttpSession session;
		try
		{
			session = request.getSession();
		}
		catch (IllegalStateException e)
		{
			// A request the container has already finished (a component keeps the one of its last page).
			return new ComponentPropertyManager(lastContextPath);
		}
		ComponentPropertyManager m = (ComponentPropertyManager)session.getAttribute(ComponentPropertyManager.class.getName());
		if (m == null)
		{
			m = new ComponentPropertyManager(request.getContextPath());
			session.setAttribute(ComponentPropertyManager.class.getName(), m);
		}
		lastContextPath = m.contextPath;
		return m;
	}

	public String getImageLocation()
	{
		return contextPath + "/images/";
	}

	public String getStyleLocation()
	{
		return contextPath + "/styles/";
	}

	public String getStyleSheetLinks(String media)
	{
		return "<link rel=\"stylesheet\" type=\"text/css\" href=\"" + getStyleLocation() + "sas_components.css\""
			+ (media == null ? "" : " media=\"" + media + "\"") + ">";
	}
}
