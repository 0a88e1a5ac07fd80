// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.lineplot;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import com.ralnoro.graphics.components.ChartData;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.PlotVariable;

// Chart data taken from the columns of a table (sums per category).
public class LinePlotTableDataModel extends LinePlotDataModel
{
	private TableModel model;
	private boolean statisticEnabled;
	private PlotVariable xVariable;
	private PlotVariable yVariable;
	private PlotVariable y2Variable;
	private ClassificationVariable groupVariable;
	private ClassificationVariable sortVariable;
	private ClassificationVariable columnVariable;
	private ClassificationVariable rowVariable;
	private final TableModelListener tableListener = new TableModelListener()
	{
		public void tableChanged(TableModelEvent e)
		{
			fireChanged();
		}
	};

	public LinePlotTableDataModel()
	{
	}

	public LinePlotTableDataModel(TableModel model)
	{
		setModel(model);
	}

	public TableModel getModel()
	{
		return model;
	}

	public void setModel(TableModel model)
	{
		if (this.model != null)
		{
			this.model.removeTableModelListener(tableListener);
		}
		this.model = model;
		if (model != null)
		{
			model.addTableModelListener(tableListener);
		}
		fireChanged();
	}

	public void setStatisticEnabled(boolean statisticEnabled)
	{
		this.statisticEnabled = statisticEnabled;
	}

	public PlotVariable getXVariable()
	{
		return xVariable;
	}

	public void setXVariable(PlotVariable xVariable)
	{
		this.xVariable = xVariable;
		fireChanged();
	}

	public PlotVariable getYVariable()
	{
		return yVariable;
	}

	public void setYVariable(PlotVariable yVariable)
	{
		this.yVariable = yVariable;
		fireChanged();
	}

	public PlotVariable getY2Variable()
	{
		return y2Variable;
	}

	public void setY2Variable(PlotVariable y2Variable)
	{
		this.y2Variable = y2Variable;
		fireChanged();
	}

	public void setGroupVariable(ClassificationVariable groupVariable)
	{
		this.groupVariable = groupVariable;
		fireChanged();
	}

	public void setSortVariable(ClassificationVariable sortVariable)
	{
		this.sortVariable = sortVariable;
		fireChanged();
	}

	public ClassificationVariable getColumnVariable()
	{
		return columnVariable;
	}

	public void setColumnVariable(ClassificationVariable columnVariable)
	{
		this.columnVariable = columnVariable;
		fireChanged();
	}

	public ClassificationVariable getRowVariable()
	{
		return rowVariable;
	}

	public void setRowVariable(ClassificationVariable rowVariable)
	{
		this.rowVariable = rowVariable;
		fireChanged();
	}

	public ChartData getChartData()
	{
		TableModel m = getModel();
		int y = ChartData.column(m, yVariable);
		int x = ChartData.column(m, xVariable);
		if (y < 0 && m != null)
		{
			y = ChartData.defaultResponse(m);
			x = xVariable == null ? com.ralnoro.graphics.util.cell.Util.seekNumberColumn(m, new int[] { y }) : x;
		}
		return ChartData.pointsFromTable(m, x, y, ChartData.column(m, groupVariable));
	}
}
