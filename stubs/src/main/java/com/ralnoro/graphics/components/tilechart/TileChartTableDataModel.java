// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.tilechart;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import com.ralnoro.graphics.components.ChartData;
import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.ClassificationVariable;

// Chart data taken from the columns of a table (sums per category).
public class TileChartTableDataModel extends TileChartDataModel
{
	private TableModel model;
	private boolean statisticEnabled;
	private ClassificationVariable idVariable;
	private AnalysisVariable sizeVariable;
	private AnalysisVariable colorVariable;
	private final TableModelListener tableListener = new TableModelListener()
	{
		public void tableChanged(TableModelEvent e)
		{
			fireChanged();
		}
	};

	public TileChartTableDataModel()
	{
	}

	public TileChartTableDataModel(TableModel model)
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

	public void setIdVariable(ClassificationVariable idVariable)
	{
		this.idVariable = idVariable;
		fireChanged();
	}

	public void setSizeVariable(AnalysisVariable sizeVariable)
	{
		this.sizeVariable = sizeVariable;
		fireChanged();
	}

	public void setColorVariable(AnalysisVariable colorVariable)
	{
		this.colorVariable = colorVariable;
		fireChanged();
	}

	public ChartData getChartData()
	{
		TableModel m = getModel();
		int id = ChartData.column(m, idVariable);
		int size = ChartData.column(m, sizeVariable);
		if (id < 0 && idVariable == null)
		{
			id = ChartData.defaultCategory(m);
		}
		if (size < 0 && m != null)
		{
			size = ChartData.defaultResponse(m);
		}
		if (size < 0)
		{
			return new ChartData();
		}
		int color = ChartData.column(m, colorVariable);
		return ChartData.fromTable(m, id, -1, color >= 0 ? new int[] { size, color } : new int[] { size });
	}
}
