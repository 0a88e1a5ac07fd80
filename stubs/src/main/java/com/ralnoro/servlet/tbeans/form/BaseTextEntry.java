// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.form;

import java.io.IOException;
import java.io.PrintWriter;

public class BaseTextEntry extends BaseFormElement
{
	private String text;
	private int size;

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public void setSize(int size)
	{
		this.size = size;
	}

	public void write(PrintWriter out) throws IOException
	{
		if (isVisible())
		{
			out.print("<input type=\"text\"" + attributes() + " value=\"" + escape(text) + "\"" + (size > 0 ? " size=\"" + size + "\"" : "") + ">");
		}
	}
}
