// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.piechart;

import java.awt.Graphics2D;

import com.ralnoro.graphics.components.ChartData;
import com.ralnoro.graphics.components.ChartPainter;
import com.ralnoro.graphics.components.Graph;

public class PieChart extends Graph
{
	private final PieChartModel graphModel = new PieChartModel();
	private PieChartDataModel dataModel;

	public PieChart()
	{
	}

	public PieChart(PieChartDataModel dataModel)
	{
		setDataModel(dataModel);
	}

	public PieChartModel getGraphModel()
	{
		return graphModel;
	}

	public PieChartDataModel getDataModel()
	{
		return dataModel;
	}

	public void setDataModel(PieChartDataModel dataModel)
	{
		PieChartDataModel old = this.dataModel;
		this.dataModel = dataModel;
		dataModelChanged(old, dataModel);
	}

	protected void paintGraph(Graphics2D g, int w, int h, ChartData d)
	{
		ChartPainter.pie(g, w, h, d, getGraphModel().getStartAngle(), this);
	}
}
