// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.util.componentsui;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.ChartPainter;
import com.ralnoro.graphics.components.Graph;

// Label, minimum and maximum of the value axis of a chart (empty = automatic).
public class AxisPropertiesDialog extends BIPGraphDialog
{
	private final Graph graph;
	private final AxisModel axis;
	private final JTextField label = new JTextField(20);
	private final JTextField minimum = new JTextField(10);
	private final JTextField maximum = new JTextField(10);

	public AxisPropertiesDialog(Graph graph)
	{
		super(frameOf(graph));
		this.graph = graph;
		this.axis = ChartPainter.valueAxis(graph);
		setTitle("Axis Properties");
		setModal(true);
		JPanel p = new JPanel(new GridLayout(3, 2, 6, 6));
		p.add(new JLabel("Axis label:"));
		p.add(label);
		p.add(new JLabel("Minimum:"));
		p.add(minimum);
		p.add(new JLabel("Maximum:"));
		p.add(maximum);
		if (axis != null)
		{
			label.setText(axis.getLabel());
			minimum.setText(axis.getMinimum() != null ? axis.getMinimum().toString() : "");
			maximum.setText(axis.getMaximum() != null ? axis.getMaximum().toString() : "");
		}
		else
		{
			p.setEnabled(false);
		}
		getContentPane().add(p, BorderLayout.CENTER);
	}

	private static Double number(String text)
	{
		text = text.trim();
		return text.length() == 0 ? null : Double.valueOf(text);
	}

	protected void onOk()
	{
		if (axis != null)
		{
			try
			{
				axis.setMinimum(number(minimum.getText()));
				axis.setMaximum(number(maximum.getText()));
			}
			catch (NumberFormatException e)
			{
				JOptionPane.showMessageDialog(this, "Minimum and maximum must be numbers.");
				return;
			}
			axis.setLabel(label.getText().trim().length() > 0 ? label.getText() : null);
			graph.repaint();
		}
		super.onOk();
	}
}
