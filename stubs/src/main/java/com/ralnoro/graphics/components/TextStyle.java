// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

import java.awt.Color;
import java.awt.Font;

public class TextStyle
{
	private Color color = Color.black;
	private Font font = new Font("Dialog", Font.PLAIN, 11);
	private int justification;
	private boolean visible = true;
	private ShadowStyle shadowStyle = new ShadowStyle();

	public Color getColor()
	{
		return color;
	}

	public void setColor(Color color)
	{
		this.color = color;
	}

	public Font getFont()
	{
		return font;
	}

	public void setFont(Font font)
	{
		this.font = font;
	}

	public int getJustification()
	{
		return justification;
	}

	public void setJustification(int justification)
	{
		this.justification = justification;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public ShadowStyle getShadowStyle()
	{
		return shadowStyle;
	}

	// Takes over the settings of another style.
	public void apply(TextStyle other)
	{
		color = other.color;
		font = other.font;
		justification = other.justification;
		visible = other.visible;
	}
}
