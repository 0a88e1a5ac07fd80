// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.piechart;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.LegendModel;

public class PieChartModel extends GraphModel
{
	private AdvancedTextStyle donutHoleLabelTextStyle = new AdvancedTextStyle();
	private AdvancedTextStyle insideSliceLabelTextStyle = new AdvancedTextStyle();
	private AdvancedTextStyle outsideSliceLabelTextStyle = new AdvancedTextStyle();
	private LegendModel subgroupLabelModel = new LegendModel();
	private int dimension;
	private int donutHoleSize;
	private String[] explodedCategories;
	private String[] invisibleCategories;
	private int insideSliceLabelContent;
	private int insideSliceLabelPlacement;
	private int outsideSliceLabelContent;
	private int outsideSliceLabelPlacement;
	private int responseLabelVisiblePolicy;
	private boolean reverseDirection;
	private int sliceOrder;
	private double startAngle;
	private OtherThreshold otherThreshold;

	public AdvancedTextStyle getDonutHoleLabelTextStyle()
	{
		return donutHoleLabelTextStyle;
	}

	public AdvancedTextStyle getInsideSliceLabelTextStyle()
	{
		return insideSliceLabelTextStyle;
	}

	public AdvancedTextStyle getOutsideSliceLabelTextStyle()
	{
		return outsideSliceLabelTextStyle;
	}

	public LegendModel getSubgroupLabelModel()
	{
		return subgroupLabelModel;
	}

	public void setDimension(int dimension)
	{
		this.dimension = dimension;
	}

	public void setDonutHoleSize(int donutHoleSize)
	{
		this.donutHoleSize = donutHoleSize;
	}

	public void setExplodedCategories(String[] explodedCategories)
	{
		this.explodedCategories = explodedCategories;
	}

	public void setInvisibleCategories(String[] invisibleCategories)
	{
		this.invisibleCategories = invisibleCategories;
	}

	public void setInsideSliceLabelContent(int insideSliceLabelContent)
	{
		this.insideSliceLabelContent = insideSliceLabelContent;
	}

	public void setInsideSliceLabelPlacement(int insideSliceLabelPlacement)
	{
		this.insideSliceLabelPlacement = insideSliceLabelPlacement;
	}

	public void setOutsideSliceLabelContent(int outsideSliceLabelContent)
	{
		this.outsideSliceLabelContent = outsideSliceLabelContent;
	}

	public void setOutsideSliceLabelPlacement(int outsideSliceLabelPlacement)
	{
		this.outsideSliceLabelPlacement = outsideSliceLabelPlacement;
	}

	public void setResponseLabelVisiblePolicy(int responseLabelVisiblePolicy)
	{
		this.responseLabelVisiblePolicy = responseLabelVisiblePolicy;
	}

	public void setReverseDirection(boolean reverseDirection)
	{
		this.reverseDirection = reverseDirection;
	}

	public void setSliceOrder(int sliceOrder)
	{
		this.sliceOrder = sliceOrder;
	}

	public double getStartAngle()
	{
		return startAngle;
	}

	public void setStartAngle(double startAngle)
	{
		this.startAngle = startAngle;
	}

	public void setOtherThreshold(OtherThreshold otherThreshold)
	{
		this.otherThreshold = otherThreshold;
	}

	private int across;
	private int down;
	private String donutHoleLabel;

	public void setAcross(int across)
	{
		this.across = across;
	}

	public void setDown(int down)
	{
		this.down = down;
	}

	public void setDonutHoleLabel(String label)
	{
		donutHoleLabel = label;
	}
}
