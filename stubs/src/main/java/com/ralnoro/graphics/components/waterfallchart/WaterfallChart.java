// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.waterfallchart;

import java.awt.Graphics2D;

import com.ralnoro.graphics.components.ChartData;
import com.ralnoro.graphics.components.ChartPainter;
import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.GraphModel;

public class WaterfallChart extends Graph
{
	private final GraphModel graphModel = new GraphModel();
	private WaterfallChartDataModel dataModel;

	public WaterfallChart()
	{
	}

	public WaterfallChart(WaterfallChartDataModel dataModel)
	{
		setDataModel(dataModel);
	}

	public GraphModel getGraphModel()
	{
		return graphModel;
	}

	public WaterfallChartDataModel getDataModel()
	{
		return dataModel;
	}

	public void setDataModel(WaterfallChartDataModel dataModel)
	{
		WaterfallChartDataModel old = this.dataModel;
		this.dataModel = dataModel;
		dataModelChanged(old, dataModel);
	}

	protected void paintGraph(Graphics2D g, int w, int h, ChartData d)
	{
		ChartPainter.categories(g, w, h, d, ChartPainter.WATERFALL, this);
	}
}
