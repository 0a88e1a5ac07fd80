// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.linechart;

import java.awt.Graphics2D;

import com.ralnoro.graphics.components.ChartData;
import com.ralnoro.graphics.components.ChartPainter;
import com.ralnoro.graphics.components.Graph;

public class LineChart extends Graph
{
	private final LineChartModel graphModel = new LineChartModel();
	private LineChartDataModel dataModel;

	public LineChart()
	{
	}

	public LineChart(LineChartDataModel dataModel)
	{
		setDataModel(dataModel);
	}

	public LineChartModel getGraphModel()
	{
		return graphModel;
	}

	public LineChartDataModel getDataModel()
	{
		return dataModel;
	}

	public void setDataModel(LineChartDataModel dataModel)
	{
		LineChartDataModel old = this.dataModel;
		this.dataModel = dataModel;
		dataModelChanged(old, dataModel);
	}

	protected void paintGraph(Graphics2D g, int w, int h, ChartData d)
	{
		ChartPainter.categories(g, w, h, d, ChartPainter.LINE, this);
	}
}
