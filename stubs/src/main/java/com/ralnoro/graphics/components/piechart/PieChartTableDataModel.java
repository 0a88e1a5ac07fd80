// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.piechart;

import javax.swing.table.TableModel;

import com.ralnoro.graphics.components.ChartData;
import com.ralnoro.graphics.components.TableSource;
import com.ralnoro.graphics.components.TableSourceModel;

// Chart data taken from the columns of a table (sums per category).
public class PieChartTableDataModel extends PieChartDataModel
	implements TableSourceModel.Responses, TableSourceModel.CategorySorting
{
	private final TableSource source = new TableSource(this::fireChanged);

	public PieChartTableDataModel()
	{
	}

	public PieChartTableDataModel(TableModel model)
	{
		setModel(model);
	}

	public TableSource tableSource()
	{
		return source;
	}

	public ChartData getChartData()
	{
		return source.categoryChartData();
	}
}
