// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.tableview.html;

import com.ralnoro.servlet.tbeans.BaseActionCompositeTransformation;
import com.ralnoro.servlet.tbeans.navigationbar.BaseNavigationBar;

import javax.swing.table.TableModel;

public class TableViewComposite extends BaseActionCompositeTransformation
{
	public TableViewComposite(TableModel model)
	{
		TableView table = new TableView();
		table.setModel(model);
		setComponent("TABLEVIEW_TABLEDATA", table);
		setComponent("TABLEVIEW_COLUMN_NAVIGATIONBAR", new BaseNavigationBar(table));
	}

	public void setModel(TableModel model)
	{
		((TableView)getComponent("TABLEVIEW_TABLEDATA")).setModel(model);
	}
}
