// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

import java.awt.Color;

public class AxisWallModel
{
	private FillStyle floorFillStyle = new FillStyle(Color.white);
	private FillStyle wallFillStyle = new FillStyle(Color.white);

	public FillStyle getFloorFillStyle()
	{
		return floorFillStyle;
	}

	public FillStyle getWallFillStyle()
	{
		return wallFillStyle;
	}
}
