// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.graph;

public class Pie extends Chart
{
	private int across;
	private int down;
	private String direction;
	private Text donutLabel;
	private Values explodeValues;
	private Fill fill;
	private double holeSize;
	private Values invisibleValues;
	private String labelPosition;
	private Text labels;
	private boolean matchColor;
	private Line outline;
	private String percentLabelPosition;
	private String pieHeight;
	private boolean showResponseHeading;
	private String sliceLabelPosition;
	private String sortOrder;
	private double startAngle;
	private String subgroupLabelPosition;
	private boolean useJapaneseStyle;
	private boolean useProportionalPies;
	private String stack;
	private String styleBy;

	public int getAcross()
	{
		return across;
	}

	public int getDown()
	{
		return down;
	}

	public String getDirection()
	{
		return direction;
	}

	public void setDirection(String direction)
	{
		this.direction = direction;
	}

	public Text getDonutLabel()
	{
		return donutLabel;
	}

	public Values getExplodeValues()
	{
		return explodeValues;
	}

	public Fill getFill()
	{
		return fill;
	}

	public double getHoleSize()
	{
		return holeSize;
	}

	public Values getInvisibleValues()
	{
		return invisibleValues;
	}

	public String getLabelPosition()
	{
		return labelPosition;
	}

	public void setLabelPosition(String labelPosition)
	{
		this.labelPosition = labelPosition;
	}

	public Text getLabels()
	{
		return labels;
	}

	public boolean getMatchColor()
	{
		return matchColor;
	}

	public Line getOutline()
	{
		return outline;
	}

	public String getPercentLabelPosition()
	{
		return percentLabelPosition;
	}

	public String getPieHeight()
	{
		return pieHeight;
	}

	public boolean getShowResponseHeading()
	{
		return showResponseHeading;
	}

	public String getSliceLabelPosition()
	{
		return sliceLabelPosition;
	}

	public String getSortOrder()
	{
		return sortOrder;
	}

	public double getStartAngle()
	{
		return startAngle;
	}

	public void setStartAngle(double startAngle)
	{
		this.startAngle = startAngle;
	}

	public String getSubgroupLabelPosition()
	{
		return subgroupLabelPosition;
	}

	public boolean getUseJapaneseStyle()
	{
		return useJapaneseStyle;
	}

	public boolean getUseProportionalPies()
	{
		return useProportionalPies;
	}

	public void setStack(String stack)
	{
		this.stack = stack;
	}

	public void setStyleBy(String styleBy)
	{
		this.styleBy = styleBy;
	}
}
