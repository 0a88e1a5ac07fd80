// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.graph;

import com.ralnoro.report.models.ReportElement;

public class Interpolation extends ReportElement
{
	private String interpolationType = "None";
	private String stepPlacement;
	private boolean filled;

	public String getInterpolationType()
	{
		return interpolationType;
	}

	public void setInterpolationType(String interpolationType)
	{
		this.interpolationType = interpolationType;
	}

	public String getStepPlacement()
	{
		return stepPlacement;
	}

	public boolean isFilled()
	{
		return filled;
	}
}
