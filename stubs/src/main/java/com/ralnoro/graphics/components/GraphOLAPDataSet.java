// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

import java.util.Vector;

import com.ralnoro.collection.ContentsChangedEvent;
import com.ralnoro.collection.ContentsChangedListener;
import com.ralnoro.graphics.util.gtk.OLAPVariableFactory;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleInterface;

// An OLAP data set whose data come from a delegate that can be replaced; it passes on content changes.
public class GraphOLAPDataSet implements OLAPDataSetInterface, ContentsChangedListener
{
	private OLAPDataSetInterface delegateModel;
	private final Vector listeners = new Vector();

	public OLAPDataSetInterface getDelegateModel()
	{
		return delegateModel;
	}

	public void setDelegateModel(OLAPDataSetInterface delegateModel)
	{
		this.delegateModel = delegateModel;
		contentsChanged(new ContentsChangedEvent(this));
	}

	public void addContentsChangedListener(ContentsChangedListener l)
	{
		listeners.add(l);
	}

	public void removeContentsChangedListener(ContentsChangedListener l)
	{
		listeners.remove(l);
	}

	public void contentsChanged(ContentsChangedEvent event)
	{
		Object[] ls = listeners.toArray();
		for (int i = 0; i < ls.length; i++)
		{
			((ContentsChangedListener) ls[i]).contentsChanged(event);
		}
	}

	public ResultSetMetadataInterface getResultSetMetadata() throws OLAPException
	{
		return delegateModel == null ? null : delegateModel.getResultSetMetadata();
	}

	public long getCellCount() throws OLAPException
	{
		return delegateModel == null ? 0 : delegateModel.getCellCount();
	}

	public Object[] getCells(long start, long end) throws OLAPException
	{
		return delegateModel.getCells(start, end);
	}

	public String[] getFormattedCells(int start, int end) throws OLAPException
	{
		return delegateModel.getFormattedCells(start, end);
	}

	public MetadataInterface getDatabaseMetadata() throws OLAPException
	{
		return delegateModel == null ? null : delegateModel.getDatabaseMetadata();
	}

	public String getCubeName() throws OLAPException
	{
		return delegateModel == null ? null : delegateModel.getCubeName();
	}

	public int getContextType() throws OLAPException
	{
		return delegateModel == null ? 0 : delegateModel.getContextType();
	}

	public static OLAPVariableFactory getGraphInfo(OLAPDataSetInterface dataSet) throws OLAPException
	{
		return new OLAPVariableFactory(dataSet instanceof GraphOLAPDataSet ? ((GraphOLAPDataSet) dataSet).getDelegateModel() : dataSet);
	}

	// The chart values of an OLAP data set: one category per row tuple, one series per column tuple.
	public static ChartData chartData(OLAPDataSetInterface dataSet)
	{
		if (dataSet instanceof GraphOLAPDataSet)
		{
			return chartData(((GraphOLAPDataSet) dataSet).getDelegateModel());
		}
		ChartData d = new ChartData();
		try
		{
			if (dataSet == null || dataSet.getResultSetMetadata() == null)
			{
				return d;
			}
			AxisInterface[] axes = dataSet.getResultSetMetadata().getAxes(0, -1);
			if (axes == null || axes.length == 0)
			{
				return d;
			}
			String[] cols = labels(axes[0]);
			String[] rows = axes.length > 1 ? labels(axes[1]) : new String[] { "" };
			Object[] cells = cols.length * rows.length > 0 ? dataSet.getCells(0, cols.length * rows.length - 1) : new Object[0];
			d.categories = rows;
			d.series = cols;
			d.values = new double[cols.length][rows.length];
			for (int r = 0; r < rows.length; r++)
			{
				for (int c = 0; c < cols.length; c++)
				{
					double v = ChartData.number(cells[r * cols.length + c]);
					d.values[c][r] = Double.isNaN(v) ? 0 : v;
				}
			}
			if (axes.length < 2 && cols.length > 0)
			{
				// a single axis: its tuples become the categories of one series
				d.categories = cols;
				d.series = new String[] { dataSet.getCubeName() };
				double[][] one = new double[1][cols.length];
				for (int c = 0; c < cols.length; c++)
				{
					one[0][c] = d.values[c][0];
				}
				d.values = one;
			}
		}
		catch (OLAPException e)
		{
			e.printStackTrace();
		}
		return d;
	}

	private static String[] labels(AxisInterface axis) throws OLAPException
	{
		TupleInterface[] tuples = axis.getTuples(0, -1);
		String[] labels = new String[tuples == null ? 0 : tuples.length];
		for (int i = 0; i < labels.length; i++)
		{
			TupleElementInterface[] els = tuples[i].getElements(0, -1);
			StringBuffer b = new StringBuffer();
			for (int j = 0; els != null && j < els.length; j++)
			{
				b.append(j > 0 ? " / " : "").append(els[j].getLabel() != null ? els[j].getLabel() : els[j].getName());
			}
			labels[i] = b.toString();
		}
		return labels;
	}

	// Keeps an OLAP chart model informed of changes of its data set.
	public static class Watcher implements ContentsChangedListener
	{
		private final Runnable onChange;
		private OLAPDataSetInterface model;

		public Watcher(Runnable onChange)
		{
			this.onChange = onChange;
		}

		public OLAPDataSetInterface getModel()
		{
			return model;
		}

		public void setModel(OLAPDataSetInterface model)
		{
			if (this.model instanceof GraphOLAPDataSet)
			{
				((GraphOLAPDataSet) this.model).removeContentsChangedListener(this);
			}
			this.model = model;
			if (model instanceof GraphOLAPDataSet)
			{
				((GraphOLAPDataSet) model).addContentsChangedListener(this);
			}
		}

		// Watches the given data set and tells the chart model its data changed.
		public void changeModel(OLAPDataSetInterface model)
		{
			setModel(model);
			onChange.run();
		}

		public void contentsChanged(ContentsChangedEvent event)
		{
			onChange.run();
		}
	}
}
