// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.graphics.util.NumericFormat;
import com.ralnoro.storage.olap.OLAPException;

// The cells of one measure of an OLAP result: label, range and format.
public class OLAPMeasureVariable
{
	private String label = "";
	private double min;
	private double max;
	private GTKFormat format;

	public void connectFrom(OLAPVariableFactory factory, String uniqueName)
	{
		label = factory.getMeasureLabel(uniqueName);
		min = Double.MAX_VALUE;
		max = -Double.MAX_VALUE;
		try
		{
			int[][] coords = factory.getPerCellTupleCoordinates();
			Object[] cells = coords.length > 0 ? factory.getDataSet().getCells(0, coords.length - 1) : new Object[0];
			double[] values = new double[cells.length];
			for (int c = 0; c < cells.length; c++)
			{
				values[c] = Double.NaN;
				if (cells[c] instanceof Number && factory.isCellOfMeasure(coords[c], uniqueName))
				{
					values[c] = ((Number) cells[c]).doubleValue();
					min = Math.min(min, values[c]);
					max = Math.max(max, values[c]);
				}
			}
			format = new GTKFormat(NumericFormat.getFormatName(values, -1, false).endsWith(".") ? "#,##0" : "#,##0.00");
		}
		catch (OLAPException e)
		{
			e.printStackTrace();
		}
		if (min > max)
		{
			min = 0;
			max = 0;
		}
	}

	public String getLabel()
	{
		return label;
	}

	public GTKFormat getFormat()
	{
		return format;
	}

	public double getMin()
	{
		return min;
	}

	public double getMax()
	{
		return max;
	}
}
