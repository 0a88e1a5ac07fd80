// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.radarchart;

import com.ralnoro.graphics.components.DataModel;

public abstract class RadarChartDataModel extends DataModel
{
}
