// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.util;

public class NumericFormat
{
	// A format name fitting the values: whole numbers get no decimals, others two.
	public static String getFormatName(double[] values, int width, boolean percent)
	{
		boolean whole = true;
		double max = 0;
		for (int i = 0; i < values.length; i++)
		{
			if (!Double.isNaN(values[i]))
			{
				whole &= values[i] == Math.rint(values[i]);
				max = Math.max(max, Math.abs(values[i]));
			}
		}
		int w = width > 0 ? width : Math.max(6, String.valueOf((long) max).length() + 5);
		return (percent ? "PERCENT" : "COMMA") + w + "." + (whole ? "" : "2");
	}
}
