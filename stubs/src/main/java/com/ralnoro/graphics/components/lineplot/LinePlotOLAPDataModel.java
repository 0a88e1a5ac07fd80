// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.lineplot;

import com.ralnoro.graphics.components.ChartData;
import com.ralnoro.graphics.components.GraphOLAPDataSet;
import com.ralnoro.graphics.components.OLAPSourceModel;
import com.ralnoro.storage.olap.OLAPDataSetInterface;

// Chart data taken from an OLAP data set (cells of the result), as x/y points.
public class LinePlotOLAPDataModel extends LinePlotDataModel implements OLAPSourceModel
{
	private final GraphOLAPDataSet.Watcher watcher = new GraphOLAPDataSet.Watcher(this::fireChanged);

	public LinePlotOLAPDataModel()
	{
	}

	public LinePlotOLAPDataModel(OLAPDataSetInterface model)
	{
		setModel(model);
	}

	public GraphOLAPDataSet.Watcher olapWatcher()
	{
		return watcher;
	}

	public ChartData getChartData()
	{
		return ChartData.pointsFromCategories(GraphOLAPDataSet.chartData(getModel()));
	}

	private boolean pairingEnabled;

	public void setPairingEnabled(boolean pairingEnabled)
	{
		this.pairingEnabled = pairingEnabled;
	}
}
