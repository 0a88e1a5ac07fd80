// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.form.html;

import com.ralnoro.servlet.tbeans.form.BaseFormElement;

import java.io.IOException;
import java.io.PrintWriter;

public class Hidden extends BaseFormElement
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
		out.print("<input type=\"hidden\" id=\"" + escape(getId()) + "\" name=\"" + escape(getName()) + "\" value=\"" + escape(text) + "\">");
	}
}
