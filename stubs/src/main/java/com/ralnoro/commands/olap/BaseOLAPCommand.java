// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.commands.olap;

import com.ralnoro.commands.ContentsChangedCommand;

// Base of the commands that act on an OLAP model (a business query provider or OLAP data set).
public abstract class BaseOLAPCommand extends ContentsChangedCommand
{
	protected Object model;
	protected boolean swing;

	public BaseOLAPCommand(String id)
	{
		super(id);
	}

	public BaseOLAPCommand(String id, boolean swing)
	{
		super(id);
		this.swing = swing;
	}

	public Object getModel()
	{
		return model;
	}

	public void setModel(Object model)
	{
		this.model = model;
	}
}
