// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.barlinechart;

import com.ralnoro.graphics.components.DataModel;

public abstract class BarLineChartDataModel extends DataModel
{
}
