// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ReportElement
{
	private transient ReportElement parent;
	private String name;
	private Style inlineStyle;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public Style getInlineStyle()
	{
		return inlineStyle;
	}

	public void setInlineStyle(Style inlineStyle)
	{
		this.inlineStyle = inlineStyle;
	}

	public List getChildren()
	{
		return new ArrayList();
	}

	public SASReport getSASReport()
	{
		ReportElement e = this;
		while (e != null && !(e instanceof SASReport))
		{
			e = e.parent;
		}
		return (SASReport)e;
	}

	protected List newList()
	{
		return new Children(this);
	}

	protected <T> T adopt(T child)
	{
		if (child instanceof ReportElement)
		{
			((ReportElement)child).parent = this;
		}
		return child;
	}

	/** A child list that links each element added to its owner. */
	private static class Children extends ArrayList
	{
		private final ReportElement owner;

		Children(ReportElement owner)
		{
			this.owner = owner;
		}

		public boolean add(Object o)
		{
			return super.add(owner.adopt(o));
		}

		public void add(int index, Object o)
		{
			super.add(index, owner.adopt(o));
		}

		public Object set(int index, Object o)
		{
			return super.set(index, owner.adopt(o));
		}

		public boolean addAll(Collection c)
		{
			for (Iterator i = c.iterator(); i.hasNext();)
			{
				owner.adopt(i.next());
			}
			return super.addAll(c);
		}
	}
}
