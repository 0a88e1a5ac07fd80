// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.barchart;

import java.awt.Graphics2D;

import com.ralnoro.graphics.components.ChartData;
import com.ralnoro.graphics.components.ChartPainter;
import com.ralnoro.graphics.components.Graph;

public class BarChart extends Graph
{
	private final BarChartModel graphModel = new BarChartModel();
	private BarChartDataModel dataModel;

	public BarChart()
	{
	}

	public BarChart(BarChartDataModel dataModel)
	{
		setDataModel(dataModel);
	}

	public BarChartModel getGraphModel()
	{
		return graphModel;
	}

	public BarChartDataModel getDataModel()
	{
		return dataModel;
	}

	public void setDataModel(BarChartDataModel dataModel)
	{
		BarChartDataModel old = this.dataModel;
		this.dataModel = dataModel;
		dataModelChanged(old, dataModel);
	}

	protected void paintGraph(Graphics2D g, int w, int h, ChartData d)
	{
		ChartPainter.categories(g, w, h, d, ChartPainter.BAR, this);
	}
}
