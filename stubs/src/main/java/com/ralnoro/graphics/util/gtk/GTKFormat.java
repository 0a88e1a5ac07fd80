// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.util.gtk;

import java.text.DecimalFormat;

// Formats the numbers of a measure for labels.
public class GTKFormat
{
	private final DecimalFormat format;

	public GTKFormat(String pattern)
	{
		format = new DecimalFormat(pattern);
	}

	public String format(double value)
	{
		return format.format(value);
	}
}
