// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.tilechart;

import javax.swing.table.TableModel;

import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.ChartData;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.TableSource;
import com.ralnoro.graphics.components.TableSourceModel;

// Chart data taken from the columns of a table (sums per category).
public class TileChartTableDataModel extends TileChartDataModel implements TableSourceModel
{
	private final TableSource source = new TableSource(this::fireChanged);
	private ClassificationVariable idVariable;
	private AnalysisVariable sizeVariable;
	private AnalysisVariable colorVariable;

	public TileChartTableDataModel()
	{
	}

	public TileChartTableDataModel(TableModel model)
	{
		setModel(model);
	}

	public TableSource tableSource()
	{
		return source;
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
