// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.barlinechart;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import com.ralnoro.graphics.components.ChartData;
import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.ClassificationVariable;

// Chart data taken from the columns of a table (sums per category).
public class BarLineChartTableDataModel extends BarLineChartDataModel
{
	private TableModel model;
	private boolean statisticEnabled;
	private ClassificationVariable categoryVariable;
	private ClassificationVariable subgroupVariable;
	private ClassificationVariable columnVariable;
	private ClassificationVariable rowVariable;
	private AnalysisVariable barResponseVariable;
	private AnalysisVariable lineResponseVariable;
	private AnalysisVariable categorySortVariable;
	private ClassificationVariable styleByVariable;
	private final TableModelListener tableListener = new TableModelListener()
	{
		public void tableChanged(TableModelEvent e)
		{
			fireChanged();
		}
	};

	public BarLineChartTableDataModel()
	{
	}

	public BarLineChartTableDataModel(TableModel model)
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

	public AnalysisVariable getBarResponseVariable()
	{
		return barResponseVariable;
	}

	public void setBarResponseVariable(AnalysisVariable barResponseVariable)
	{
		this.barResponseVariable = barResponseVariable;
		fireChanged();
	}

	public AnalysisVariable getLineResponseVariable()
	{
		return lineResponseVariable;
	}

	public void setLineResponseVariable(AnalysisVariable lineResponseVariable)
	{
		this.lineResponseVariable = lineResponseVariable;
		fireChanged();
	}

	public void setCategorySortVariable(AnalysisVariable categorySortVariable)
	{
		this.categorySortVariable = categorySortVariable;
		fireChanged();
	}

	public void setStyleByVariable(ClassificationVariable styleByVariable)
	{
		this.styleByVariable = styleByVariable;
		fireChanged();
	}

	public ChartData getChartData()
	{
		TableModel m = getModel();
		int cat = ChartData.column(m, categoryVariable);
		int[] bars = ChartData.columns(m, barResponseVariable);
		int[] lines = ChartData.columns(m, lineResponseVariable);
		int[] resp = new int[bars.length + lines.length];
		System.arraycopy(bars, 0, resp, 0, bars.length);
		System.arraycopy(lines, 0, resp, bars.length, lines.length);
		if (cat < 0 && categoryVariable == null)
		{
			cat = ChartData.defaultCategory(m);
		}
		if (resp.length == 0 && m != null && ChartData.defaultResponse(m) >= 0)
		{
			// by default the first number column gives the bars and the second the line
			int bar = ChartData.defaultResponse(m);
			int line = com.ralnoro.graphics.util.cell.Util.seekNumberColumn(m, new int[] { bar });
			resp = line >= 0 ? new int[] { bar, line } : new int[] { bar };
		}
		return ChartData.fromTable(m, cat, ChartData.column(m, subgroupVariable), resp);
	}
}
