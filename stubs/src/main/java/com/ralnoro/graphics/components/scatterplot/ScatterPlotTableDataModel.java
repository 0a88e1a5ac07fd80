// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.scatterplot;

import javax.swing.table.TableModel;

import com.ralnoro.graphics.components.ChartData;
import com.ralnoro.graphics.components.TableSource;
import com.ralnoro.graphics.components.TableSourceModel;

// Chart data taken from the columns of a table (points per group).
public class ScatterPlotTableDataModel extends ScatterPlotDataModel implements TableSourceModel.Points
{
	private final TableSource source = new TableSource(this::fireChanged);

	public ScatterPlotTableDataModel()
	{
	}

	public ScatterPlotTableDataModel(TableModel model)
	{
		setModel(model);
	}

	public TableSource tableSource()
	{
		return source;
	}

	public ChartData getChartData()
	{
		return source.pointChartData();
	}
}
