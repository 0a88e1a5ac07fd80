// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.form.html;

import com.ralnoro.servlet.tbeans.form.BaseTextEntry;
import com.ralnoro.servlet.tbeans.util.validators.NumericInputValidator;

public class TextEntry extends BaseTextEntry
{
	private NumericInputValidator validator;

	private String onKeyUp;
	private String onKeyPress;

	public void setOnKeyUp(String onKeyUp)
	{
		this.onKeyUp = onKeyUp;
	}

	public void setOnKeyPress(String onKeyPress)
	{
		this.onKeyPress = onKeyPress;
	}

	protected String attributes()
	{
		return super.attributes() + (onKeyUp == null ? "" : " onkeyup=\"" + escape(onKeyUp) + "\"")
			+ (onKeyPress == null ? "" : " onkeypress=\"" + escape(onKeyPress) + "\"");
	}

	public void setValidator(NumericInputValidator validator)
	{
		this.validator = validator;
	}
}
