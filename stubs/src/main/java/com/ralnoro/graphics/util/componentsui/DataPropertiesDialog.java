// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.util.componentsui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.lang.reflect.Method;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableModel;

import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.AnalysisVariableList;
import com.ralnoro.graphics.components.ChartData;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.PlotVariable;

// Lets the user choose which table columns a chart uses: category (or X), responses (or Y), group.
public class DataPropertiesDialog extends BIPGraphDialog
{
	private static final String NONE = "(none)";
	private final Graph graph;
	private final TableModel table;
	private final Object dataModel;
	private final boolean plot;
	private final JComboBox category = new JComboBox();
	private final JComboBox group = new JComboBox();
	private final JList responses;

	public DataPropertiesDialog(Graph graph, TableModel table)
	{
		super(frameOf(graph));
		this.graph = graph;
		this.table = table;
		this.dataModel = graph.getDataModel();
		this.plot = method("setXVariable") != null;
		setTitle("Data Properties");
		setModal(true);
		String[] names = new String[table.getColumnCount()];
		category.addItem(NONE);
		group.addItem(NONE);
		for (int i = 0; i < names.length; i++)
		{
			names[i] = table.getColumnName(i);
			category.addItem(names[i]);
			group.addItem(names[i]);
		}
		responses = new JList(names);
		ChartData d = graph.getDataModel().getChartData();
		category.setSelectedItem(d.categoryLabel.length() > 0 ? d.categoryLabel : NONE);
		responses.setSelectedValue(d.valueLabel, true);
		JPanel top = new JPanel(new GridLayout(2, 2, 6, 6));
		top.add(new JLabel(plot ? "X column:" : "Category column:"));
		top.add(category);
		top.add(new JLabel(plot ? "Group column:" : "Subgroup column:"));
		top.add(group);
		JPanel p = new JPanel(new BorderLayout(6, 6));
		p.add(top, BorderLayout.NORTH);
		p.add(new JLabel(plot ? "Y column:" : "Response columns:"), BorderLayout.WEST);
		p.add(new JScrollPane(responses), BorderLayout.CENTER);
		getContentPane().add(p, BorderLayout.CENTER);
	}

	private Method method(String name)
	{
		Method[] ms = dataModel.getClass().getMethods();
		for (int i = 0; i < ms.length; i++)
		{
			if (ms[i].getName().equals(name) && ms[i].getParameterTypes().length == 1)
			{
				return ms[i];
			}
		}
		return null;
	}

	private void set(String[] names, Object value)
	{
		for (int i = 0; i < names.length; i++)
		{
			Method m = method(names[i]);
			if (m != null && (value == null || m.getParameterTypes()[0].isInstance(value)))
			{
				try
				{
					m.invoke(dataModel, new Object[] { value });
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				return;
			}
		}
	}

	private int column(JComboBox box)
	{
		return box.getSelectedIndex() - 1;
	}

	protected void onOk()
	{
		int cat = column(category);
		int grp = column(group);
		int[] resp = responses.getSelectedIndices();
		if (plot)
		{
			set(new String[] { "setXVariable" }, cat < 0 ? null : new PlotVariable(cat, null, null, table.getColumnName(cat)));
			if (resp.length > 0)
			{
				set(new String[] { "setYVariable" }, new PlotVariable(resp[0], null, null, table.getColumnName(resp[0])));
			}
			set(new String[] { "setGroupVariable" }, grp < 0 ? null : new ClassificationVariable(grp, null, null, table.getColumnName(grp), 0));
		}
		else
		{
			set(new String[] { "setCategoryVariable", "setIdVariable" }, cat < 0 ? null : new ClassificationVariable(cat, null, null, table.getColumnName(cat), 0));
			set(new String[] { "setSubgroupVariable" }, grp < 0 ? null : new ClassificationVariable(grp, null, null, table.getColumnName(grp), 0));
			if (resp.length > 0)
			{
				AnalysisVariable[] vars = new AnalysisVariable[resp.length];
				for (int i = 0; i < resp.length; i++)
				{
					vars[i] = new AnalysisVariable(resp[i], null, null, table.getColumnName(resp[i]), 0);
				}
				AnalysisVariable v = vars.length == 1 ? vars[0] : new AnalysisVariableList(vars);
				set(new String[] { "setResponseVariable", "setBarResponseVariable", "setSizeVariable" }, v);
			}
		}
		graph.repaint();
		super.onOk();
	}
}
