// Stand-in support, not a framework class: the members the *OLAPDataModel stand-ins share, as default methods
// for the same reason as in TableSourceModel (each must extend its own chart's data model).
package com.ralnoro.graphics.components;

import com.ralnoro.storage.olap.OLAPDataSetInterface;

public interface OLAPSourceModel
{
	GraphOLAPDataSet.Watcher olapWatcher();

	default OLAPDataSetInterface getModel()
	{
		return olapWatcher().getModel();
	}

	default void setModel(OLAPDataSetInterface model)
	{
		olapWatcher().changeModel(model);
	}
}
