// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.visuals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/* A grid whose rows take their preferred heights; the remainder row (counted from 1, else the last row) takes the space left over. */
public class AutoSizingGridLayout implements LayoutManager
{
	private int rows;
	private int cols;
	private int hgap;
	private int vgap;
	private int remainderRow;

	public AutoSizingGridLayout(int rows, int cols, int hgap, int vgap)
	{
		this.rows = Math.max(rows, 1);
		this.cols = Math.max(cols, 1);
		this.hgap = hgap;
		this.vgap = vgap;
	}

	public AutoSizingGridLayout(int rows, int cols, int hgap, int vgap, boolean autoWidth, boolean autoHeight, boolean fill)
	{
		this(rows, cols, hgap, vgap);
	}

	public void setRemainderRow(int row)
	{
		remainderRow = row;
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	private int rowCount(Container parent)
	{
		return Math.max(rows, (parent.getComponentCount() + cols - 1) / cols);
	}

	private int[] sizes(Container parent, boolean preferred, boolean heights)
	{
		int n = heights ? rowCount(parent) : cols;
		int[] s = new int[n];
		for (int i = 0; i < parent.getComponentCount(); i++)
		{
			Component c = parent.getComponent(i);
			if (!c.isVisible())
				continue;
			Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
			int k = heights ? i / cols : i % cols;
			s[k] = Math.max(s[k], heights ? d.height : d.width);
		}
		return s;
	}

	private Dimension size(Container parent, boolean preferred)
	{
		int w = 0;
		int h = 0;
		for (int x : sizes(parent, preferred, false))
			w += x;
		int[] hs = sizes(parent, preferred, true);
		for (int x : hs)
			h += x;
		Insets in = parent.getInsets();
		return new Dimension(w + (cols - 1) * hgap + in.left + in.right, h + (hs.length - 1) * vgap + in.top + in.bottom);
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		return size(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return size(parent, false);
	}

	public void layoutContainer(Container parent)
	{
		Insets in = parent.getInsets();
		int width = parent.getWidth() - in.left - in.right - (cols - 1) * hgap;
		int[] hs = sizes(parent, true, true);
		int height = parent.getHeight() - in.top - in.bottom - (hs.length - 1) * vgap;
		int used = 0;
		for (int x : hs)
			used += x;
		int rest = remainderRow >= 1 && remainderRow <= hs.length ? remainderRow - 1 : hs.length - 1;
		hs[rest] = Math.max(0, hs[rest] + height - used);
		int colWidth = width / cols;
		int y = in.top;
		for (int r = 0; r < hs.length; r++)
		{
			for (int c = 0; c < cols; c++)
			{
				int i = r * cols + c;
				if (i < parent.getComponentCount())
					parent.getComponent(i).setBounds(in.left + c * (colWidth + hgap), y, colWidth, hs[r]);
			}
			y += hs[r] + vgap;
		}
	}
}
