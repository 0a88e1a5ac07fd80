// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.tilechart;

import java.awt.Color;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.LineStyle;

public class TileChartModel extends GraphModel
{
	private Color[] colorRange;
	private LineStyle[] tileEdgeStyles = new LineStyle[4];

	public void setColorRange(Color[] colorRange)
	{
		this.colorRange = colorRange;
	}

	public void setTileEdgeStyle(LineStyle style, int level)
	{
		tileEdgeStyles[level] = style;
	}

	public Color[] getColorRange()
	{
		return colorRange;
	}
}
