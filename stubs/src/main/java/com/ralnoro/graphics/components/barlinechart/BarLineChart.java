// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.barlinechart;

import java.awt.Graphics2D;

import com.ralnoro.graphics.components.ChartData;
import com.ralnoro.graphics.components.ChartPainter;
import com.ralnoro.graphics.components.Graph;

public class BarLineChart extends Graph
{
	private final BarLineChartModel graphModel = new BarLineChartModel();
	private BarLineChartDataModel dataModel;

	public BarLineChart()
	{
	}

	public BarLineChart(BarLineChartDataModel dataModel)
	{
		setDataModel(dataModel);
	}

	public BarLineChartModel getGraphModel()
	{
		return graphModel;
	}

	public BarLineChartDataModel getDataModel()
	{
		return dataModel;
	}

	public void setDataModel(BarLineChartDataModel dataModel)
	{
		BarLineChartDataModel old = this.dataModel;
		this.dataModel = dataModel;
		dataModelChanged(old, dataModel);
	}

	protected void paintGraph(Graphics2D g, int w, int h, ChartData d)
	{
		ChartPainter.categories(g, w, h, d, ChartPainter.BAR_LINE, this);
	}
}
