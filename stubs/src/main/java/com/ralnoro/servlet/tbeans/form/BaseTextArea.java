// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.form;

import java.io.IOException;
import java.io.PrintWriter;

public class BaseTextArea extends BaseFormElement
{
	private String text;
	private int rows;

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public void setRows(int rows)
	{
		this.rows = rows;
	}

	public void write(PrintWriter out) throws IOException
	{
		if (isVisible())
		{
			out.print("<textarea" + attributes() + (rows > 0 ? " rows=\"" + rows + "\"" : "") + ">" + escape(text) + "</textarea>");
		}
	}
}
