// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components.lineplot;

import com.ralnoro.graphics.components.DataModel;

public abstract class LinePlotDataModel extends DataModel
{
}
