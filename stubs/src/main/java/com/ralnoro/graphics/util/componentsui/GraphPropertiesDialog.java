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
import javax.swing.JTextField;

import com.ralnoro.graphics.components.Graph;

// Title, footnote and background colour of a chart.
public class GraphPropertiesDialog extends BIPGraphDialog
{
	private final Graph graph;
	private final JTextField title = new JTextField(24);
	private final JTextField footnote = new JTextField(24);
	private final JButton background = new JButton(" ");

	public GraphPropertiesDialog(Graph graph)
	{
		super(frameOf(graph));
		this.graph = graph;
		setTitle("Graph Properties");
		setModal(true);
		title.setText(graph.getTitle1().getText());
		footnote.setText(graph.getFootnote1().getText());
		Color bg = graph.getGraphModel().getBackgroundFillStyle().getSolidFillColor();
		background.setBackground(bg != null ? bg : Color.white);
		background.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Color c = JColorChooser.showDialog(GraphPropertiesDialog.this, "Background", background.getBackground());
				if (c != null)
				{
					background.setBackground(c);
				}
			}
		});
		JPanel p = new JPanel(new GridLayout(3, 2, 6, 6));
		p.add(new JLabel("Title:"));
		p.add(title);
		p.add(new JLabel("Footnote:"));
		p.add(footnote);
		p.add(new JLabel("Background:"));
		p.add(background);
		getContentPane().add(p, BorderLayout.CENTER);
	}

	protected void onOk()
	{
		graph.getTitle1().setText(title.getText());
		graph.getFootnote1().setText(footnote.getText());
		graph.getGraphModel().getBackgroundFillStyle().setSolidFillColor(background.getBackground());
		graph.revalidate();
		graph.repaint();
		super.onOk();
	}
}
