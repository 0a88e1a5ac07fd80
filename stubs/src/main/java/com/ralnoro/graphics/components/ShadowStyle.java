// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

import java.awt.Color;

import com.ralnoro.measures.BaseLength;

public class ShadowStyle
{
	private Color color;
	private BaseLength offsetX;
	private BaseLength offsetY;
	private double softness;

	public void setColor(Color color)
	{
		this.color = color;
	}

	public void setOffsetX(BaseLength offsetX)
	{
		this.offsetX = offsetX;
	}

	public void setOffsetY(BaseLength offsetY)
	{
		this.offsetY = offsetY;
	}

	public void setSoftness(double softness)
	{
		this.softness = softness;
	}

	private boolean visible;

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}
}
