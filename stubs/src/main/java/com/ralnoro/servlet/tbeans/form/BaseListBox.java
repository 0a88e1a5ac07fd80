// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.form;

import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

public class BaseListBox extends BaseFormElement
{
	private ListModel model = new DefaultListModel();
	private int size;
	private boolean multipleSelections;

	public ListModel getModel()
	{
		return model;
	}

	public void setModel(ListModel model)
	{
		this.model = model;
	}

	public void setSize(int size)
	{
		this.size = size;
	}

	public void setMultipleSelections(boolean multipleSelections)
	{
		this.multipleSelections = multipleSelections;
	}

	public void write(PrintWriter out) throws IOException
	{
		if (!isVisible())
		{
			return;
		}
		out.print("<select" + attributes() + (size > 0 ? " size=\"" + size + "\"" : "") + (multipleSelections ? " multiple" : "") + ">");
		for (int i = 0; i < model.getSize(); i++)
		{
			Object o = model.getElementAt(i);
			// A script node shows its text and submits its value.
			Object value = o instanceof com.ralnoro.servlet.tbeans.models.JavaScriptNode ? ((com.ralnoro.servlet.tbeans.models.JavaScriptNode)o).getValue() : o;
			Object text = o instanceof com.ralnoro.servlet.tbeans.models.JavaScriptNode ? ((com.ralnoro.servlet.tbeans.models.JavaScriptNode)o).getText() : o;
			out.print("<option value=\"" + escape(value) + "\">" + escape(text) + "</option>");
		}
		out.print("</select>");
	}
}
