// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.linechart;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import com.ralnoro.graphics.components.ChartData;
import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.ClassificationVariable;

// Chart data taken from the columns of a table (sums per category).
public class LineChartTableDataModel extends LineChartDataModel
{
	private TableModel model;
	private boolean statisticEnabled;
	private ClassificationVariable categoryVariable;
	private ClassificationVariable subgroupVariable;
	private ClassificationVariable columnVariable;
	private ClassificationVariable rowVariable;
	private AnalysisVariable responseVariable;
	private AnalysisVariable categorySortVariable;
	private final TableModelListener tableListener = new TableModelListener()
	{
		public void tableChanged(TableModelEvent e)
		{
			fireChanged();
		}
	};

	public LineChartTableDataModel()
	{
	}

	public LineChartTableDataModel(TableModel model)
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

	public ClassificationVariable getCategoryVariable()
	{
		return categoryVariable;
	}

	public void setCategoryVariable(ClassificationVariable categoryVariable)
	{
		this.categoryVariable = categoryVariable;
		fireChanged();
	}

	public ClassificationVariable getSubgroupVariable()
	{
		return subgroupVariable;
	}

	public void setSubgroupVariable(ClassificationVariable subgroupVariable)
	{
		this.subgroupVariable = subgroupVariable;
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

	public AnalysisVariable getResponseVariable()
	{
		return responseVariable;
	}

	public void setResponseVariable(AnalysisVariable responseVariable)
	{
		this.responseVariable = responseVariable;
		fireChanged();
	}

	public void setCategorySortVariable(AnalysisVariable categorySortVariable)
	{
		this.categorySortVariable = categorySortVariable;
		fireChanged();
	}

	public ChartData getChartData()
	{
		TableModel m = getModel();
		int cat = ChartData.column(m, categoryVariable);
		int[] resp = ChartData.columns(m, responseVariable);
		if (cat < 0 && categoryVariable == null)
		{
			cat = ChartData.defaultCategory(m);
		}
		if (resp.length == 0 && m != null && ChartData.defaultResponse(m) >= 0)
		{
			resp = new int[] { ChartData.defaultResponse(m) };
		}
		return ChartData.fromTable(m, cat, ChartData.column(m, subgroupVariable), resp);
	}
}
