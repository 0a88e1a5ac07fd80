// Stand-in support, not a framework class: what every *TableDataModel stand-in keeps, namely the table it reads,
// the listener that tells the model when the table changes, and the variables of the roles several charts share.
package com.ralnoro.graphics.components;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public final class TableSource
{
	private final Runnable changed;
	TableModel model;
	boolean statisticEnabled;
	ClassificationVariable categoryVariable;
	ClassificationVariable subgroupVariable;
	ClassificationVariable columnVariable;
	ClassificationVariable rowVariable;
	AnalysisVariable responseVariable;
	AnalysisVariable categorySortVariable;
	ClassificationVariable styleByVariable;
	PlotVariable xVariable;
	PlotVariable yVariable;
	PlotVariable y2Variable;
	ClassificationVariable groupVariable;
	private final TableModelListener tableListener = new TableModelListener()
	{
		public void tableChanged(TableModelEvent e)
		{
			changed();
		}
	};

	// changed: what the owning data model does when its table or a variable changes (fires its change event)
	public TableSource(Runnable changed)
	{
		this.changed = changed;
	}

	void changed()
	{
		changed.run();
	}

	void setModel(TableModel model)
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
		changed();
	}

	// Sums per category (and subgroup) of the response columns; with none chosen, of the first number column.
	public ChartData categoryChartData()
	{
		int[] resp = ChartData.columns(model, responseVariable);
		if (resp.length == 0 && model != null && ChartData.defaultResponse(model) >= 0)
		{
			resp = new int[] { ChartData.defaultResponse(model) };
		}
		return categoryChartData(resp);
	}

	// Sums per category (and subgroup) of the given columns; with no category chosen, per the first text column.
	public ChartData categoryChartData(int[] resp)
	{
		int cat = ChartData.column(model, categoryVariable);
		if (cat < 0 && categoryVariable == null)
		{
			cat = ChartData.defaultCategory(model);
		}
		return ChartData.fromTable(model, cat, ChartData.column(model, subgroupVariable), resp);
	}

	// Points (x, y) per group; with no y chosen, y is the first number column and x (unless chosen) another one.
	public ChartData pointChartData()
	{
		int y = ChartData.column(model, yVariable);
		int x = ChartData.column(model, xVariable);
		if (y < 0 && model != null)
		{
			y = ChartData.defaultResponse(model);
			x = xVariable == null ? com.ralnoro.graphics.util.cell.Util.seekNumberColumn(model, new int[] { y }) : x;
		}
		return ChartData.pointsFromTable(model, x, y, ChartData.column(model, groupVariable));
	}
}
