// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.util.gtk;

import java.awt.Color;

// Maps a number to a colour between the spectrum colours placed at the spectrum values.
public class ContinuousRangeToColorMap
{
	public final Port uniqueValue = new Port();
	public final Port label = new Port();
	private Color[] colors = { Color.white, Color.blue };
	private double[] values = { 0, 1 };
	private GTKFormat format;

	public void setColorSpectrumColors(Color[] colors)
	{
		this.colors = colors;
	}

	public void setColorSpectrumValues(double[] values)
	{
		this.values = values;
	}

	public void setFormat(GTKFormat format)
	{
		this.format = format;
	}

	// Publishes the colours and their labels to whatever is connected.
	public void init(AInitAction action)
	{
		uniqueValue.setValue(colors);
		String[] labels = new String[values.length];
		for (int i = 0; i < values.length; i++)
		{
			labels[i] = format != null ? format.format(values[i]) : String.valueOf(Math.round(values[i] * 100) / 100.0);
		}
		label.setValue(labels);
	}

	public Color getValue(double v)
	{
		int n = Math.min(colors.length, values.length);
		if (n == 0)
		{
			return Color.white;
		}
		if (n == 1 || v <= values[0])
		{
			return colors[0];
		}
		for (int i = 1; i < n; i++)
		{
			if (v <= values[i])
			{
				double span = values[i] - values[i - 1];
				float f = span == 0 ? 1f : (float) ((v - values[i - 1]) / span);
				Color a = colors[i - 1];
				Color b = colors[i];
				return new Color((int) (a.getRed() + f * (b.getRed() - a.getRed())), (int) (a.getGreen() + f * (b.getGreen() - a.getGreen())), (int) (a.getBlue() + f * (b.getBlue() - a.getBlue())));
			}
		}
		return colors[n - 1];
	}
}
