// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.piechart;

// Which small slices are gathered into "Other": a text like "5 slices" or "3 percent", or a percent value.
public class OtherThreshold
{
	private final String threshold;

	public OtherThreshold(String threshold)
	{
		this.threshold = threshold;
	}

	public OtherThreshold(double percent)
	{
		this(percent + " percent");
	}

	public String toString()
	{
		return threshold;
	}
}
