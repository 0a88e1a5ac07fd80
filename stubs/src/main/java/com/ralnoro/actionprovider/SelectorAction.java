// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.actionprovider;

public class SelectorAction extends HttpAction
{
	private int selectorWidth;
	private int selectorHeight;

	public void setSelectorWidth(int selectorWidth)
	{
		this.selectorWidth = selectorWidth;
	}

	public int getSelectorWidth()
	{
		return selectorWidth;
	}

	public void setSelectorHeight(int selectorHeight)
	{
		this.selectorHeight = selectorHeight;
	}

	public int getSelectorHeight()
	{
		return selectorHeight;
	}

	public String getSelectorKey()
	{
		return (String)getValue("selectorKey");
	}

	protected void copyInto(BaseAction copy)
	{
		super.copyInto(copy);
		((SelectorAction)copy).selectorWidth = selectorWidth;
		((SelectorAction)copy).selectorHeight = selectorHeight;
	}
}
