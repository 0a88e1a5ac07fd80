// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.graph;

public class HighLow extends Chart
{
	private Text labels;
	private Marker marker;

	public Text getLabels()
	{
		return labels;
	}

	public Marker getMarker()
	{
		return marker;
	}
}
