// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.graphics.html;

import com.ralnoro.servlet.tbeans.graphics.BaseScatterPlot;

public class ScatterPlot extends BaseScatterPlot
{
}
