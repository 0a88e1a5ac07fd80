// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

public class StrokeLineStyle extends LineStyle
{
	private int sasGraphLineStyle;

	public void setSASGraphLineStyle(int style)
	{
		sasGraphLineStyle = style;
	}
}
