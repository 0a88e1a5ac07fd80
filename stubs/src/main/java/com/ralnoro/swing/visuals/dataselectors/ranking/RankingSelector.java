// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.swing.visuals.dataselectors.ranking;

import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import com.ralnoro.dataselectors.ranking.OLAPRankingSelectorAdapter;
import com.ralnoro.dataselectors.ranking.RelationalRankingSelectorAdapter;

/* Edits the ranking of its selector model (a ranking selector adapter): Top or Bottom, and how many. */
public class RankingSelector extends JPanel
{
	private Object selectorModel;
	private JComboBox order = new JComboBox(new String[] { "Top", "Bottom" });
	private JSpinner count = new JSpinner(new SpinnerNumberModel(3, 1, 10000, 1));

	public RankingSelector()
	{
		super(new FlowLayout(FlowLayout.LEFT));
		add(new JLabel("Show"));
		add(order);
		add(count);
		add(new JLabel("members"));
		order.addActionListener(e -> store());
		count.addChangeListener(e -> store());
	}

	public void setSelectorModel(Object selectorModel)
	{
		this.selectorModel = null;
		if (selectorModel instanceof OLAPRankingSelectorAdapter)
		{
			order.setSelectedItem(((OLAPRankingSelectorAdapter) selectorModel).getRankOrder());
			count.setValue(Integer.valueOf(((OLAPRankingSelectorAdapter) selectorModel).getCount()));
		}
		else if (selectorModel instanceof RelationalRankingSelectorAdapter)
		{
			order.setSelectedItem(((RelationalRankingSelectorAdapter) selectorModel).getRankOrder());
			count.setValue(Integer.valueOf(((RelationalRankingSelectorAdapter) selectorModel).getCount()));
		}
		this.selectorModel = selectorModel;
	}

	public Object getSelectorModel()
	{
		return selectorModel;
	}

	private void store()
	{
		String o = (String) order.getSelectedItem();
		int n = ((Number) count.getValue()).intValue();
		if (selectorModel instanceof OLAPRankingSelectorAdapter)
		{
			((OLAPRankingSelectorAdapter) selectorModel).setRankOrder(o);
			((OLAPRankingSelectorAdapter) selectorModel).setCount(n);
		}
		else if (selectorModel instanceof RelationalRankingSelectorAdapter)
		{
			((RelationalRankingSelectorAdapter) selectorModel).setRankOrder(o);
			((RelationalRankingSelectorAdapter) selectorModel).setCount(n);
		}
	}
}
