// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.util.componentsui;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.ralnoro.graphics.components.ChartPainter;
import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.LegendModel;

// Whether a chart shows its legend, and the legend title.
public class LegendPropertiesDialog extends BIPGraphDialog
{
	private final Graph graph;
	private final LegendModel legend;
	private final JCheckBox visible = new JCheckBox("Show legend");
	private final JTextField label = new JTextField(20);

	public LegendPropertiesDialog(Graph graph)
	{
		super(frameOf(graph));
		this.graph = graph;
		this.legend = ChartPainter.legendModel(graph);
		setTitle("Legend Properties");
		setModal(true);
		JPanel p = new JPanel(new GridLayout(2, 2, 6, 6));
		p.add(visible);
		p.add(new JLabel(""));
		p.add(new JLabel("Legend title:"));
		p.add(label);
		if (legend != null)
		{
			visible.setSelected(legend.isVisible());
			label.setText(legend.getLabel());
		}
		getContentPane().add(p, BorderLayout.CENTER);
	}

	protected void onOk()
	{
		if (legend != null)
		{
			legend.setVisible(visible.isSelected());
			legend.setLabel(label.getText().trim().length() > 0 ? label.getText() : null);
			graph.repaint();
		}
		super.onOk();
	}
}
