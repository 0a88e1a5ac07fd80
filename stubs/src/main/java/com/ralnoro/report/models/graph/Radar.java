// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.graph;

public class Radar extends Chart
{
	private String starType;
	private double startAngle;

	public String getStarType()
	{
		return starType;
	}

	public double getStartAngle()
	{
		return startAngle;
	}
}
