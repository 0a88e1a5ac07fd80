// Stand-in support, not a framework class: the graph model members the bar, bar-line and line chart models share.
package com.ralnoro.graphics.components;

public abstract class CategoryGraphModel extends GraphModel
{
	private AxisModel categoryAxisModel = new AxisModel();
	private AxisModel responseAxisModel = new AxisModel();
	private BaselineModel responseAxisBaselineModel = new BaselineModel();
	private BaselineModel response2AxisBaselineModel = new BaselineModel();

	public AxisModel getCategoryAxisModel()
	{
		return categoryAxisModel;
	}

	public AxisModel getResponseAxisModel()
	{
		return responseAxisModel;
	}

	public BaselineModel getResponseAxisBaselineModel()
	{
		return responseAxisBaselineModel;
	}

	public BaselineModel getResponse2AxisBaselineModel()
	{
		return response2AxisBaselineModel;
	}
}
