// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

import com.ralnoro.dataselectors.exceptionhighlighting.ExceptionHighlightingRuleInterface;
import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.rpf.Context;
import com.ralnoro.servlet.tbeans.tableview.AbstractBaseTableView;

// Plain drawings of chart data used by the chart components.
public class ChartPainter
{
	public static final int BAR = 0;
	public static final int LINE = 1;
	public static final int BAR_LINE = 2;
	public static final int WATERFALL = 3;

	private static final int LEFT = 55;
	private static final int RIGHT = 110;
	private static final int TOP = 10;
	private static final int BOTTOM = 30;

	private static Object call(Object target, String[] names)
	{
		for (int i = 0; i < names.length; i++)
		{
			try
			{
				return target.getClass().getMethod(names[i]).invoke(target);
			}
			catch (Exception e)
			{
			}
		}
		return null;
	}

	// The value axis of a chart (response or y axis), or null.
	public static AxisModel valueAxis(Graph graph)
	{
		return (AxisModel) call(graph.getGraphModel(), new String[] { "getResponseAxisModel", "getYAxisModel", "getAxisModel" });
	}

	// The legend of a chart (colour legend where there is one).
	public static LegendModel legendModel(Graph graph)
	{
		return (LegendModel) call(graph.getGraphModel(), new String[] { "getColorLegendModel", "getLegendModel" });
	}

	// The fill of a value of a series: that of the first exception highlighting rule of the chart on the series'
	// measure (a result item of the query behind the chart) whose condition the value meets, else the series colour.
	private static Color fill(Graph graph, int s, String series, double value)
	{
		Object model = call(graph.getDataModel(), new String[] { "getModel" });
		model = model instanceof GraphOLAPDataSet ? ((GraphOLAPDataSet) model).getDelegateModel() : model;
		Context rules = graph.getDataModel().getRulesContext();
		for (Iterator items = rules == null || !(model instanceof BusinessQueryProviderInterface) ? Collections.EMPTY_LIST.iterator()
			: ((BusinessQueryProviderInterface) model).getBusinessQuery().getResultItems().iterator(); items.hasNext();)
		{
			DataItem item = (DataItem) items.next();
			ExceptionHighlightingRuleInterface rule = Arrays.asList(series.split(" / ")).contains(item.getLabel())
				? AbstractBaseTableView.rule(rules, item.getResultSetID(), value) : null;
			if (rule != null)
			{
				// a chart rule read back from a saved view has no fill of its own
				return rule.getFillColor() == null ? Color.red : Color.decode(rule.getFillColor());
			}
		}
		return graph.seriesColor(s);
	}

	public static void noData(Graphics2D g, int w, int h)
	{
		g.setColor(Color.gray);
		g.drawString("No data", w / 2 - 20, h / 2);
	}

	private static double[] range(double[][] v, boolean withZero)
	{
		double min = withZero ? 0 : Double.MAX_VALUE;
		double max = withZero ? 0 : -Double.MAX_VALUE;
		for (int s = 0; s < v.length; s++)
		{
			for (int c = 0; c < v[s].length; c++)
			{
				if (!Double.isNaN(v[s][c]))
				{
					min = Math.min(min, v[s][c]);
					max = Math.max(max, v[s][c]);
				}
			}
		}
		if (min > max)
		{
			min = 0;
			max = 1;
		}
		if (max == min)
		{
			max = min + 1;
		}
		return new double[] { min, max };
	}

	public static void legend(Graphics2D g, int w, String[] names, Graph graph)
	{
		LegendModel lm = legendModel(graph);
		if (lm != null && !lm.isVisible())
		{
			return;
		}
		FontMetrics fm = g.getFontMetrics();
		if (lm != null && lm.getLabel() != null)
		{
			g.setColor(Color.black);
			g.drawString(lm.getLabel(), w - RIGHT + 8, h(fm));
			g.translate(0, fm.getHeight() + 2);
		}
		for (int i = 0; i < names.length && i < 20; i++)
		{
			int y = TOP + i * (fm.getHeight() + 2);
			g.setColor(graph.seriesColor(i));
			g.fillRect(w - RIGHT + 8, y + 2, 10, 10);
			g.setColor(Color.black);
			String n = names[i];
			while (n.length() > 3 && fm.stringWidth(n) > RIGHT - 26)
			{
				n = n.substring(0, n.length() - 1);
			}
			g.drawString(n, w - RIGHT + 22, y + fm.getAscent());
		}
	}

