// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.olaptableview.html;

import com.ralnoro.servlet.tbeans.BaseActionCompositeTransformation;
import com.ralnoro.servlet.tbeans.navigationbar.BaseNavigationBar;
import com.ralnoro.storage.olap.OLAPDataSetInterface;

public class OLAPTableViewComposite extends BaseActionCompositeTransformation
{
	public OLAPTableViewComposite()
	{
		OLAPTableView table = new OLAPTableView();
		setComponent("OLAPTABLEVIEW_DRILLSTATE", new OLAPDrillState());
		setComponent("OLAPTABLEVIEW_TABLEDATA", table);
		setComponent("OLAPTABLEVIEW_COLUMN_NAVIGATIONBAR", new BaseNavigationBar(table));
	}

	/* The table's header actions come from the composite's action provider. */
	public void setActionProvider(com.ralnoro.actionprovider.HttpActionProvider actionProvider)
	{
		super.setActionProvider(actionProvider);
		((OLAPTableView)getComponent("OLAPTABLEVIEW_TABLEDATA")).setActionProvider(actionProvider);
	}

	public OLAPDataSetInterface getModel()
	{
		return ((OLAPTableView)getComponent("OLAPTABLEVIEW_TABLEDATA")).getModel();
	}

	public void setModel(OLAPDataSetInterface model)
	{
		((OLAPTableView)getComponent("OLAPTABLEVIEW_TABLEDATA")).setModel(model);
		if (getComponent("OLAPTABLEVIEW_DRILLSTATE") != null)
		{
			((OLAPDrillState)getComponent("OLAPTABLEVIEW_DRILLSTATE")).setModel(model);
		}
	}
}
