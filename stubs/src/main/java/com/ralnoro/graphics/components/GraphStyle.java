// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

import java.awt.Color;
import java.awt.Font;

public class GraphStyle
{
	private int styleId;
	private DataElementStyles dataElementStyles = new DataElementStyles();
	private StrokeLineStyle axisLineStyle = new StrokeLineStyle();
	private LineStyle frameLineStyle = new LineStyle();
	private StrokeLineStyle gridLineStyle = new StrokeLineStyle();
	private FillStyle backgroundFillStyle = new FillStyle(Color.white);
	private FillStyle floorFillStyle = new FillStyle(Color.white);
	private FillStyle wallFillStyle = new FillStyle(Color.white);
	private FillStyle legendBackgroundFillStyle = new FillStyle(Color.white);
	private Color rowAxisBackgroundColor = new Color(0xeeeeee);
	private Color columnAxisBackgroundColor = new Color(0xeeeeee);
	private TextStyle dataLabelTextStyle = new TextStyle();
	private TextStyle labelTextStyle = new TextStyle();
	private TextStyle valueTextStyle = new TextStyle();
	private TextStyle title1TextStyle = new TextStyle();
	private TickStyle majorTickStyle = new TickStyle();
	private TickStyle minorTickStyle = new TickStyle();
	private Color selectionColor = Color.yellow;
	private Color selectionAccentColor = Color.black;

	public GraphStyle()
	{
		title1TextStyle.setFont(new Font("Dialog", Font.BOLD, 14));
	}

	public GraphStyle(int styleId)
	{
		this();
		this.styleId = styleId;
	}

	public DataElementStyles getDataElementStyles() { return dataElementStyles; }
	public StrokeLineStyle getAxisLineStyle() { return axisLineStyle; }
	public LineStyle getFrameLineStyle() { return frameLineStyle; }
	public StrokeLineStyle getGridLineStyle() { return gridLineStyle; }
	public FillStyle getBackgroundFillStyle() { return backgroundFillStyle; }
	public FillStyle getFloorFillStyle() { return floorFillStyle; }
	public FillStyle getWallFillStyle() { return wallFillStyle; }
	public FillStyle getLegendBackgroundFillStyle() { return legendBackgroundFillStyle; }
	public Color getRowAxisBackgroundColor() { return rowAxisBackgroundColor; }
	public Color getColumnAxisBackgroundColor() { return columnAxisBackgroundColor; }
	public TextStyle getDataLabelTextStyle() { return dataLabelTextStyle; }
	public TextStyle getLabelTextStyle() { return labelTextStyle; }
	public TextStyle getValueTextStyle() { return valueTextStyle; }
	public TextStyle getTitle1TextStyle() { return title1TextStyle; }
	public TickStyle getMajorTickStyle() { return majorTickStyle; }
	public TickStyle getMinorTickStyle() { return minorTickStyle; }

	public void setSelectionColor(Color color)
	{
		selectionColor = color;
	}

	public void setSelectionAccentColor(Color color)
	{
		selectionAccentColor = color;
	}
}
