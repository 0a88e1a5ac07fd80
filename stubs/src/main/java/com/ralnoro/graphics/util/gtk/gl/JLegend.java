// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.util.gtk.gl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;

// Draws a colour ramp legend: title, gradient bar, labels under it.
public class JLegend extends JComponent
{
	private ColorRampLegend legend;

	public JLegend()
	{
		setOpaque(true);
	}

	public void setColorRampLegend(ColorRampLegend legend)
	{
		this.legend = legend;
		repaint();
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(200, 56);
	}

	protected void paintComponent(Graphics g)
	{
		g.setColor(getBackground() != null ? getBackground() : Color.white);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (legend == null || !(legend.colors.getValue() instanceof Color[]))
		{
			return;
		}
		Insets in = getInsets();
		int x0 = in.left;
		int w = getWidth() - in.left - in.right;
		Color[] colors = (Color[]) legend.colors.getValue();
		String[] labels = legend.labels.getValue() instanceof String[] ? (String[]) legend.labels.getValue() : new String[0];
		g.setFont(legend.getAxis().getStyle().getLabelStyle().getFont());
		FontMetrics fm = g.getFontMetrics();
		int y = 2;
		if (legend.isTitleOn() && legend.title.getValue() != null)
		{
			g.setColor(Color.black);
			g.drawString(String.valueOf(legend.title.getValue()), x0, y + fm.getAscent());
			y += fm.getHeight() + 2;
		}
		for (int x = 0; x < w && colors.length > 1; x++)
		{
			float f = (float) x / Math.max(1, w - 1) * (colors.length - 1);
			int i = Math.min(colors.length - 2, (int) f);
			float t = f - i;
			Color a = colors[i];
			Color b = colors[i + 1];
			g.setColor(new Color((int) (a.getRed() + t * (b.getRed() - a.getRed())), (int) (a.getGreen() + t * (b.getGreen() - a.getGreen())), (int) (a.getBlue() + t * (b.getBlue() - a.getBlue()))));
			g.drawLine(x0 + x, y, x0 + x, y + 14);
		}
		g.setColor(Color.black);
		for (int i = 0; i < labels.length; i++)
		{
			int lx = x0 + (labels.length == 1 ? 0 : i * (w - fm.stringWidth(labels[i])) / (labels.length - 1));
			g.drawString(labels[i], lx, y + 16 + fm.getAscent());
		}
	}
}
