// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.swing.visuals.olaptableview;

import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.ralnoro.actionprovider.ActionProviderEvent;
import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.collection.ContentsChangedEvent;
import com.ralnoro.collection.ContentsChangedListener;
import com.ralnoro.graphics.components.GraphOLAPDataSet;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.storage.iquery.BusinessQueryToOLAPDataSetAdapter;
import com.ralnoro.storage.iquery.OLAPSlicer;
import com.ralnoro.storage.olap.OLAPDataSetInterface;

/*
 * The drill-state bar: shows the drill path of each drilled item ("Time > 2020 > Q1"); a click on a step goes
 * back up to it. A slicer box per hierarchy on neither axis slices the data to one of its members. When the query behind the data set changes, it redraws and tells the views of the data set.
 */
public class OLAPDrillState extends JPanel
{
	private OLAPDataSetInterface model;
	private BusinessQueryToOLAPDataSetAdapter source;
	private SwingActionProvider actionProvider;

	private ContentsChangedListener sourceListener = new ContentsChangedListener()
	{
		public void contentsChanged(ContentsChangedEvent event)
		{
			SwingUtilities.invokeLater(() -> {
				rebuild();
				if (model instanceof GraphOLAPDataSet)
				{
					Map info = new HashMap();
					info.put("drillState", OLAPDrillStateUtil.getOLAPDrillStateInfo(source, false));
					((GraphOLAPDataSet) model).contentsChanged(new ActionProviderEvent(model, info));
				}
			});
		}
	};

	private ContentsChangedListener modelListener = new ContentsChangedListener()
	{
		public void contentsChanged(ContentsChangedEvent event)
		{
			listenToSource();
			rebuild();
		}
	};

	public OLAPDrillState()
	{
		super(new FlowLayout(FlowLayout.LEFT, 4, 2));
	}

	public void setModel(OLAPDataSetInterface model)
	{
		if (this.model instanceof GraphOLAPDataSet)
			((GraphOLAPDataSet) this.model).removeContentsChangedListener(modelListener);
		this.model = model;
		if (model instanceof GraphOLAPDataSet)
			((GraphOLAPDataSet) model).addContentsChangedListener(modelListener);
		listenToSource();
		rebuild();
	}

	public void setActionProvider(SwingActionProvider actionProvider)
	{
		this.actionProvider = actionProvider;
	}

	private OLAPDataSetInterface delegate()
	{
		return model instanceof GraphOLAPDataSet ? ((GraphOLAPDataSet) model).getDelegateModel() : model;
	}

	private void listenToSource()
	{
		OLAPDataSetInterface d = delegate();
		if (d == source)
			return;
		if (source != null)
			source.removeContentsChangedListener(sourceListener);
		source = d instanceof BusinessQueryToOLAPDataSetAdapter ? (BusinessQueryToOLAPDataSetAdapter) d : null;
		if (source != null)
			source.addContentsChangedListener(sourceListener);
	}

	private void rebuild()
	{
		removeAll();
		List info = OLAPDrillStateUtil.getOLAPDrillStateInfo(delegate(), false);
		add(new JLabel(info.isEmpty() ? "Drill path: (none)" : "Drill path:"));
		for (int i = 0; i < info.size(); i++)
		{
			List entry = (List) info.get(i);
			final Object itemId = entry.get(0);
			List labels = (List) entry.get(3);
			for (int j = 0; j < labels.size(); j++)
			{
				final int keep = j;
				JButton step = new JButton(String.valueOf(labels.get(j)));
				step.setBorderPainted(false);
				step.setContentAreaFilled(false);
				step.setMargin(new java.awt.Insets(0, 0, 0, 0));
				step.setEnabled(j < labels.size() - 1);
				step.addActionListener(e -> OLAPDrillStateUtil.drillUp(delegate(), itemId, keep));
				add(step);
				if (j < labels.size() - 1)
					add(new JLabel(">"));
			}
			if (i < info.size() - 1)
				add(new JLabel("  |  "));
		}
		if (source != null)
			addSlicers();
		revalidate();
		repaint();
	}

	private void addSlicers()
	{
		try
		{
			List hierarchies = OLAPSlicer.hierarchies(source.getBusinessQuery());
			if (!hierarchies.isEmpty())
				add(new JLabel("   Slicer:"));
			for (int i = 0; i < hierarchies.size(); i++)
			{
				final DataItem item = (DataItem) hierarchies.get(i);
				final String all = "All " + item.getLabel();
				final JComboBox box = new JComboBox();
				box.setName(item.getLabel());
				add(new JLabel(item.getLabel() + ":"));
				box.addItem(all);
				for (Object member : OLAPSlicer.members(source.getBusinessQuery(), item))
					box.addItem(member);
				String sliced = OLAPSlicer.slicedTo(source.getBusinessQuery(), item);
				box.setSelectedItem(sliced == null ? all : sliced);
				box.addActionListener(e -> {
					try
					{
						OLAPSlicer.slice(source, item, all.equals(box.getSelectedItem()) ? null : (String) box.getSelectedItem());
					}
					catch (Exception exception)
					{
						exception.printStackTrace();
					}
				});
				add(box);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
