// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.graphics;

import com.ralnoro.graphics.components.tilechart.TileChart;
import com.ralnoro.graphics.components.tilechart.TileChartDataModel;

public class BaseTileChart extends BaseGraph
{
	public BaseTileChart()
	{
		super(new TileChart());
	}

	public void setDataModel(TileChartDataModel model)
	{
		((TileChart)getGraph()).setDataModel(model);
	}

	private boolean galleryImageVisible = true;

	public void setGalleryImageVisible(boolean galleryImageVisible)
	{
		this.galleryImageVisible = galleryImageVisible;
	}
}
