// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

import java.awt.Color;

import com.ralnoro.measures.BaseLength;

public class MarkerStyle
{
	public static final AttributeNames SYMBOL = new AttributeNames(
		new int[] { -1, 16, 19, 18, 23, 67, 22, 17, 81, 53, 4, 69 },
		new String[] { "None", "Circle", "Square", "Triangle", "Star", "Hexagon", "Diamond", "Cross", "Flag", "Prism", "X", "Heart" });

	private Color color;
	private BaseLength size = new BaseLength(7, "px");
	private int symbol = 16;
	private boolean visible = true;
	private int connectionOrder;
	private int interpolation;

	public MarkerStyle()
	{
	}

	public MarkerStyle(Color color)
	{
		this.color = color;
	}

	public Color getColor()
	{
		return color;
	}

	public void setColor(Color color)
	{
		this.color = color;
	}

	public BaseLength getSize()
	{
		return size;
	}

	public void setSize(BaseLength size)
	{
		this.size = size;
	}

	public int getSymbol()
	{
		return symbol;
	}

	public void setSymbol(int symbol)
	{
		this.symbol = symbol;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public void setConnectionOrder(int connectionOrder)
	{
		this.connectionOrder = connectionOrder;
	}

	public void setInterpolation(int interpolation)
	{
		this.interpolation = interpolation;
	}
}
