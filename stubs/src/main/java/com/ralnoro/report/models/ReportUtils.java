// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models;

import java.awt.Color;
import java.lang.reflect.Field;

public class ReportUtils
{
	/** Reads "#rrggbb", "0xrrggbb", "cxrrggbb" or a java.awt.Color constant name; null if unknown. */
	public static Color getColorForName(String name)
	{
		if (name == null)
		{
			return null;
		}
		String s = name.trim();
		try
		{
			if (s.startsWith("#"))
			{
				return new Color(Integer.parseInt(s.substring(1), 16));
			}
			if (s.toLowerCase().startsWith("0x") || s.toLowerCase().startsWith("cx"))
			{
				return new Color(Integer.parseInt(s.substring(2), 16));
			}
			Field f = Color.class.getField(s.toLowerCase());
			return (Color)f.get(null);
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
