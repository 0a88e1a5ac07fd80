// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.form.html;

import com.ralnoro.servlet.tbeans.form.BaseRadio;

public class Radio extends BaseRadio
{
	public static final String RADIO_BOX = "RADIO_BOX";
	public static final String RADIO_LABEL = "RADIO_LABEL";

	private boolean containerDefaults;

	public void setContainerDefaults(boolean containerDefaults)
	{
		this.containerDefaults = containerDefaults;
	}
}
