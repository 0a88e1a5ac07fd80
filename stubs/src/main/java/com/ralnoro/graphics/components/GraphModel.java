// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

import java.awt.Color;

public class GraphModel
{
	private LineStyle frameLineStyle = new LineStyle();
	private BrushModel brushModel = new BrushModel();
	private DataTipModel dataTipModel = new DataTipModel();
	private boolean antialiasedText;
	private int missingPolicy;
	private int customOptions;
	private boolean missingResponseEnabled;
	private DataElementStyles dataElementStyles = new DataElementStyles();
	private FillStyle backgroundFillStyle = new FillStyle(Color.white);
	private AxisWallModel axisWallModel = new AxisWallModel();
	private LegendModel legendModel = new LegendModel();
	private GraphMatrixAxisModel rowAxisModel = new GraphMatrixAxisModel();
	private GraphMatrixAxisModel columnAxisModel = new GraphMatrixAxisModel();

	// Takes the colours and fills of a shared style (used by Graph.applyGraphStyle).
	public void applyGraphStyle(GraphStyle style)
	{
		dataElementStyles = new DataElementStyles(style.getDataElementStyles());
		backgroundFillStyle = new FillStyle(style.getBackgroundFillStyle().getSolidFillColor());
	}

	public LineStyle getFrameLineStyle()
	{
		return frameLineStyle;
	}

	public BrushModel getBrushModel()
	{
		return brushModel;
	}

	public DataTipModel getDataTipModel()
	{
		return dataTipModel;
	}

	public void setAntialiasedText(boolean antialiasedText)
	{
		this.antialiasedText = antialiasedText;
	}

	public void setMissingPolicy(int missingPolicy)
	{
		this.missingPolicy = missingPolicy;
	}

	public void setCustomOptions(int customOptions)
	{
		this.customOptions = customOptions;
	}

	public void setMissingResponseEnabled(boolean missingResponseEnabled)
	{
		this.missingResponseEnabled = missingResponseEnabled;
	}

	public DataElementStyles getDataElementStyles()
	{
		return dataElementStyles;
	}

	public FillStyle getBackgroundFillStyle()
	{
		return backgroundFillStyle;
	}

	public AxisWallModel getAxisWallModel()
	{
		return axisWallModel;
	}

	public LegendModel getLegendModel()
	{
		return legendModel;
	}

	public GraphMatrixAxisModel getRowAxisModel()
	{
		return rowAxisModel;
	}

	public GraphMatrixAxisModel getColumnAxisModel()
	{
		return columnAxisModel;
	}
}
