// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.form;

import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

public class BaseRadio extends BaseFormElement
{
	private ListModel model = new DefaultListModel();
	private int selectedIndex = -1;
	private boolean horizontal = true;
	private int labelOrientation;

	public void setModel(ListModel model)
	{
		this.model = model;
	}

	public void setSelectedIndex(int index) throws IOException
	{
		if (index >= model.getSize() && model.getSize() > 0)
		{
			throw new IOException("No choice at index " + index);
		}
		selectedIndex = index;
	}

	public String getSelectedItem()
	{
		String submitted = getRequest() == null ? null : getRequest().getParameter(getName());
		if (submitted != null)
		{
			return submitted;
		}
		return selectedIndex >= 0 && selectedIndex < model.getSize() ? value(model.getElementAt(selectedIndex)) : null;
	}

	/* An item (text, value) stands for its value. */
	private static String value(Object o)
	{
		return o instanceof com.ralnoro.servlet.tbeans.models.Item ? ((com.ralnoro.servlet.tbeans.models.Item)o).getValue() : String.valueOf(o);
	}

	public void setSelectedItem(String item)
	{
		selectedIndex = -1;
		for (int i = 0; i < model.getSize(); i++)
		{
			if (String.valueOf(model.getElementAt(i)).equals(item) || value(model.getElementAt(i)).equals(item))
			{
				selectedIndex = i;
			}
		}
	}

	public void setHorizontalAlignment(boolean horizontal)
	{
		this.horizontal = horizontal;
	}

	public void setLabelOrientation(int labelOrientation)
	{
		this.labelOrientation = labelOrientation;
	}

	public void write(PrintWriter out) throws IOException
	{
		if (!isVisible())
		{
			return;
		}
		for (int i = 0; i < model.getSize(); i++)
		{
			Object o = model.getElementAt(i);
			out.print("<input type=\"radio\" id=\"" + escape(getId()) + i + "\" name=\"" + escape(getName()) + "\" value=\"" + escape(value(o)) + "\""
				+ styleClass("RADIO_BOX") + (i == selectedIndex ? " checked" : "") + (isEnabled() ? "" : " disabled")
				+ (getOnClick() != null ? " onclick=\"" + escape(getOnClick()) + "\"" : "") + ">");
			out.print("<label for=\"" + escape(getId()) + i + "\"" + styleClass("RADIO_LABEL") + ">" + escape(o) + "</label>");
			out.print(horizontal ? "&nbsp;" : "<br>");
		}
	}
}
