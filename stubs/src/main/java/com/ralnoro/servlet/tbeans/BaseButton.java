// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans;

import java.io.IOException;
import java.io.PrintWriter;

public class BaseButton extends BaseTransformation
{
	private String label;
	private String image;
	private String onClick;
	private String disabledImage;
	private boolean enabled = true;

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getImage()
	{
		return image;
	}

	public void setImage(String image)
	{
		this.image = image;
	}

	public void setDisabledImage(String disabledImage)
	{
		this.disabledImage = disabledImage;
	}

	public String getOnClick()
	{
		return onClick;
	}

	public void setOnClick(String onClick)
	{
		this.onClick = onClick;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public void write(PrintWriter out) throws IOException
	{
		if (!isVisible())
		{
			return;
		}
		out.print("<button type=\"button\" id=\"" + escape(getId()) + "\" name=\"" + escape(getName()) + "\"" + classAttribute(getStyleInfo()));
		if (onClick != null)
		{
			out.print(" onclick=\"" + escape(onClick) + "\"");
		}
		out.print(enabled ? ">" : " disabled>");
		String img = enabled || disabledImage == null ? image : disabledImage;
		if (img != null)
		{
			out.print("<img src=\"" + escape(img) + "\" alt=\"\">");
		}
		out.print(label == null ? "" : escape(label));
		out.print("</button>");
	}
}
