// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TemplateSupport
{
	private static final Pattern FIELD = Pattern.compile("%([A-Za-z][A-Za-z0-9_]*)");

	public static String applyTemplate(BaseCompositeTransformation t)
	{
		String template = load(t, t.getTemplateFileName());
		return fill(t, template != null ? template : t.defaultTemplate());
	}

	/* The template file is looked up beside the bean's class, at the class path root, under /templates/, then in the web application. */
	static String load(BaseCompositeTransformation t, String name)
	{
		if (name == null)
		{
			return null;
		}
		String[] tries = {name, "/" + name, "/templates/" + name, "/WEB-INF/templates/" + name};
		for (int i = 0; i < tries.length * 2; i++)
		{
			String path = tries[i % tries.length];
			if (i >= tries.length && (t.getRequest() == null || !path.startsWith("/")))
			{
				continue;
			}
			try (InputStream in = i < tries.length ? t.getClass().getResourceAsStream(path) : t.getRequest().getServletContext().getResourceAsStream(path))
			{
				if (in != null)
				{
					ByteArrayOutputStream b = new ByteArrayOutputStream();
					in.transferTo(b);
					return b.toString("UTF-8");
				}
			}
			catch (IOException e)
			{
				return null;
			}
		}
		return null;
	}

	static String fill(BaseCompositeTransformation t, String template)
	{
		Map dict = t.getTemplateDictionary();
		Matcher m = FIELD.matcher(template);
		StringBuffer out = new StringBuffer();
		while (m.find())
		{
			String key = m.group(1);
			String value;
			TransformationInterface c = t.getComponent(key);
			if (c != null)
			{
				value = c.toString();
			}
			else if (dict != null && dict.containsKey(key))
			{
				value = dict.get(key) == null ? "" : String.valueOf(dict.get(key));
			}
			else if (t.getStyleMap().get(key) instanceof StyleInfo)
			{
				value = ((StyleInfo)t.getStyleMap().get(key)).getClassid();
			}
			else if (key.equals(key.toUpperCase()) && key.length() > 1)
			{
				value = "";
			}
			else
			{
				value = m.group();
			}
			m.appendReplacement(out, Matcher.quoteReplacement(value));
		}
		m.appendTail(out);
		return out.toString();
	}
}
