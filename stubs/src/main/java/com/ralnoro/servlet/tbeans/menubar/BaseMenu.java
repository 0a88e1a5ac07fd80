// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.menubar;

import com.ralnoro.servlet.tbeans.BaseTransformation;

import java.util.ArrayList;
import java.util.List;

public class BaseMenu extends BaseTransformation
{
	private String label;
	private final List items = new ArrayList();

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	protected List getItems()
	{
		return items;
	}
}
