// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.swing.models;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import com.ralnoro.collection.ContentsChangedEvent;
import com.ralnoro.collection.ContentsChangedListener;
import com.ralnoro.storage.iquery.BusinessQueryToOLAPDataSetAdapter;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleInterface;

/* Shows an OLAP data set as a table: one row per row-axis tuple, one column per column-axis tuple. */
public class OLAPTableModelAdapter extends AbstractTableModel implements ContentsChangedListener
{
	private OLAPDataSetInterface model;
	private TupleInterface[] rows = new TupleInterface[0];
	private TupleInterface[] columns = new TupleInterface[0];
	private Object[] cells = new Object[0];

	public OLAPTableModelAdapter()
	{
	}

	public OLAPTableModelAdapter(OLAPDataSetInterface model)
	{
		setModel(model);
	}

	public OLAPDataSetInterface getModel()
	{
		return model;
	}

	public void setModel(OLAPDataSetInterface model)
	{
		if (this.model instanceof BusinessQueryToOLAPDataSetAdapter)
			((BusinessQueryToOLAPDataSetAdapter) this.model).removeContentsChangedListener(this);
		this.model = model;
		if (model instanceof BusinessQueryToOLAPDataSetAdapter)
			((BusinessQueryToOLAPDataSetAdapter) model).addContentsChangedListener(this);
		reload();
	}

	public void contentsChanged(ContentsChangedEvent event)
	{
		if (SwingUtilities.isEventDispatchThread())
			reload();
		else
			SwingUtilities.invokeLater(() -> reload());
	}

	private static TupleInterface[] tuples(AxisInterface[] axes, int axis) throws Exception
	{
		if (axes == null || axes.length <= axis || axes[axis] == null)
			return new TupleInterface[0];
		return axes[axis].getTuples(0, axes[axis].getTupleCount());
	}

	private void reload()
	{
		rows = new TupleInterface[0];
		columns = new TupleInterface[0];
		cells = new Object[0];
		try
		{
			if (model != null)
			{
				AxisInterface[] axes = model.getResultSetMetadata().getAxes(0, -1);
				// Axis 0 gives the columns and axis 1 the rows. Any further axes are not shown.
				columns = tuples(axes, 0);
				rows = tuples(axes, 1);
				long count = model.getCellCount();
				if (count > 0)
					cells = model.getCells(0, count - 1);
			}
		}
		catch (Exception e)
		{
			// Failures are only printed, and the table then shows no cells.
			e.printStackTrace();
		}
		fireTableStructureChanged();
	}

	private static String label(TupleInterface tuple)
	{
		StringBuffer text = new StringBuffer();
		try
		{
			TupleElementInterface[] elements = tuple.getElements(0, -1);
			for (int i = 0; i < elements.length; i++)
				text.append(i > 0 ? " / " : "").append(elements[i].getLabel());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return text.toString();
	}

	public int getRowCount()
	{
		return cells.length == 0 ? 0 : Math.max(rows.length, 1);
	}

	public int getColumnCount()
	{
		return cells.length == 0 ? 0 : Math.max(columns.length, 1);
	}

	/** The row's member labels ("" beyond the row axis). */
	public String getRowName(int row)
	{
		return row < rows.length ? label(rows[row]) : "";
	}

	public String getColumnName(int column)
	{
		return column < columns.length ? label(columns[column]) : "";
	}

	public Class getColumnClass(int column)
	{
		for (int row = 0; row < getRowCount(); row++)
			if (getValueAt(row, column) != null)
				return getValueAt(row, column) instanceof Number ? getValueAt(row, column).getClass() : Object.class;
		return Object.class;
	}

	public Object getValueAt(int row, int column)
	{
		// Cells are read row by row. With 3 columns, row 1 column 2 reads cell 5. This agrees with
		// the stub OLAPUtil ordinal, where axis 0 varies fastest.
		int index = row * getColumnCount() + column;
		return index < cells.length ? cells[index] : null;
	}
}
