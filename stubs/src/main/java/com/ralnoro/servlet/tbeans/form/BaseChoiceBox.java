// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.form;

import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public class BaseChoiceBox extends BaseFormElement
{
	private ComboBoxModel model = new DefaultComboBoxModel();

	private String onChange;

	public void setOnChange(String onChange)
	{
		this.onChange = onChange;
	}

	public ComboBoxModel getModel()
	{
		return model;
	}

	public void setModel(ComboBoxModel model)
	{
		this.model = model;
	}

	public Object getSelectedItem()
	{
		return model.getSelectedItem();
	}

	public void setSelectedItem(Object item) throws java.io.IOException
	{
		model.setSelectedItem(item);
	}

	public void write(PrintWriter out) throws IOException
	{
		if (!isVisible())
		{
			return;
		}
		out.print("<select" + attributes() + (onChange == null ? "" : " onchange=\"" + escape(onChange) + "\"") + ">");
		for (int i = 0; i < model.getSize(); i++)
		{
			Object o = model.getElementAt(i);
			// An item (text, value) is chosen by its value.
			Object value = o instanceof com.ralnoro.servlet.tbeans.models.Item ? ((com.ralnoro.servlet.tbeans.models.Item)o).getValue() : o;
			boolean selected = o != null && (o.equals(model.getSelectedItem()) || (value != null && value.equals(model.getSelectedItem())));
			out.print("<option value=\"" + escape(value) + "\"" + (selected ? " selected" : "") + ">" + escape(o) + "</option>");
		}
		out.print("</select>");
	}
}
