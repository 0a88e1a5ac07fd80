// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.swing.visuals.tableview;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/* A table of a TableModel with a row header (row numbers) and an origin corner, for a scroll pane. */
public class TableView extends JTable
{
	private RowHeader rowHeader;
	private JPanel origin = new JPanel();
	private TableCellRenderer cellRenderer;

	public TableView()
	{
		setAutoResizeMode(AUTO_RESIZE_OFF);
		rowHeader = new RowHeader(new AbstractTableModel()
		{
			public int getRowCount()
			{
				return getModel().getRowCount();
			}

			public int getColumnCount()
			{
				return getRowHeaderColumnCount();
			}

			public String getColumnName(int column)
			{
				return "";
			}

			public Object getValueAt(int row, int column)
			{
				return getRowHeaderValue(row, column);
			}
		});
		rowHeader.setSelectionModel(getSelectionModel());
	}

	/* The row header shows row numbers; subclasses show their own row labels. */
	protected int getRowHeaderColumnCount()
	{
		return 1;
	}

	protected Object getRowHeaderValue(int row, int column)
	{
		return String.valueOf(row + 1);
	}

	public RowHeader getRowHeader()
	{
		return rowHeader;
	}

	public JTableHeader getColumnHeader()
	{
		return getTableHeader();
	}

	public JComponent getOriginComponent()
	{
		return origin;
	}

	public JTable getRowModel()
	{
		return this;
	}

	public void setSelectionModel(ListSelectionModel model)
	{
		super.setSelectionModel(model);
		if (rowHeader != null)
			rowHeader.setSelectionModel(model);
	}

	/* Adds the table's own actions to a tool bar; this plain table has none. */
	public void populateToolBar(JToolBar toolBar)
	{
	}

	/* Renderer for one cell, or for all cells when row and column are -1; null restores the defaults. */
	public void setCellRenderer(int row, int column, TableCellRenderer renderer)
	{
		cellRenderer = renderer;
		repaint();
	}

	public TableCellRenderer getCellRenderer(int row, int column)
	{
		return cellRenderer != null ? cellRenderer : super.getCellRenderer(row, column);
	}

	public void tableChanged(TableModelEvent e)
	{
		super.tableChanged(e);
		if (rowHeader != null)
		{
			((AbstractTableModel) rowHeader.getModel()).fireTableStructureChanged();
			sizeRowHeader();
		}
	}

	protected void sizeRowHeader()
	{
		rowHeader.setRowHeight(getRowHeight());
		int width = 0;
		for (int c = 0; c < rowHeader.getColumnCount(); c++)
		{
			int w = 40;
			for (int r = 0; r < rowHeader.getRowCount(); r++)
				w = Math.max(w, rowHeader.prepareRenderer(rowHeader.getCellRenderer(r, c), r, c).getPreferredSize().width + 8);
			TableColumn column = rowHeader.getColumnModel().getColumn(c);
			column.setPreferredWidth(w);
			width += w;
		}
		rowHeader.setPreferredScrollableViewportSize(new java.awt.Dimension(width, 0));
		Container p = rowHeader.getParent();
		if (p instanceof JViewport)
			((JViewport) p).setPreferredSize(new java.awt.Dimension(width, 0));
		for (int c = 0; c < getColumnCount(); c++)
			getColumnModel().getColumn(c).setPreferredWidth(Math.max(75, getTableHeader().getDefaultRenderer()
				.getTableCellRendererComponent(this, getColumnName(c), false, false, -1, c).getPreferredSize().width + 12));
	}

	protected void configureEnclosingScrollPane()
	{
		super.configureEnclosingScrollPane();
		Container p = getParent();
		if (p instanceof JViewport && p.getParent() instanceof JScrollPane)
		{
			JScrollPane scrollPane = (JScrollPane) p.getParent();
			scrollPane.setRowHeaderView(rowHeader);
			scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, origin);
			sizeRowHeader();
		}
	}
}
