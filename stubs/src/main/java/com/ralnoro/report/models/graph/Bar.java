// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.graph;

public class Bar extends Chart
{
	private String barShape;
	private String barSpace;
	private String barWidth;
	private Fill errorBarFill;
	private Fill fill;
	private boolean includeZeroHeightBars = true;
	private String labelPosition;
	private String labelStatistic;
	private Text labels;
	private Line outline;
	private String stack;
	private String styleBy;
	private Fill thresholdFill;
	private double thresholdValue;
	private boolean uniform = true;
	private String responseAxis;

	public String getBarShape()
	{
		return barShape;
	}

	public String getBarSpace()
	{
		return barSpace;
	}

	public String getBarWidth()
	{
		return barWidth;
	}

	public Fill getErrorBarFill()
	{
		return errorBarFill;
	}

	public Fill getFill()
	{
		return fill;
	}

	public boolean getIncludeZeroHeightBars()
	{
		return includeZeroHeightBars;
	}

	public String getLabelPosition()
	{
		return labelPosition;
	}

	public String getLabelStatistic()
	{
		return labelStatistic;
	}

	public Text getLabels()
	{
		return labels;
	}

	public Line getOutline()
	{
		return outline;
	}

	public String getStack()
	{
		return stack;
	}

	public void setStack(String stack)
	{
		this.stack = stack;
	}

	public String getStyleBy()
	{
		return styleBy;
	}

	public void setStyleBy(String styleBy)
	{
		this.styleBy = styleBy;
	}

	public Fill getThresholdFill()
	{
		return thresholdFill;
	}

	public double getThresholdValue()
	{
		return thresholdValue;
	}

	public boolean getUniform()
	{
		return uniform;
	}

	public void setResponseAxis(String responseAxis)
	{
		this.responseAxis = responseAxis;
	}
}
