// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

import java.awt.Color;

public class LegendModel
{
	private FillStyle backgroundFillStyle = new FillStyle(Color.white);
	private LineStyle frameLineStyle = new LineStyle();
	private TextStyle labelTextStyle = new TextStyle();
	private TextStyle valueTextStyle = new TextStyle();
	private ShadowStyle shadowStyle = new ShadowStyle();
	private int labelPlacement;
	private int placement;
	private boolean visible = true;

	public FillStyle getBackgroundFillStyle()
	{
		return backgroundFillStyle;
	}

	public LineStyle getFrameLineStyle()
	{
		return frameLineStyle;
	}

	public TextStyle getLabelTextStyle()
	{
		return labelTextStyle;
	}

	public TextStyle getValueTextStyle()
	{
		return valueTextStyle;
	}

	public ShadowStyle getShadowStyle()
	{
		return shadowStyle;
	}

	public void setLabelPlacement(int labelPlacement)
	{
		this.labelPlacement = labelPlacement;
	}

	public void setPlacement(int placement)
	{
		this.placement = placement;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	private String label;

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}
}
