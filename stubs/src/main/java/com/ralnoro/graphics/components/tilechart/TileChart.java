// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.tilechart;

import java.awt.Graphics2D;

import com.ralnoro.graphics.components.ChartData;
import com.ralnoro.graphics.components.ChartPainter;
import com.ralnoro.graphics.components.Graph;

public class TileChart extends Graph
{
	private final TileChartModel graphModel = new TileChartModel();
	private TileChartDataModel dataModel;

	public TileChart()
	{
	}

	public TileChart(TileChartDataModel dataModel)
	{
		setDataModel(dataModel);
	}

	public TileChartModel getGraphModel()
	{
		return graphModel;
	}

	public TileChartDataModel getDataModel()
	{
		return dataModel;
	}

	public void setDataModel(TileChartDataModel dataModel)
	{
		TileChartDataModel old = this.dataModel;
		this.dataModel = dataModel;
		dataModelChanged(old, dataModel);
	}

	protected void paintGraph(Graphics2D g, int w, int h, ChartData d)
	{
		ChartPainter.tiles(g, w, h, d, getGraphModel().getColorRange());
	}
}