	private static int h(FontMetrics fm)
	{
		return TOP + fm.getAscent();
	}

	// The value range, narrowed or widened by the axis minimum/maximum when they are set.
	private static double[] axisRange(double[] r, Graph graph)
	{
		AxisModel axis = valueAxis(graph);
		if (axis != null)
		{
			if (axis.getMinimum() != null)
			{
				r[0] = axis.getMinimum().doubleValue();
			}
			if (axis.getMaximum() != null)
			{
				r[1] = axis.getMaximum().doubleValue();
			}
			if (r[1] <= r[0])
			{
				r[1] = r[0] + 1;
			}
		}
		return r;
	}

	private static String axisLabel(Graph graph, String dflt)
	{
		AxisModel axis = valueAxis(graph);
		return axis != null && axis.getLabel() != null ? axis.getLabel() : dflt;
	}

	private static void valueAxis(Graphics2D g, int w, int h, double min, double max, String label)
	{
		FontMetrics fm = g.getFontMetrics();
		g.setColor(Color.black);
		g.drawLine(LEFT, TOP, LEFT, h - BOTTOM);
		g.drawLine(LEFT, h - BOTTOM, w - RIGHT, h - BOTTOM);
		for (int i = 0; i <= 4; i++)
		{
			double v = min + (max - min) * i / 4;
			int y = (int) (h - BOTTOM - (h - BOTTOM - TOP) * (double) i / 4);
			g.setColor(new Color(0xdddddd));
			g.drawLine(LEFT + 1, y, w - RIGHT, y);
			g.setColor(Color.black);
			String t = format(v);
			g.drawString(t, LEFT - 4 - fm.stringWidth(t), y + fm.getAscent() / 2);
		}
		if (label != null)
		{
			g.drawString(label, LEFT, h - 4);
		}
	}

	private static String format(double v)
	{
		if (Math.abs(v) >= 1000000)
		{
			return Math.round(v / 100000) / 10.0 + "M";
		}
		if (Math.abs(v) >= 1000)
		{
			return Math.round(v / 100) / 10.0 + "K";
		}
		return Math.abs(v - Math.round(v)) < 1e-9 ? String.valueOf(Math.round(v)) : String.valueOf(Math.round(v * 100) / 100.0);
	}

	// Bars and/or lines over the categories; barSeries = how many series are drawn as bars.
	public static void categories(Graphics2D g, int w, int h, ChartData d, int kind, Graph graph)
	{
		if (d.categories.length == 0 || d.series.length == 0)
		{
			noData(g, w, h);
			return;
		}
		double[][] v = d.values;
		if (kind == WATERFALL)
		{
			double[][] cum = new double[2][d.categories.length];
			double run = 0;
			for (int c = 0; c < d.categories.length; c++)
			{
				cum[0][c] = run;
				run += v[0][c];
				cum[1][c] = run;
			}
			v = cum;
		}
		double[] r = axisRange(range(v, true), graph);
		int plotW = w - LEFT - RIGHT;
		int plotH = h - TOP - BOTTOM;
		if (plotW < 10 || plotH < 10)
		{
			return;
		}
		valueAxis(g, w, h, r[0], r[1], axisLabel(graph, d.categoryLabel + (d.valueLabel.length() > 0 ? " / " + d.valueLabel : "")));
		java.awt.Shape clip = g.getClip();
		g.clipRect(0, TOP - 1, w - RIGHT + 1, h);
		double slot = (double) plotW / d.categories.length;
		int barSeries = kind == BAR ? d.series.length : kind == BAR_LINE ? 1 : 0;
		FontMetrics fm = g.getFontMetrics();
		for (int c = 0; c < d.categories.length; c++)
		{
			int x0 = (int) (LEFT + c * slot);
			g.setColor(Color.black);
			String t = d.categories[c];
			if (fm.stringWidth(t) < slot || c % Math.max(1, (int) (60 / slot)) == 0)
			{
				g.drawString(t.length() > 12 ? t.substring(0, 12) : t, x0 + 2, h - BOTTOM + fm.getAscent() + 2);
			}
			if (kind == WATERFALL)
			{
				int ya = y(v[0][c], r, h, plotH);
				int yb = y(v[1][c], r, h, plotH);
				g.setColor(graph.seriesColor(v[1][c] >= v[0][c] ? 0 : 1));
				g.fillRect(x0 + (int) (slot * 0.15), Math.min(ya, yb), Math.max(1, (int) (slot * 0.7)), Math.max(1, Math.abs(ya - yb)));
				continue;
			}
			double bw = slot * 0.8 / Math.max(1, barSeries);
			for (int s = 0; s < barSeries; s++)
			{
				int yv = y(v[s][c], r, h, plotH);
				int y0 = y(0, r, h, plotH);
				g.setColor(fill(graph, s, d.series[s], v[s][c]));
				g.fillRect((int) (x0 + slot * 0.1 + s * bw), Math.min(yv, y0), Math.max(1, (int) bw - 1), Math.max(1, Math.abs(y0 - yv)));
			}
		}
		for (int s = barSeries; s < d.series.length && kind != WATERFALL; s++)
		{
			g.setColor(graph.seriesColor(s));
			int px = -1;
			int py = -1;
			for (int c = 0; c < d.categories.length; c++)
			{
				int x = (int) (LEFT + c * slot + slot / 2);
				int y = y(v[s][c], r, h, plotH);
				g.fillOval(x - 3, y - 3, 6, 6);
				if (px >= 0)
				{
					g.drawLine(px, py, x, y);
				}
				px = x;
				py = y;
			}
		}
		g.setClip(clip);
		legend(g, w, kind == WATERFALL ? new String[] { d.series[0] } : d.series, graph);
	}

