// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans;

import java.io.IOException;
import java.io.PrintWriter;

public class BaseLabel extends BaseTransformation
{
	private String text;

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public void write(PrintWriter out) throws IOException
	{
		// An empty label is still written, so a page script can fill it in.
		if (isVisible())
		{
			out.print("<span id=\"" + escape(getId()) + "\"" + classAttribute(getStyleInfo()) + ">" + (text == null ? "" : text) + "</span>");
		}
	}
}
