// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.barchart;

import com.ralnoro.graphics.components.ChartData;
import com.ralnoro.graphics.components.GraphOLAPDataSet;
import com.ralnoro.graphics.components.OLAPSourceModel;
import com.ralnoro.storage.olap.OLAPDataSetInterface;

// Chart data taken from an OLAP data set (cells of the result).
public class BarChartOLAPDataModel extends BarChartDataModel implements OLAPSourceModel
{
	private final GraphOLAPDataSet.Watcher watcher = new GraphOLAPDataSet.Watcher(this::fireChanged);

	public BarChartOLAPDataModel()
	{
	}

	public BarChartOLAPDataModel(OLAPDataSetInterface model)
	{
		setModel(model);
	}

	public GraphOLAPDataSet.Watcher olapWatcher()
	{
		return watcher;
	}

	public ChartData getChartData()
	{
		return GraphOLAPDataSet.chartData(getModel());
	}

	private boolean subgroupEnabled;

	public void setSubgroupEnabled(boolean subgroupEnabled)
	{
		this.subgroupEnabled = subgroupEnabled;
	}
}
