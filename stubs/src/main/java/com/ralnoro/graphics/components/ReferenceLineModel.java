// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

public class ReferenceLineModel
{
	private AdvancedTextStyle textStyle = new AdvancedTextStyle();
	private int labelPlacement;

	public AdvancedTextStyle getTextStyle()
	{
		return textStyle;
	}

	public void setTextStyle(AdvancedTextStyle textStyle)
	{
		this.textStyle = textStyle;
	}

	public void setLabelPlacement(int labelPlacement)
	{
		this.labelPlacement = labelPlacement;
	}

	private boolean inFront;
	private String label;
	private double position;

	public void setInFront(boolean inFront)
	{
		this.inFront = inFront;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public double getPosition()
	{
		return position;
	}

	public void setPosition(double position)
	{
		this.position = position;
	}
}
