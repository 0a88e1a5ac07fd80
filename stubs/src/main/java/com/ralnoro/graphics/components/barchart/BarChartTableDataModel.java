// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.barchart;

import javax.swing.table.TableModel;

import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.ChartData;
import com.ralnoro.graphics.components.TableSource;
import com.ralnoro.graphics.components.TableSourceModel;

// Chart data taken from the columns of a table (sums per category).
public class BarChartTableDataModel extends BarChartDataModel
	implements TableSourceModel.Responses, TableSourceModel.CategorySorting, TableSourceModel.StyleBy
{
	private final TableSource source = new TableSource(this::fireChanged);
	private AnalysisVariable response2Variable;

	public BarChartTableDataModel()
	{
	}

	public BarChartTableDataModel(TableModel model)
	{
		setModel(model);
	}

	public TableSource tableSource()
	{
		return source;
	}

	public AnalysisVariable getResponse2Variable()
	{
		return response2Variable;
	}

	public void setResponse2Variable(AnalysisVariable response2Variable)
	{
		this.response2Variable = response2Variable;
		fireChanged();
	}

	public ChartData getChartData()
	{
		return source.categoryChartData();
	}
}
