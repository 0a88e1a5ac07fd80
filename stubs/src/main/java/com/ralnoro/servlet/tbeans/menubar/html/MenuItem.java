// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.menubar.html;

import com.ralnoro.servlet.tbeans.BaseTransformation;

import java.io.IOException;
import java.io.PrintWriter;

public class MenuItem extends BaseTransformation
{
	private String label;
	private String image;
	private String disabledImage;
	private String url;
	private String onClick;
	private int imagePosition;
	private boolean enabled = true;

	public MenuItem()
	{
	}

	public MenuItem(String label, String image)
	{
		this.label = label;
		this.image = image;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public void setDisabledImage(String disabledImage)
	{
		this.disabledImage = disabledImage;
	}

	public void setImagePosition(int imagePosition)
	{
		this.imagePosition = imagePosition;
	}

	public void setURL(String url)
	{
		this.url = url;
	}

	public void setOnClick(String onClick)
	{
		this.onClick = onClick;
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
		String img = enabled ? image : (disabledImage != null ? disabledImage : image);
		String content = (img != null ? "<img src=\"" + escape(img) + "\" alt=\"\"> " : "") + (label == null ? "" : escape(label));
		if (!enabled)
		{
			out.print("<span" + styleClass("MENUITEM_DISABLED") + ">" + content + "</span>");
			return;
		}
		out.print("<a" + styleClass("MENU_LINK") + " href=\"" + escape(url == null ? "javascript:void(0)" : url) + "\"");
		if (onClick != null)
		{
			out.print(" onclick=\"" + escape(onClick) + "\"");
		}
		out.print(">" + content + "</a>");
	}
}
