// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.commands.olap;

import com.ralnoro.actionprovider.CommandStatusInterface;
import com.ralnoro.actionprovider.CommandSupportedInterface;
import com.ralnoro.commands.ContentsChangedCommand;

// Base of the commands that act on an OLAP model (a business query provider or OLAP data set); each says
// whether it is offered for the filter's member and with what status.
public abstract class BaseOLAPCommand extends ContentsChangedCommand implements CommandSupportedInterface, CommandStatusInterface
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