	private static int y(double v, double[] r, int h, int plotH)
	{
		return (int) (h - BOTTOM - (v - r[0]) / (r[1] - r[0]) * plotH);
	}

	// One slice per category, sized by the first series.
	public static void pie(Graphics2D g, int w, int h, ChartData d, double startAngle, Graph graph)
	{
		double total = 0;
		for (int c = 0; d.series.length > 0 && c < d.categories.length; c++)
		{
			total += Math.abs(d.values[0][c]);
		}
		if (total == 0)
		{
			noData(g, w, h);
			return;
		}
		int size = Math.min(w - RIGHT - 20, h - 20);
		if (size < 10)
		{
			return;
		}
		double angle = startAngle;
		for (int c = 0; c < d.categories.length; c++)
		{
			double ext = Math.abs(d.values[0][c]) / total * 360;
			g.setColor(fill(graph, c, d.series[0], d.values[0][c]));
			g.fill(new Arc2D.Double(10, 10, size, size, angle, ext, Arc2D.PIE));
			angle += ext;
		}
		legend(g, w, d.categories, graph);
	}

	// One polygon per series on spokes for the categories.
	public static void radar(Graphics2D g, int w, int h, ChartData d, Graph graph)
	{
		int n = d.categories.length;
		if (n == 0 || d.series.length == 0)
		{
			noData(g, w, h);
			return;
		}
		double[] r = range(d.values, true);
		int cx = (w - RIGHT) / 2;
		int cy = h / 2;
		int rad = Math.max(5, Math.min(cx, cy) - 20);
		g.setColor(Color.lightGray);
		for (int c = 0; c < n; c++)
		{
			double a = 2 * Math.PI * c / n - Math.PI / 2;
			g.drawLine(cx, cy, (int) (cx + rad * Math.cos(a)), (int) (cy + rad * Math.sin(a)));
			g.setColor(Color.black);
			g.drawString(d.categories[c], (int) (cx + (rad + 4) * Math.cos(a)), (int) (cy + (rad + 4) * Math.sin(a)));
			g.setColor(Color.lightGray);
		}
		for (int s = 0; s < d.series.length; s++)
		{
			int[] xs = new int[n];
			int[] ys = new int[n];
			for (int c = 0; c < n; c++)
			{
				double a = 2 * Math.PI * c / n - Math.PI / 2;
				double f = (d.values[s][c] - r[0]) / (r[1] - r[0]);
				xs[c] = (int) (cx + rad * f * Math.cos(a));
				ys[c] = (int) (cy + rad * f * Math.sin(a));
			}
			g.setColor(graph.seriesColor(s));
			g.drawPolygon(xs, ys, n);
		}
		legend(g, w, d.series, graph);
	}

