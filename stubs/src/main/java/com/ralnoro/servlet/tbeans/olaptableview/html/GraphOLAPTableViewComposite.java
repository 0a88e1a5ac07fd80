// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.olaptableview.html;

import com.ralnoro.servlet.tbeans.BaseActionCompositeTransformation;
import com.ralnoro.servlet.tbeans.navigationbar.BaseNavigationBar;
import com.ralnoro.storage.olap.OLAPDataSetInterface;

public class GraphOLAPTableViewComposite extends BaseActionCompositeTransformation
{
	public GraphOLAPTableViewComposite()
	{
		OLAPTableView table = new OLAPTableView();
		setComponent("GRAPHOLAPTABLEVIEW_DRILLSTATE", new OLAPDrillState());
		setComponent("GRAPHOLAPTABLEVIEW_TABLEDATA", table);
		setComponent("GRAPHOLAPTABLEVIEW_COLUMN_NAVIGATIONBAR", new BaseNavigationBar(table));
	}

	public void getSpectrumValues(OLAPDataSetInterface model, Object range)
	{
		OLAPTableView table = (OLAPTableView)getComponent("GRAPHOLAPTABLEVIEW_TABLEDATA");
		javax.swing.table.TableModel t = table.tableModel();
		double[] s = null;
		for (int r = 0; t != null && r < t.getRowCount(); r++)
		{
			for (int c = 0; c < t.getColumnCount(); c++)
			{
				Object v = t.getValueAt(r, c);
				if (v instanceof Number)
				{
					double d = ((Number)v).doubleValue();
					s = s == null ? new double[] {d, d} : new double[] {Math.min(s[0], d), Math.max(s[1], d)};
				}
			}
		}
		table.setSpectrum(s);
	}

	public void write(java.io.PrintWriter out) throws java.io.IOException
	{
		getSpectrumValues(getModel(), null);
		super.write(out);
	}

	public OLAPDataSetInterface getModel()
	{
		return ((OLAPTableView)getComponent("GRAPHOLAPTABLEVIEW_TABLEDATA")).getModel();
	}

	public void setModel(OLAPDataSetInterface model)
	{
		((OLAPTableView)getComponent("GRAPHOLAPTABLEVIEW_TABLEDATA")).setModel(model);
		if (getComponent("GRAPHOLAPTABLEVIEW_DRILLSTATE") != null)
		{
			((OLAPDrillState)getComponent("GRAPHOLAPTABLEVIEW_DRILLSTATE")).setModel(model);
		}
	}
}
