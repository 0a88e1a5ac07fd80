// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.swing.visuals.olaptableview;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.swing.models.OLAPTableModelAdapter;
import com.ralnoro.swing.visuals.tableview.TableView;

/*
 * A table of an OLAP data set (its model is an OLAPTableModelAdapter): the row header shows the members of each
 * row tuple, the column header the members of each column tuple. A double click on a member drills down into it,
 * or up when it has no children.
 */
public class OLAPTableView extends TableView
{
	private SwingActionProvider actionProvider;

	public OLAPTableView()
	{
		this(new OLAPTableModelAdapter());
	}

	public OLAPTableView(OLAPTableModelAdapter model)
	{
		setModel(model);
		getRowHeader().addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
				{
					int row = getRowHeader().rowAtPoint(e.getPoint());
					int column = getRowHeader().columnAtPoint(e.getPoint());
					if (row >= 0 && column >= 0)
						OLAPDrillStateUtil.drill(getOLAPModel(), element(1, row, column));
				}
			}
		});
		getTableHeader().addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				int column = getTableHeader().columnAtPoint(e.getPoint());
				if (e.getClickCount() == 2 && column >= 0)
					OLAPDrillStateUtil.drill(getOLAPModel(), lastElement(0, convertColumnIndexToModel(column)));
			}
		});
	}

	/* Header cells are drawn as row 0 of the column header, so renderers that shade by row see a real row. */
	protected JTableHeader createDefaultTableHeader()
	{
		return new JTableHeader(columnModel)
		{
			public void setDefaultRenderer(TableCellRenderer renderer)
			{
				super.setDefaultRenderer(renderer == null ? null : (table, value, selected, focus, row, column) ->
					renderer.getTableCellRendererComponent(table, value, selected, focus, Math.max(row, 0), column));
			}
		};
	}

	public void setActionProvider(SwingActionProvider actionProvider)
	{
		this.actionProvider = actionProvider;
	}

	private OLAPDataSetInterface getOLAPModel()
	{
		return getModel() instanceof OLAPTableModelAdapter ? ((OLAPTableModelAdapter) getModel()).getModel() : null;
	}

	private AxisInterface axis(int number) throws Exception
	{
		OLAPDataSetInterface model = getOLAPModel();
		if (model == null)
			return null;
		AxisInterface[] axes = model.getResultSetMetadata().getAxes(0, -1);
		return axes.length > number ? axes[number] : null;
	}

	private TupleElementInterface element(int axisNumber, int tuple, int position)
	{
		try
		{
			AxisInterface axis = axis(axisNumber);
			if (axis == null || tuple >= axis.getTupleCount())
				return null;
			TupleElementInterface[] elements = axis.getTuples(tuple, 1)[0].getElements(0, -1);
			return position < elements.length ? elements[position] : null;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private TupleElementInterface lastElement(int axisNumber, int tuple)
	{
		try
		{
			AxisInterface axis = axis(axisNumber);
			if (axis == null || tuple >= axis.getTupleCount())
				return null;
			TupleElementInterface[] elements = axis.getTuples(tuple, 1)[0].getElements(0, -1);
			return elements.length > 0 ? elements[elements.length - 1] : null;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	protected int getRowHeaderColumnCount()
	{
		try
		{
			AxisInterface axis = axis(1);
			if (axis != null && axis.getTupleCount() > 0)
				return Math.max(1, axis.getTuples(0, 1)[0].getElements(0, -1).length);
		}
		catch (Exception e)
		{
		}
		return 1;
	}

	protected Object getRowHeaderValue(int row, int column)
	{
		TupleElementInterface element = element(1, row, column);
		try
		{
			return element == null ? "" : element.getLabel();
		}
		catch (Exception e)
		{
			return "";
		}
	}
}
