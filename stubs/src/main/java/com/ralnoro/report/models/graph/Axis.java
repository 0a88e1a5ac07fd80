// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.graph;

import com.ralnoro.report.models.ReportElement;

public class Axis extends ReportElement
{
	private AxisReferenceLines axisReferenceLines;
	private Text axisValues;
	private double baseLineValue;
	private String endOffset;
	private Line grid;
	private String gridPosition;
	private Text groupLabel;
	private String groupValue;
	private Text label;
	private String labelOrientation;
	private Line line;
	private double logarithmicBase;
	private Line majorTick;
	private String majorTickAppearance;
	private String majorTickCount;
	private String maximum;
	private String minimum;
	private Line minorTick;
	private String minorTickAppearance;
	private String minorTickCount;
	private String position;
	private boolean reverseAxis;
	private String role;
	private String scale;
	private String startOffset;
	private TickValues tickValues;
	private boolean ticksBeginAtZero;
	private boolean visible = true;

	public AxisReferenceLines getAxisReferenceLines()
	{
		return axisReferenceLines;
	}

	public Text getAxisValues()
	{
		return axisValues;
	}

	public double getBaseLineValue()
	{
		return baseLineValue;
	}

	public String getEndOffset()
	{
		return endOffset;
	}

	public Line getGrid()
	{
		return grid;
	}

	public String getGridPosition()
	{
		return gridPosition;
	}

	public Text getGroupLabel()
	{
		return groupLabel;
	}

	public String getGroupValue()
	{
		return groupValue;
	}

	public Text getLabel()
	{
		return label;
	}

	public String getLabelOrientation()
	{
		return labelOrientation;
	}

	public Line getLine()
	{
		return line;
	}

	public double getLogarithmicBase()
	{
		return logarithmicBase;
	}

	public Line getMajorTick()
	{
		return majorTick;
	}

	public String getMajorTickAppearance()
	{
		return majorTickAppearance;
	}

	public String getMajorTickCount()
	{
		return majorTickCount;
	}

	public String getMaximum()
	{
		return maximum;
	}

	public String getMinimum()
	{
		return minimum;
	}

	public Line getMinorTick()
	{
		return minorTick;
	}

	public String getMinorTickAppearance()
	{
		return minorTickAppearance;
	}

	public String getMinorTickCount()
	{
		return minorTickCount;
	}

	public String getPosition()
	{
		return position;
	}

	public boolean getReverseAxis()
	{
		return reverseAxis;
	}

	public String getRole()
	{
		return role;
	}

	public void setRole(String role)
	{
		this.role = role;
	}

	public String getScale()
	{
		return scale;
	}

	public String getStartOffset()
	{
		return startOffset;
	}

	public TickValues getTickValues()
	{
		return tickValues;
	}

	public boolean getTicksBeginAtZero()
	{
		return ticksBeginAtZero;
	}

	public boolean isVisible()
	{
		return visible;
	}
}
