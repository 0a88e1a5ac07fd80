// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.graphics.html;

import com.ralnoro.servlet.tbeans.BaseActionCompositeTransformation;
import com.ralnoro.storage.olap.OLAPDataSetInterface;

public class MapComposite extends BaseActionCompositeTransformation
{
	private OLAPDataSetInterface model;

	public MapComposite()
	{
		setComponent("OLAPGRAPH_CHART", new MapComponent());
	}

	public void setModel(OLAPDataSetInterface model)
	{
		this.model = model;
		((MapComponent)getComponent("OLAPGRAPH_CHART")).model = model;
	}
}
