// Stand-in for the framework's action attribute descriptor (the type BaseAction.getAttributeDescriptor returns).
package com.ralnoro.actionprovider;

import java.util.HashMap;
import java.util.Map;

public class AttributeDescriptor
{
	private boolean visible = true;
	private Map supplementalProperties = new HashMap();

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public void setSupplementalProperty(String name, Object value)
	{
		supplementalProperties.put(name, value);
	}
}
