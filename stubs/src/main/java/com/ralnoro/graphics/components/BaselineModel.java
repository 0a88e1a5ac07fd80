// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

public class BaselineModel
{
	private LineStyle lineStyle = new LineStyle();
	private double position;
	private boolean visible = true;

	public void setLineStyle(LineStyle lineStyle)
	{
		this.lineStyle = lineStyle;
	}

	public void setPosition(double position)
	{
		this.position = position;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}
}
