// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

import java.awt.Color;

import com.ralnoro.measures.BaseLength;

public class LineStyle
{
	private Color color = Color.black;
	private BaseLength thickness = new BaseLength(1, "px");
	private int visibilityPolicy;

	public LineStyle()
	{
	}

	public LineStyle(Color color, BaseLength thickness, int visibilityPolicy)
	{
		this.color = color;
		this.thickness = thickness;
		this.visibilityPolicy = visibilityPolicy;
	}

	public Color getColor()
	{
		return color;
	}

	public void setColor(Color color)
	{
		this.color = color;
	}

	public BaseLength getThickness()
	{
		return thickness;
	}

	public void setThickness(BaseLength thickness)
	{
		this.thickness = thickness;
	}

	public int getVisibilityPolicy()
	{
		return visibilityPolicy;
	}

	public void setVisibilityPolicy(int visibilityPolicy)
	{
		this.visibilityPolicy = visibilityPolicy;
	}
}
