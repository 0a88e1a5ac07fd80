// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.swing.visuals.dataselectors.ranking;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/* Panel holding the ranking selector model (a ranking selector adapter) that a RankingCommand commits. */
public class RankingSelector extends JPanel
{
	private Object selectorModel;
	private JLabel label = new JLabel();

	public RankingSelector()
	{
		super(new BorderLayout());
		add(label, BorderLayout.CENTER);
	}

	public void setSelectorModel(Object selectorModel)
	{
		this.selectorModel = selectorModel;
		label.setText(selectorModel == null ? "" : selectorModel.toString());
	}

	public Object getSelectorModel()
	{
		return selectorModel;
	}
}
