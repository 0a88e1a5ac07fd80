// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.util.componentsui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.ralnoro.graphics.components.ChartData;
import com.ralnoro.graphics.components.DataElementStyles;
import com.ralnoro.graphics.components.Graph;

// The colours of a chart's series (slices for a pie); subclasses add their own settings to 'extra'.
public class SeriesPropertiesDialog extends BIPGraphDialog
{
	protected final Graph graph;
	protected final JPanel extra = new JPanel(new GridLayout(0, 2, 6, 6));
	private final JButton[] buttons;

	public SeriesPropertiesDialog(Graph graph, String title, boolean byCategory)
	{
		super(frameOf(graph));
		this.graph = graph;
		setTitle(title);
		setModal(true);
		ChartData d = graph.getDataModel() != null ? graph.getDataModel().getChartData() : new ChartData();
		String[] names = byCategory ? d.categories : d.series;
		DataElementStyles styles = graph.getGraphModel().getDataElementStyles();
		int n = Math.min(names.length, styles.getDiscreteFillColors().length);
		buttons = new JButton[n];
		JPanel colors = new JPanel(new GridLayout(0, 2, 6, 6));
		for (int i = 0; i < n; i++)
		{
			final JButton b = new JButton(" ");
			b.setBackground(styles.getColor(i));
			b.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					Color c = JColorChooser.showDialog(SeriesPropertiesDialog.this, "Colour", b.getBackground());
					if (c != null)
					{
						b.setBackground(c);
					}
				}
			});
			buttons[i] = b;
			colors.add(new JLabel(names[i]));
			colors.add(b);
		}
		JPanel p = new JPanel(new BorderLayout(6, 6));
		p.add(extra, BorderLayout.NORTH);
		p.add(new JScrollPane(colors), BorderLayout.CENTER);
		getContentPane().add(p, BorderLayout.CENTER);
		setSize(360, 320);
	}

	protected void onOk()
	{
		DataElementStyles styles = graph.getGraphModel().getDataElementStyles();
		Color[] colors = styles.getDiscreteFillColors().clone();
		for (int i = 0; i < buttons.length; i++)
		{
			colors[i] = buttons[i].getBackground();
		}
		styles.setDiscreteFillColors(colors);
		graph.repaint();
		super.onOk();
	}
}
