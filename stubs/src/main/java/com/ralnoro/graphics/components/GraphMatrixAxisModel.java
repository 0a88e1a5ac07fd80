// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

public class GraphMatrixAxisModel
{
	private LineStyle frameLineStyle = new LineStyle();
	private String label;
	private TextStyle labelTextStyle = new TextStyle();
	private TextStyle valueTextStyle = new TextStyle();
	private boolean visible = true;
	private int backgroundVisibilityPolicy;

	public LineStyle getFrameLineStyle()
	{
		return frameLineStyle;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public TextStyle getLabelTextStyle()
	{
		return labelTextStyle;
	}

	public TextStyle getValueTextStyle()
	{
		return valueTextStyle;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public void setBackgroundVisibilityPolicy(int backgroundVisibilityPolicy)
	{
		this.backgroundVisibilityPolicy = backgroundVisibilityPolicy;
	}
}
