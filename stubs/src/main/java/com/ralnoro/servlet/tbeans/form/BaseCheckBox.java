// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.form;

import java.io.IOException;
import java.io.PrintWriter;

public class BaseCheckBox extends BaseFormElement
{
	private String text;
	private String value;
	private boolean selected;

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public void write(PrintWriter out) throws IOException
	{
		if (isVisible())
		{
			out.print("<input type=\"checkbox\"" + attributes() + " value=\"" + escape(value) + "\"" + (selected ? " checked" : "") + ">");
			out.print("<label for=\"" + escape(getId()) + "\"" + styleClass("CHECKBOX_LABEL") + ">" + escape(text) + "</label>");
		}
	}
}
