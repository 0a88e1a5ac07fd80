// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans;

import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.util.MapWithDefaults;

import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BaseTransformation implements TransformationInterface
{
	private static int counter;
	private String id;
	private String name;
	private HttpServletRequest request;
	private HttpServletResponse response;
	private Locale locale;
	private boolean visible = true;
	private StyleInfo styleInfo;
	private Map styleMap = new MapWithDefaults();
	private HttpActionProvider actionProvider;
	private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

	public BaseTransformation()
	{
		synchronized (BaseTransformation.class)
		{
			id = getClass().getSimpleName() + "_" + (++counter);
		}
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name != null ? name : id;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public HttpServletRequest getRequest()
	{
		return request;
	}

	public void setRequest(HttpServletRequest request)
	{
		this.request = request;
	}

	public HttpServletResponse getResponse()
	{
		return response;
	}

	public void setResponse(HttpServletResponse response)
	{
		this.response = response;
	}

	public Locale getLocale()
	{
		if (locale != null)
		{
			return locale;
		}
		return request != null ? request.getLocale() : Locale.getDefault();
	}

	public void setLocale(Locale locale)
	{
		this.locale = locale;
	}

	public Locale getRequestLocale()
	{
		return request != null ? request.getLocale() : getLocale();
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public StyleInfo getStyleInfo()
	{
		return styleInfo;
	}

	public void setStyleInfo(StyleInfo styleInfo)
	{
		this.styleInfo = styleInfo;
	}

	public Map getStyleMap()
	{
		return styleMap;
	}

	public HttpActionProvider getActionProvider()
	{
		return actionProvider;
	}

	public void setActionProvider(HttpActionProvider actionProvider)
	{
		this.actionProvider = actionProvider;
	}

	protected void firePropertyChange(String property, Object oldValue, Object newValue)
	{
		changes.firePropertyChange(property, oldValue, newValue);
	}

	protected String classAttribute(StyleInfo info)
	{
		if (info == null)
		{
			return "";
		}
		StringBuffer b = new StringBuffer();
		if (info.getClassid() != null)
		{
			b.append(" class=\"").append(info.getClassid()).append('"');
		}
		if (info.getStyle() != null)
		{
			b.append(" style=\"").append(info.getStyle()).append('"');
		}
		return b.toString();
	}

	protected String styleClass(String key)
	{
		Object o = styleMap.get(key);
		return o instanceof StyleInfo ? classAttribute((StyleInfo)o) : classAttribute(styleInfo);
	}

	protected static String escape(Object o)
	{
		if (o == null)
		{
			return "";
		}
		String s = o.toString();
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '<': b.append("&lt;"); break;
				case '>': b.append("&gt;"); break;
				case '&': b.append("&amp;"); break;
				case '"': b.append("&quot;"); break;
				default: b.append(c);
			}
		}
		return b.toString();
	}

	public void write(PrintWriter out) throws IOException
	{
	}

	protected void cleanUpResources()
	{
	}

	public String toString()
	{
		StringWriter s = new StringWriter();
		PrintWriter out = new PrintWriter(s);
		try
		{
			if (isVisible())
			{
				write(out);
			}
		}
		catch (IOException e)
		{
			out.print(escape(e.getMessage()));
		}
		out.flush();
		return s.toString();
	}
}
