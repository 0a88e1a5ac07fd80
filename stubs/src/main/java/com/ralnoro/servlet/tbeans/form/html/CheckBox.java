// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.form.html;

import com.ralnoro.servlet.tbeans.form.BaseCheckBox;

import java.io.IOException;
import java.io.PrintWriter;

public class CheckBox extends BaseCheckBox
{
	public static final String CHECKBOX_LABEL = "CHECKBOX_LABEL";

	private String uncheckedValue;
	private boolean submitUncheckedValue;

	public void setUncheckedValue(String uncheckedValue)
	{
		this.uncheckedValue = uncheckedValue;
	}

	public void setSubmitUncheckedValue(boolean submitUncheckedValue)
	{
		this.submitUncheckedValue = submitUncheckedValue;
	}

	public void write(PrintWriter out) throws IOException
	{
		// The box comes first, so a ticked box's value is the one read; the hidden one counts when it is not ticked.
		super.write(out);
		if (isVisible() && submitUncheckedValue)
		{
			out.print("<input type=\"hidden\" name=\"" + escape(getName()) + "\" value=\"" + escape(uncheckedValue) + "\">");
		}
	}
}
