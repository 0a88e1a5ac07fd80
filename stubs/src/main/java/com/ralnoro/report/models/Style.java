// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models;

import com.ralnoro.collection.PropertyBag;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class Style
{
	private String name;
	private String context;
	private Properties properties = new Properties();
	private PropertyBag propertyBag;
	private List styleList = new ArrayList();

	public void setName(String name)
	{
		this.name = name;
	}

	public String getContext()
	{
		return context;
	}

	public void setContext(String context)
	{
		this.context = context;
	}

	public PropertyBag getPropertyBag()
	{
		return propertyBag;
	}

	public void setPropertyBag(PropertyBag propertyBag)
	{
		this.propertyBag = propertyBag;
	}

	public List getStyleList()
	{
		return styleList;
	}

	public String getProperty(String key)
	{
		return properties.getProperty(key);
	}

	public void putProperty(String key, String value)
	{
		properties.setProperty(key, value);
	}
}
