// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.form.html;

import com.ralnoro.servlet.tbeans.form.BaseFormElement;

import java.io.IOException;
import java.io.PrintWriter;

public class Image extends BaseFormElement
{
	private String image;
	private boolean useAsFormElement = true;

	public String getImage()
	{
		return image;
	}

	public void setImage(String image)
	{
		this.image = image;
	}

	private String title;

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setUseAsFormElement(boolean useAsFormElement)
	{
		this.useAsFormElement = useAsFormElement;
	}

	public void write(PrintWriter out) throws IOException
	{
		if (!isVisible() || image == null)
		{
			return;
		}
		if (useAsFormElement)
		{
			out.print("<input type=\"image\"" + attributes() + " src=\"" + escape(image) + "\">");
		}
		else
		{
			out.print("<img id=\"" + escape(getId()) + "\" src=\"" + escape(image) + "\" alt=\"\" title=\"" + escape(title) + "\"" + classAttribute(getStyleInfo()) + ">");
		}
	}
}
