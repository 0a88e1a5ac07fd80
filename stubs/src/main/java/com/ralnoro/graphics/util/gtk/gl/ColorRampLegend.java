// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.gtk.Port;

// A colour ramp with labels and a title; its parts are an axis and a legend.
public class ColorRampLegend
{
	public final Port colors = new Port();
	public final Port labels = new Port();
	public final Port rampPercentage = new Port();
	public final Port title = new Port();
	private final RectangularAxis axis = new RectangularAxis();
	private final Legend legend = new Legend();
	private final Composite composite = new Composite(new Object[] { axis, legend });
	private int orientation;
	private boolean titleOn;
	private int titlePosition;

	public Object getElement(int index)
	{
		return composite;
	}

	public void setOrientation(int orientation)
	{
		this.orientation = orientation;
	}

	public void setTitleOn(boolean titleOn)
	{
		this.titleOn = titleOn;
	}

	public void setTitlePosition(int titlePosition)
	{
		this.titlePosition = titlePosition;
	}

	public boolean isTitleOn()
	{
		return titleOn;
	}

	public RectangularAxis getAxis()
	{
		return axis;
	}
}
