// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class BaseCompositeTransformation extends BaseTransformation
{
	private final Map components = new LinkedHashMap();
	private String templateFileName;
	private HashMap templateDictionary;

	public void setComponent(String key, TransformationInterface component)
	{
		if (component == null)
		{
			components.remove(key);
		}
		else
		{
			components.put(key, component);
			if (component instanceof BaseTransformation && ((BaseTransformation)component).getRequest() == null && getRequest() != null)
			{
				((BaseTransformation)component).setRequest(getRequest());
				((BaseTransformation)component).setResponse(getResponse());
			}
		}
	}

	/* The request and response of a composite reach the components it holds. */
	public void setRequest(javax.servlet.http.HttpServletRequest request)
	{
		super.setRequest(request);
		for (Iterator i = components.values().iterator(); i.hasNext();)
		{
			Object c = i.next();
			if (c instanceof BaseTransformation && c != this)
			{
				((BaseTransformation)c).setRequest(request);
			}
		}
	}

	public void setResponse(javax.servlet.http.HttpServletResponse response)
	{
		super.setResponse(response);
		for (Iterator i = components.values().iterator(); i.hasNext();)
		{
			Object c = i.next();
			if (c instanceof BaseTransformation && c != this)
			{
				((BaseTransformation)c).setResponse(response);
			}
		}
	}

	public TransformationInterface getComponent(String key)
	{
		return (TransformationInterface)components.get(key);
	}

	public void removeComponent(String key)
	{
		components.remove(key);
	}

	public Map getComponents()
	{
		return components;
	}

	public String getTemplateFileName()
	{
		return templateFileName;
	}

	public void setTemplateFileName(String templateFileName)
	{
		this.templateFileName = templateFileName;
	}

	public HashMap getTemplateDictionary()
	{
		return templateDictionary;
	}

	public void setTemplateDictionary(HashMap templateDictionary)
	{
		this.templateDictionary = templateDictionary;
	}

	protected String applyTemplate(BaseCompositeTransformation t)
	{
		return TemplateSupport.applyTemplate(t);
	}

	protected void writeTemplate(BaseCompositeTransformation t, String template, PrintWriter out) throws IOException
	{
		out.print(template == null ? TemplateSupport.applyTemplate(t) : TemplateSupport.fill(t, template));
	}

	public void write(PrintWriter out) throws IOException
	{
		if (isVisible())
		{
			writeTemplate(this, null, out);
		}
	}

	protected boolean hasTemplate()
	{
		return TemplateSupport.load(this, templateFileName) != null;
	}

	protected java.util.Set componentKeys()
	{
		return new java.util.LinkedHashSet(components.keySet());
	}

	String defaultTemplate()
	{
		StringBuffer b = new StringBuffer("<div id=\"" + escape(getId()) + "\"" + classAttribute(getStyleInfo()) + ">\n");
		for (Iterator i = components.keySet().iterator(); i.hasNext();)
		{
			b.append("<div>%").append(i.next()).append("</div>\n");
		}
		return b.append("</div>\n").toString();
	}
}
