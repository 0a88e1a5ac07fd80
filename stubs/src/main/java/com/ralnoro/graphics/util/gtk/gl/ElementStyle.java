// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.components.TextStyle;

// Look of a legend part: background on/off and the title and label text.
public class ElementStyle
{
	private boolean backgroundOn = true;
	private final TextStyle titleStyle = new TextStyle();
	private final TextStyle labelStyle = new TextStyle();

	public void setBackgroundOn(boolean backgroundOn)
	{
		this.backgroundOn = backgroundOn;
	}

	public TextStyle getTitleStyle()
	{
		return titleStyle;
	}

	public TextStyle getLabelStyle()
	{
		return labelStyle;
	}
}
