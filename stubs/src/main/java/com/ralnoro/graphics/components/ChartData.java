// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.table.TableModel;

import com.ralnoro.graphics.util.cell.Util;

// What a chart draws: categories x series sums, or x/y points per series.
public class ChartData
{
	public String categoryLabel = "";
	public String valueLabel = "";
	public String[] categories = new String[0];
	public String[] series = new String[0];
	public double[][] values = new double[0][0];
	public double[][] xs;
	public double[][] ys;

	public static double number(Object o)
	{
		if (o instanceof Number)
		{
			return ((Number) o).doubleValue();
		}
		if (o != null)
		{
			try
			{
				return Double.parseDouble(o.toString().trim());
			}
			catch (NumberFormatException e)
			{
			}
		}
		return Double.NaN;
	}

	public static int[] columns(TableModel m, Variable v)
	{
		if (v instanceof AnalysisVariableList)
		{
			return columns(m, ((AnalysisVariableList) v).asArrayList());
		}
		if (v instanceof ClassificationVariableList)
		{
			return columns(m, ((ClassificationVariableList) v).asArrayList());
		}
		if (v instanceof PlotVariableList)
		{
			return columns(m, ((PlotVariableList) v).asArrayList());
		}
		int c = v == null ? -1 : v.findColumn(m);
		return c < 0 ? new int[0] : new int[] { c };
	}

	private static int[] columns(TableModel m, List vars)
	{
		ArrayList cols = new ArrayList();
		for (int i = 0; i < vars.size(); i++)
		{
			int[] c = columns(m, (Variable) vars.get(i));
			for (int j = 0; j < c.length; j++)
			{
				cols.add(new Integer(c[j]));
			}
		}
		int[] r = new int[cols.size()];
		for (int i = 0; i < r.length; i++)
		{
			r[i] = ((Integer) cols.get(i)).intValue();
		}
		return r;
	}

	public static int column(TableModel m, Variable v)
	{
		int[] c = columns(m, v);
		return c.length > 0 ? c[0] : -1;
	}

	// Default category column: the first text column.
	public static int defaultCategory(TableModel m)
	{
		return m == null ? -1 : Util.seekStringColumn(m, null);
	}

	// Default response column: the first numeric column.
	public static int defaultResponse(TableModel m)
	{
		return m == null ? -1 : Util.seekNumberColumn(m, null);
	}

	// Sums the response columns per category value (and per group value when there is a group column).
	public static ChartData fromTable(TableModel m, int catCol, int groupCol, int[] respCols)
	{
		ChartData d = new ChartData();
		if (m == null || respCols.length == 0)
		{
			return d;
		}
		LinkedHashMap cats = new LinkedHashMap();
		LinkedHashMap groups = new LinkedHashMap();
		int rows = m.getRowCount();
		for (int r = 0; r < rows; r++)
		{
			String c = catCol >= 0 ? String.valueOf(m.getValueAt(r, catCol)) : String.valueOf(r + 1);
			if (!cats.containsKey(c))
			{
				cats.put(c, new Integer(cats.size()));
			}
			if (groupCol >= 0)
			{
				String g = String.valueOf(m.getValueAt(r, groupCol));
				if (!groups.containsKey(g))
				{
					groups.put(g, new Integer(groups.size()));
				}
			}
		}
		d.categories = (String[]) cats.keySet().toArray(new String[0]);
		if (groupCol >= 0)
		{
			d.series = (String[]) groups.keySet().toArray(new String[0]);
		}
		else
		{
			d.series = new String[respCols.length];
			for (int i = 0; i < respCols.length; i++)
			{
				d.series[i] = m.getColumnName(respCols[i]);
			}
		}
		d.values = new double[d.series.length][d.categories.length];
		for (int r = 0; r < rows; r++)
		{
			int c = ((Integer) cats.get(catCol >= 0 ? String.valueOf(m.getValueAt(r, catCol)) : String.valueOf(r + 1))).intValue();
			for (int i = 0; i < respCols.length; i++)
			{
				int s = groupCol >= 0 ? ((Integer) groups.get(String.valueOf(m.getValueAt(r, groupCol)))).intValue() : i;
				double v = number(m.getValueAt(r, respCols[i]));
				if (!Double.isNaN(v))
				{
					d.values[s][c] += v;
				}
				if (groupCol >= 0)
				{
					break;
				}
			}
		}
		d.categoryLabel = catCol >= 0 ? m.getColumnName(catCol) : "";
		d.valueLabel = m.getColumnName(respCols[0]);
		return d;
	}

	// x/y points from categories x series sums: the first series against the second, or against the
	// category position when there is one series.
	public static ChartData pointsFromCategories(ChartData c)
	{
		ChartData d = new ChartData();
		if (c.series.length == 0 || c.categories.length == 0)
		{
			return d;
		}
		boolean pair = c.series.length > 1;
		int n = c.categories.length;
		d.series = new String[] { c.series[pair ? 1 : 0] };
		d.xs = new double[1][n];
		d.ys = new double[1][n];
		for (int i = 0; i < n; i++)
		{
			d.xs[0][i] = pair ? c.values[0][i] : i + 1;
			d.ys[0][i] = c.values[pair ? 1 : 0][i];
		}
		d.categoryLabel = pair ? c.series[0] : c.categoryLabel;
		d.valueLabel = d.series[0];
		return d;
	}

	// x/y points, one series per group value (a text x column is drawn by row position).
	public static ChartData pointsFromTable(TableModel m, int xCol, int yCol, int groupCol)
	{
		ChartData d = new ChartData();
		if (m == null || yCol < 0)
		{
			return d;
		}
		LinkedHashMap groups = new LinkedHashMap();
		int rows = m.getRowCount();
		for (int r = 0; r < rows; r++)
		{
			String g = groupCol >= 0 ? String.valueOf(m.getValueAt(r, groupCol)) : m.getColumnName(yCol);
			List pts = (List) groups.get(g);
			if (pts == null)
			{
				groups.put(g, pts = new ArrayList());
			}
			double x = xCol >= 0 ? number(m.getValueAt(r, xCol)) : r + 1;
			if (Double.isNaN(x))
			{
				x = r + 1;
			}
			pts.add(new double[] { x, number(m.getValueAt(r, yCol)) });
		}
		d.series = (String[]) groups.keySet().toArray(new String[0]);
		d.xs = new double[d.series.length][];
		d.ys = new double[d.series.length][];
		for (int s = 0; s < d.series.length; s++)
		{
			List pts = (List) groups.get(d.series[s]);
			d.xs[s] = new double[pts.size()];
			d.ys[s] = new double[pts.size()];
			for (int i = 0; i < pts.size(); i++)
			{
				d.xs[s][i] = ((double[]) pts.get(i))[0];
				d.ys[s][i] = ((double[]) pts.get(i))[1];
			}
		}
		d.categoryLabel = xCol >= 0 ? m.getColumnName(xCol) : "";
		d.valueLabel = m.getColumnName(yCol);
		return d;
	}
}
