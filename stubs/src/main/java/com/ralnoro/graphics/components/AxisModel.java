// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

import com.ralnoro.measures.BaseLength;

public class AxisModel
{
	private StrokeLineStyle axisLineStyle = new StrokeLineStyle();
	private StrokeLineStyle gridLineStyle = new StrokeLineStyle();
	private AdvancedTextStyle labelTextStyle = new AdvancedTextStyle();
	private AdvancedTextStyle valueTextStyle = new AdvancedTextStyle();
	private TickStyle majorTickStyle = new TickStyle();
	private TickStyle minorTickStyle = new TickStyle();
	private String[] categories;
	private double continuousMajorTickAnchor;
	private int continuousMajorTickCount;
	private double continuousMajorTickInterval;
	private int continuousMajorTickPositionPolicy;
	private int continuousMinorTickCount;
	private BaseLength startOffset;
	private BaseLength endOffset;
	private boolean gridInFront;
	private Double maximum;
	private Double minimum;
	private ReferenceLineModel[] referenceLineModels;
	private boolean reverseDirection;
	private boolean visible = true;

	public StrokeLineStyle getAxisLineStyle()
	{
		return axisLineStyle;
	}

	public StrokeLineStyle getGridLineStyle()
	{
		return gridLineStyle;
	}

	public AdvancedTextStyle getLabelTextStyle()
	{
		return labelTextStyle;
	}

	public AdvancedTextStyle getValueTextStyle()
	{
		return valueTextStyle;
	}

	public TickStyle getMajorTickStyle()
	{
		return majorTickStyle;
	}

	public TickStyle getMinorTickStyle()
	{
		return minorTickStyle;
	}

	public void setCategories(String[] categories)
	{
		this.categories = categories;
	}

	public void setContinuousMajorTickAnchor(double continuousMajorTickAnchor)
	{
		this.continuousMajorTickAnchor = continuousMajorTickAnchor;
	}

	public void setContinuousMajorTickCount(int continuousMajorTickCount)
	{
		this.continuousMajorTickCount = continuousMajorTickCount;
	}

	public void setContinuousMajorTickInterval(double continuousMajorTickInterval)
	{
		this.continuousMajorTickInterval = continuousMajorTickInterval;
	}

	public void setContinuousMajorTickPositionPolicy(int continuousMajorTickPositionPolicy)
	{
		this.continuousMajorTickPositionPolicy = continuousMajorTickPositionPolicy;
	}

	public void setContinuousMinorTickCount(int continuousMinorTickCount)
	{
		this.continuousMinorTickCount = continuousMinorTickCount;
	}

	public void setStartOffset(BaseLength startOffset)
	{
		this.startOffset = startOffset;
	}

	public void setEndOffset(BaseLength endOffset)
	{
		this.endOffset = endOffset;
	}

	public void setGridInFront(boolean gridInFront)
	{
		this.gridInFront = gridInFront;
	}

	public Double getMaximum()
	{
		return maximum;
	}

	public void setMaximum(Double maximum)
	{
		this.maximum = maximum;
	}

	public Double getMinimum()
	{
		return minimum;
	}

	public void setMinimum(Double minimum)
	{
		this.minimum = minimum;
	}

	public void setReferenceLineModels(ReferenceLineModel[] referenceLineModels)
	{
		this.referenceLineModels = referenceLineModels;
	}

	public void setReverseDirection(boolean reverseDirection)
	{
		this.reverseDirection = reverseDirection;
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
	private int labelPlacementPolicy;

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public void setLabelPlacementPolicy(int policy)
	{
		labelPlacementPolicy = policy;
	}
}
