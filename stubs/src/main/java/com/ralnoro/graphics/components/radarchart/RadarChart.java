// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.radarchart;

import java.awt.Graphics2D;

import com.ralnoro.graphics.components.ChartData;
import com.ralnoro.graphics.components.ChartPainter;
import com.ralnoro.graphics.components.Graph;

public class RadarChart extends Graph
{
	private final RadarChartModel graphModel = new RadarChartModel();
	private RadarChartDataModel dataModel;

	public RadarChart()
	{
	}

	public RadarChart(RadarChartDataModel dataModel)
	{
		setDataModel(dataModel);
	}

	public RadarChartModel getGraphModel()
	{
		return graphModel;
	}

	public RadarChartDataModel getDataModel()
	{
		return dataModel;
	}

	public void setDataModel(RadarChartDataModel dataModel)
	{
		RadarChartDataModel old = this.dataModel;
		this.dataModel = dataModel;
		dataModelChanged(old, dataModel);
	}

	protected void paintGraph(Graphics2D g, int w, int h, ChartData d)
	{
		ChartPainter.radar(g, w, h, d, this);
	}
}
