// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.html;

import com.ralnoro.servlet.tbeans.BaseButton;

import java.io.IOException;
import java.io.PrintWriter;

public class Button extends BaseButton
{
	private int widthPercentage;
	private int buttonType;

	public void setWidthPercentage(int widthPercentage)
	{
		this.widthPercentage = widthPercentage;
	}

	public void setButtonType(int buttonType)
	{
		this.buttonType = buttonType;
	}

	public void write(PrintWriter out) throws IOException
	{
		if (widthPercentage > 0 && isVisible())
		{
			out.print("<span style=\"display:inline-block;width:" + widthPercentage + "%\">");
			super.write(out);
			out.print("</span>");
		}
		else
		{
			super.write(out);
		}
	}
}