	// Tiles whose widths follow the first series; the second series (if any) sets the shade.
	public static void tiles(Graphics2D g, int w, int h, ChartData d, Color[] range)
	{
		double total = 0;
		for (int c = 0; d.series.length > 0 && c < d.categories.length; c++)
		{
			total += Math.abs(d.values[0][c]);
		}
		if (total == 0)
		{
			noData(g, w, h);
			return;
		}
		double[] cr = range(d.series.length > 1 ? new double[][] { d.values[1] } : new double[][] { d.values[0] }, false);
		Color lo = range != null && range.length > 0 && range[0] != null ? range[0] : Color.white;
		Color hi = range != null && range.length > 0 && range[range.length - 1] != null ? range[range.length - 1] : Color.blue;
		int x = 0;
		FontMetrics fm = g.getFontMetrics();
		for (int c = 0; c < d.categories.length; c++)
		{
			int tw = (int) Math.round(Math.abs(d.values[0][c]) / total * w);
			double cv = d.series.length > 1 ? d.values[1][c] : d.values[0][c];
			float f = (float) ((cv - cr[0]) / (cr[1] - cr[0]));
			Color fill = new Color((int) (lo.getRed() + f * (hi.getRed() - lo.getRed())), (int) (lo.getGreen() + f * (hi.getGreen() - lo.getGreen())), (int) (lo.getBlue() + f * (hi.getBlue() - lo.getBlue())));
			g.setColor(fill);
			g.fillRect(x, 0, tw, h);
			g.setColor(Color.darkGray);
			g.drawRect(x, 0, tw, h - 1);
			if (fm.stringWidth(d.categories[c]) < tw)
			{
				// labels stay readable on dark tiles
				g.setColor(fill.getRed() * 299 + fill.getGreen() * 587 + fill.getBlue() * 114 < 128000 ? Color.white : Color.darkGray);
				g.drawString(d.categories[c], x + 2, fm.getAscent() + 2);
			}
			x += tw;
		}
	}

	// Points per series; connected when lines is true (sorted by x).
	public static void points(Graphics2D g, int w, int h, ChartData d, boolean lines, Graph graph)
	{
		if (d.xs == null || d.series.length == 0)
		{
			noData(g, w, h);
			return;
		}
		double[] rx = range(d.xs, false);
		double pad = (rx[1] - rx[0]) * 0.05;
		rx[0] -= pad;
		rx[1] += pad;
		double[] ry = axisRange(range(d.ys, false), graph);
		int plotW = w - LEFT - RIGHT;
		int plotH = h - TOP - BOTTOM;
		if (plotW < 10 || plotH < 10)
		{
			return;
		}
		valueAxis(g, w, h, ry[0], ry[1], axisLabel(graph, d.valueLabel + " by " + d.categoryLabel + "  (" + format(rx[0]) + " .. " + format(rx[1]) + ")"));
		for (int s = 0; s < d.series.length; s++)
		{
			g.setColor(graph.seriesColor(s));
			Integer[] order = new Integer[d.xs[s].length];
			for (int i = 0; i < order.length; i++)
			{
				order[i] = new Integer(i);
			}
			final double[] xs = d.xs[s];
			java.util.Arrays.sort(order, new java.util.Comparator()
			{
				public int compare(Object a, Object b)
				{
					return Double.compare(xs[((Integer) a).intValue()], xs[((Integer) b).intValue()]);
				}
			});
			int px = -1;
			int py = -1;
			for (int k = 0; k < order.length; k++)
			{
				int i = order[k].intValue();
				if (Double.isNaN(d.ys[s][i]))
				{
					continue;
				}
				int x = (int) (LEFT + (d.xs[s][i] - rx[0]) / (rx[1] - rx[0]) * plotW);
				int y = y(d.ys[s][i], ry, h, plotH);
				g.fillOval(x - 3, y - 3, 6, 6);
				if (lines && px >= 0)
				{
					g.drawLine(px, py, x, y);
				}
				px = x;
				py = y;
			}
		}
		legend(g, w, d.series, graph);
	}
}
