// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.olapgraphics.html;

import com.ralnoro.servlet.tbeans.graphics.BaseTileChart;

public class OLAPTileChart extends BaseTileChart
{
}
