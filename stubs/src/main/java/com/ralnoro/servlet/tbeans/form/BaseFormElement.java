// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.form;

import com.ralnoro.servlet.tbeans.BaseTransformation;

public class BaseFormElement extends BaseTransformation
{
	private boolean enabled = true;
	private String onClick;

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public String getOnClick()
	{
		return onClick;
	}

	public void setOnClick(String onClick)
	{
		this.onClick = onClick;
	}

	protected String attributes()
	{
		StringBuffer b = new StringBuffer();
		b.append(" id=\"").append(escape(getId())).append("\" name=\"").append(escape(getName())).append('"');
		b.append(classAttribute(getStyleInfo()));
		if (onClick != null)
		{
			b.append(" onclick=\"").append(escape(onClick)).append('"');
		}
		if (!enabled)
		{
			b.append(" disabled");
		}
		return b.toString();
	}
}
