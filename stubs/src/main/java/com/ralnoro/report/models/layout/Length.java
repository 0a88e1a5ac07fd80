// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.layout;

import com.ralnoro.report.models.ReportElement;

public class Length extends ReportElement
{
	private double magnitude;
	private String unit;

	public Length(double magnitude, String unit)
	{
		this.magnitude = magnitude;
		this.unit = unit;
	}
}
