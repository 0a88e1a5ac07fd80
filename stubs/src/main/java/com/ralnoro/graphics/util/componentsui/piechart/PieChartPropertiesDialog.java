// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.util.componentsui.piechart;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.piechart.PieChart;
import com.ralnoro.graphics.util.componentsui.SeriesPropertiesDialog;

// Slice colours and the angle the first slice starts at.
public class PieChartPropertiesDialog extends SeriesPropertiesDialog
{
	private final JTextField startAngle = new JTextField(6);

	public PieChartPropertiesDialog(Graph graph)
	{
		super(graph, "Pie Properties", true);
		extra.add(new JLabel("Start angle (degrees):"));
		extra.add(startAngle);
		if (graph instanceof PieChart)
		{
			startAngle.setText(String.valueOf(((PieChart) graph).getGraphModel().getStartAngle()));
		}
	}

	protected void onOk()
	{
		if (graph instanceof PieChart)
		{
			try
			{
				((PieChart) graph).getGraphModel().setStartAngle(Double.parseDouble(startAngle.getText().trim()));
			}
			catch (NumberFormatException e)
			{
				JOptionPane.showMessageDialog(this, "The start angle must be a number.");
				return;
			}
		}
		super.onOk();
	}
}
