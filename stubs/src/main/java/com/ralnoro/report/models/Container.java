// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models;

import com.ralnoro.report.models.layout.GriddedLayout;
import java.util.ArrayList;
import java.util.List;

public class Container extends VisualElement
{
	private GriddedLayout layout;
	private List visualElements = newList();

	public void setLayout(GriddedLayout layout)
	{
		this.layout = adopt(layout);
	}

	public List getVisualElements()
	{
		return visualElements;
	}

	/** The layout, then the elements; a linked container's own children are listed in its place. */
	public List getChildren()
	{
		List children = new ArrayList();
		if (layout != null)
		{
			children.add(layout);
		}
		for (int i = 0; i < visualElements.size(); i++)
		{
			Object e = visualElements.get(i);
			if (e instanceof LinkedContainer)
			{
				children.addAll(((LinkedContainer)e).getChildren());
			}
			else
			{
				children.add(e);
			}
		}
		return children;
	}
}
