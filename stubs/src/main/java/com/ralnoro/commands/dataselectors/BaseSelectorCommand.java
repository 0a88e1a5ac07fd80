// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.commands.dataselectors;

import com.ralnoro.commands.ContentsChangedCommand;
import com.ralnoro.dataselectors.DataSelectorInterface;

import java.io.IOException;

// Runs the selector step named by the mode parameter: SHOW, PROCESS, COMMIT or CANCEL.
public class BaseSelectorCommand extends ContentsChangedCommand
{
	protected String actionClass;
	protected Object model;
	protected Object selectorModel;
	private String label;
	private String mode = "SHOW";
	protected DataSelectorInterface selector;

	public BaseSelectorCommand()
	{
	}

	public BaseSelectorCommand(String id)
	{
		super(id);
	}

	public BaseSelectorCommand(String id, String label)
	{
		super(id);
		this.label = label;
	}

	public String getLabel()
	{
		return label;
	}

	public void setMode(String mode)
	{
		this.mode = mode;
	}

	public Object getModel()
	{
		return model;
	}

	public void setModel(Object model)
	{
		this.model = model;
	}

	public void setSelectorModel(Object selectorModel)
	{
		this.selectorModel = selectorModel;
	}

	public DataSelectorInterface getSelector()
	{
		return selector;
	}

	public void setSelector(DataSelectorInterface selector)
	{
		this.selector = selector;
	}

	public void execute(Object data)
	{
		contentsChanged = false;
		String m = mode == null ? "SHOW" : mode.toUpperCase();
		try
		{
			if (m.equals("COMMIT"))
			{
				commit(data);
			}
			else if (m.equals("CANCEL"))
			{
				cancel(data);
			}
			else if (m.equals("PROCESS"))
			{
				process(data);
			}
			else
			{
				show(data);
			}
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
		finally
		{
			mode = "SHOW";
		}
	}

	protected void show(Object data)
	{
	}

	protected void process(Object data)
	{
	}

	protected void commit(Object data) throws IOException
	{
	}

	public void cancel(Object data)
	{
	}
}
