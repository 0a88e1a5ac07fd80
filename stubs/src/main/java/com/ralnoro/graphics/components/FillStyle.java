// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

import java.awt.Color;

import javax.swing.ImageIcon;

public class FillStyle
{
	public static final AttributeNames FILL_TYPE = new AttributeNames(
		new int[] { 20000, 20001, 20002, 20003, 20004 },
		new String[] { "Pattern", "Gradient", "Image", "ImageColorBlend", "ImageGradientBlend" });
	public static final AttributeNames GRADIENT_FILL = new AttributeNames(
		new int[] { 20100, 20101, 20102, 20103, 20104 },
		new String[] { "LefToRight", "TopToBottom", "BackToFront", "DiagonalUp", "DiagonalDown" });
	public static final AttributeNames IMAGE_FILL = new AttributeNames(
		new int[] { 20200, 20201, 20202, 20203, 20204, 20205, 20206, 20207, 20208, 20209 },
		new String[] { "Scale", "Tile", "Position", "Center", "Top", "TopLeft", "TopRight", "Bottom", "BottomLeft", "BottomRight" });

	private int fillType = 20000;
	private int gradientFill;
	private int imageFill;
	private Color gradientFillBeginColor;
	private Color gradientFillEndColor;
	private Color imageFillColor;
	private ImageIcon imageIcon;
	private Color solidFillColor;
	private boolean visible = true;

	public FillStyle()
	{
	}

	public FillStyle(Color solidFillColor)
	{
		this.solidFillColor = solidFillColor;
	}

	public int getFillType()
	{
		return fillType;
	}

	public void setFillType(int fillType)
	{
		this.fillType = fillType;
	}

	public int getGradientFill()
	{
		return gradientFill;
	}

	public void setGradientFill(int gradientFill)
	{
		this.gradientFill = gradientFill;
	}

	public Color getGradientFillEndColor()
	{
		return gradientFillEndColor;
	}

	public void setGradientFillBeginColor(Color color)
	{
		gradientFillBeginColor = color;
	}

	public void setGradientFillEndColor(Color color)
	{
		gradientFillEndColor = color;
	}

	public int getImageFill()
	{
		return imageFill;
	}

	public void setImageFill(int imageFill)
	{
		this.imageFill = imageFill;
	}

	public void setImageFillColor(Color color)
	{
		imageFillColor = color;
	}

	public ImageIcon getImageIcon()
	{
		return imageIcon;
	}

	public void setImageIcon(ImageIcon imageIcon)
	{
		this.imageIcon = imageIcon;
	}

	public Color getSolidFillColor()
	{
		return solidFillColor;
	}

	public void setSolidFillColor(Color color)
	{
		solidFillColor = color;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}
}
