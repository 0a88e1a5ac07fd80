// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.graph;

public class Plot extends Chart
{
	private Fill area;
	private boolean breaksVisible;
	private InterpolationList interpolationList = adopt(new InterpolationList());
	private String labelPosition;
	private Text labels;
	private Line line;
	private Marker marker;
	private Line needle;
	private String needleOrientation;
	private String styleBy;
	private String responseAxis;

	public Fill getArea()
	{
		return area;
	}

	public boolean getBreaksVisible()
	{
		return breaksVisible;
	}

	public InterpolationList getInterpolationList()
	{
		return interpolationList;
	}

	public String getLabelPosition()
	{
		return labelPosition;
	}

	public Text getLabels()
	{
		return labels;
	}

	public Line getLine()
	{
		return line;
	}

	public Marker getMarker()
	{
		return marker;
	}

	public Line getNeedle()
	{
		return needle;
	}

	public String getNeedleOrientation()
	{
		return needleOrientation;
	}

	public String getStyleBy()
	{
		return styleBy;
	}

	public void setStyleBy(String styleBy)
	{
		this.styleBy = styleBy;
	}

	public void setResponseAxis(String responseAxis)
	{
		this.responseAxis = responseAxis;
	}
}
