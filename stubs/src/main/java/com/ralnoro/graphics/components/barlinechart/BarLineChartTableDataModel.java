// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.barlinechart;

import javax.swing.table.TableModel;

import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.ChartData;
import com.ralnoro.graphics.components.TableSource;
import com.ralnoro.graphics.components.TableSourceModel;

// Chart data taken from the columns of a table (sums per category).
public class BarLineChartTableDataModel extends BarLineChartDataModel
	implements TableSourceModel.CategorySorting, TableSourceModel.StyleBy
{
	private final TableSource source = new TableSource(this::fireChanged);
	private AnalysisVariable barResponseVariable;
	private AnalysisVariable lineResponseVariable;

	public BarLineChartTableDataModel()
	{
	}

	public BarLineChartTableDataModel(TableModel model)
	{
		setModel(model);
	}

	public TableSource tableSource()
	{
		return source;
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

	public ChartData getChartData()
	{
		TableModel m = getModel();
		int[] bars = ChartData.columns(m, barResponseVariable);
		int[] lines = ChartData.columns(m, lineResponseVariable);
		int[] resp = new int[bars.length + lines.length];
		System.arraycopy(bars, 0, resp, 0, bars.length);
		System.arraycopy(lines, 0, resp, bars.length, lines.length);
		if (resp.length == 0 && m != null && ChartData.defaultResponse(m) >= 0)
		{
			// by default the first number column gives the bars and the second the line
			int bar = ChartData.defaultResponse(m);
			int line = com.ralnoro.graphics.util.cell.Util.seekNumberColumn(m, new int[] { bar });
			resp = line >= 0 ? new int[] { bar, line } : new int[] { bar };
		}
		return source.categoryChartData(resp);
	}
}
