// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.scatterplot;

import java.awt.Graphics2D;

import com.ralnoro.graphics.components.ChartData;
import com.ralnoro.graphics.components.ChartPainter;
import com.ralnoro.graphics.components.Graph;

public class ScatterPlot extends Graph
{
	private final ScatterPlotModel graphModel = new ScatterPlotModel();
	private ScatterPlotDataModel dataModel;

	public ScatterPlot()
	{
	}

	public ScatterPlot(ScatterPlotDataModel dataModel)
	{
		setDataModel(dataModel);
	}

	public ScatterPlotModel getGraphModel()
	{
		return graphModel;
	}

	public ScatterPlotDataModel getDataModel()
	{
		return dataModel;
	}

	public void setDataModel(ScatterPlotDataModel dataModel)
	{
		ScatterPlotDataModel old = this.dataModel;
		this.dataModel = dataModel;
		dataModelChanged(old, dataModel);
	}

	protected void paintGraph(Graphics2D g, int w, int h, ChartData d)
	{
		ChartPainter.points(g, w, h, d, false, this);
	}
}
