// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.tableview.html;

import com.ralnoro.servlet.tbeans.tableview.AbstractBaseTableView;
import com.ralnoro.servlet.tbeans.tableview.DefaultTableColumnModel;
import com.ralnoro.servlet.tbeans.tableview.TableColumn;
import com.ralnoro.servlet.tbeans.tableview.TableColumnModel;

import javax.swing.table.TableModel;

public class TableView extends AbstractBaseTableView
{
	private TableModel model;
	private TableColumnModel columnModel;
	private boolean autoCreateColumnsFromModel = true;

	public TableModel getModel()
	{
		return model;
	}

	public void setModel(TableModel model)
	{
		this.model = model;
		if (autoCreateColumnsFromModel)
		{
			columnModel = null;
		}
	}

	protected TableModel getTableModel()
	{
		return model;
	}

	public TableColumnModel getColumnModel()
	{
		return columnModel;
	}

	public void setColumnModel(TableColumnModel columnModel)
	{
		this.columnModel = columnModel;
	}

	public void setAutoCreateColumnsFromModel(boolean autoCreateColumnsFromModel)
	{
		this.autoCreateColumnsFromModel = autoCreateColumnsFromModel;
	}

	public void createDefaultColumnsFromModel()
	{
		if (columnModel == null)
		{
			columnModel = new DefaultTableColumnModel();
		}
		for (int i = 0; model != null && i < model.getColumnCount(); i++)
		{
			columnModel.addColumn(new TableColumn(i));
		}
	}

	protected Object headerValue(TableModel m, int column)
	{
		if (columnModel != null)
		{
			for (int i = 0; i < columnModel.getColumnCount(); i++)
			{
				TableColumn c = columnModel.getColumn(i);
				if (c.getModelIndex() == column && c.getHeaderValue() != null)
				{
					return c.getHeaderValue();
				}
			}
		}
		return super.headerValue(m, column);
	}

	protected int[] visibleColumns(TableModel m)
	{
		int[] cols = super.visibleColumns(m);
		if (columnModel == null || autoCreateColumnsFromModel)
		{
			return cols;
		}
		int[] own = new int[columnModel.getColumnCount()];
		for (int i = 0; i < own.length; i++)
		{
			own[i] = columnModel.getColumn(i).getModelIndex();
		}
		return own;
	}
}
