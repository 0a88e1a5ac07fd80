// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.lineplot;

import javax.swing.table.TableModel;

import com.ralnoro.graphics.components.ChartData;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.TableSource;
import com.ralnoro.graphics.components.TableSourceModel;

// Chart data taken from the columns of a table (points per group).
public class LinePlotTableDataModel extends LinePlotDataModel implements TableSourceModel.Points
{
	private final TableSource source = new TableSource(this::fireChanged);
	private ClassificationVariable sortVariable;

	public LinePlotTableDataModel()
	{
	}

	public LinePlotTableDataModel(TableModel model)
	{
		setModel(model);
	}

	public TableSource tableSource()
	{
		return source;
	}

	public void setSortVariable(ClassificationVariable sortVariable)
	{
		this.sortVariable = sortVariable;
		fireChanged();
	}

	public ChartData getChartData()
	{
		return source.pointChartData();
	}
}
