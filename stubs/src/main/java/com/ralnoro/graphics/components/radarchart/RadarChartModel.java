// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.radarchart;

import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.LegendModel;

public class RadarChartModel extends GraphModel
{
	private AxisModel axisModel = new AxisModel();
	private LegendModel colorLegendModel = new LegendModel();
	private int radarType;

	public AxisModel getAxisModel()
	{
		return axisModel;
	}

	public LegendModel getColorLegendModel()
	{
		return colorLegendModel;
	}

	public void setRadarType(int radarType)
	{
		this.radarType = radarType;
	}

	private double startAngle;

	public void setStartAngle(double startAngle)
	{
		this.startAngle = startAngle;
	}
}
