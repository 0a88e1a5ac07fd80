// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

public class AdvancedTextStyle extends TextStyle
{
	private double baselineAngle;

	public void setBaselineAngle(double angle)
	{
		baselineAngle = angle;
	}
}
