// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.lineplot;

import java.awt.Graphics2D;

import com.ralnoro.graphics.components.ChartData;
import com.ralnoro.graphics.components.ChartPainter;
import com.ralnoro.graphics.components.Graph;

public class LinePlot extends Graph
{
	private final LinePlotModel graphModel = new LinePlotModel();
	private LinePlotDataModel dataModel;

	public LinePlot()
	{
	}

	public LinePlot(LinePlotDataModel dataModel)
	{
		setDataModel(dataModel);
	}

	public LinePlotModel getGraphModel()
	{
		return graphModel;
	}

	public LinePlotDataModel getDataModel()
	{
		return dataModel;
	}

	public void setDataModel(LinePlotDataModel dataModel)
	{
		LinePlotDataModel old = this.dataModel;
		this.dataModel = dataModel;
		dataModelChanged(old, dataModel);
	}

	protected void paintGraph(Graphics2D g, int w, int h, ChartData d)
	{
		ChartPainter.points(g, w, h, d, true, this);
	}
}
