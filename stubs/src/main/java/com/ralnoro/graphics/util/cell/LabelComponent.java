// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.util.cell;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;

import com.ralnoro.graphics.components.TextStyle;

// A line of text drawn in its text style (titles, footnotes, report text).
public class LabelComponent extends JComponent
{
	private String text;
	private TextStyle textStyle;

	public LabelComponent(String text, TextStyle textStyle)
	{
		this.text = text;
		this.textStyle = new TextStyle();
		if (textStyle != null)
		{
			this.textStyle.setColor(textStyle.getColor());
			this.textStyle.setFont(textStyle.getFont());
			this.textStyle.setJustification(textStyle.getJustification());
			this.textStyle.setVisible(textStyle.isVisible());
		}
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
		revalidate();
		repaint();
	}

	public TextStyle getTextStyle()
	{
		return textStyle;
	}

	public Dimension getPreferredSize()
	{
		if (text == null || text.length() == 0 || !textStyle.isVisible())
		{
			return new Dimension(0, 0);
		}
		FontMetrics fm = getFontMetrics(textStyle.getFont());
		return new Dimension(fm.stringWidth(text) + 8, fm.getHeight() + 4);
	}

	protected void paintComponent(Graphics g)
	{
		if (text == null || !textStyle.isVisible())
		{
			return;
		}
		g.setFont(textStyle.getFont());
		g.setColor(textStyle.getColor());
		FontMetrics fm = g.getFontMetrics();
		int w = fm.stringWidth(text);
		int j = textStyle.getJustification();
		int x = j == 2 ? 4 : j == 4 ? getWidth() - w - 4 : (getWidth() - w) / 2;
		g.drawString(text, x, (getHeight() + fm.getAscent() - fm.getDescent()) / 2);
	}
}
