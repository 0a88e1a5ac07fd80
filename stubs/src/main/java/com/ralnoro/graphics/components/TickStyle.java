// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

public class TickStyle
{
	private LineStyle lineStyle = new LineStyle();
	private int placement;

	public LineStyle getLineStyle()
	{
		return lineStyle;
	}

	public void setPlacement(int placement)
	{
		this.placement = placement;
	}
}
