// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.treetable;

import java.text.Format;

import javax.swing.table.DefaultTableCellRenderer;

// Shows cell values through a format.
public class SasCellRenderer extends DefaultTableCellRenderer
{
	private final Format format;

	public SasCellRenderer(Format format)
	{
		this.format = format;
	}

	protected void setValue(Object value)
	{
		String text = "";
		if (value != null)
		{
			try
			{
				text = format != null ? format.format(value) : value.toString();
			}
			catch (IllegalArgumentException e)
			{
				text = value.toString();
			}
		}
		setText(text);
	}
}
