// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.ralnoro.rpf.Context;

public abstract class DataModel
{
	private Context rulesContext;
	private ListSelectionModel selectionModel;
	private final Vector listeners = new Vector();

	public Context getRulesContext()
	{
		return rulesContext;
	}

	public void setRulesContext(Context rulesContext)
	{
		this.rulesContext = rulesContext;
		fireChanged();
	}

	public void setSelectionModel(ListSelectionModel selectionModel)
	{
		this.selectionModel = selectionModel;
	}

	// The values the chart draws, computed from the current data.
	public abstract ChartData getChartData();

	// The chart listens here to repaint when its data or variables change.
	public void addChangeListener(ChangeListener l)
	{
		listeners.add(l);
	}

	public void removeChangeListener(ChangeListener l)
	{
		listeners.remove(l);
	}

	protected void fireChanged()
	{
		ChangeEvent e = new ChangeEvent(this);
		Object[] ls = listeners.toArray();
		for (int i = 0; i < ls.length; i++)
		{
			((ChangeListener) ls[i]).stateChanged(e);
		}
	}
}
