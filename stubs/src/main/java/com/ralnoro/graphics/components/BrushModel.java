// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

import java.awt.Color;

public class BrushModel
{
	private Color selectionColor = Color.yellow;

	public void setSelectionColor(Color selectionColor)
	{
		this.selectionColor = selectionColor;
	}
}
