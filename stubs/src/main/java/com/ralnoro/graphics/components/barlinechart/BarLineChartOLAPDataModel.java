// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.barlinechart;

import com.ralnoro.graphics.components.ChartData;
import com.ralnoro.graphics.components.GraphOLAPDataSet;
import com.ralnoro.storage.olap.OLAPDataSetInterface;

// Chart data taken from an OLAP data set (cells of the result).
public class BarLineChartOLAPDataModel extends BarLineChartDataModel
{
	private final GraphOLAPDataSet.Watcher watcher = new GraphOLAPDataSet.Watcher(new Runnable()
	{
		public void run()
		{
			fireChanged();
		}
	});

	public BarLineChartOLAPDataModel()
	{
	}

	public BarLineChartOLAPDataModel(OLAPDataSetInterface model)
	{
		setModel(model);
	}

	public OLAPDataSetInterface getModel()
	{
		return watcher.getModel();
	}

	public void setModel(OLAPDataSetInterface model)
	{
		watcher.setModel(model);
		fireChanged();
	}

	public ChartData getChartData()
	{
		return GraphOLAPDataSet.chartData(getModel());
	}
}
