// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.navigationbar;

import com.ralnoro.servlet.tbeans.BaseTransformation;
import com.ralnoro.servlet.tbeans.tableview.AbstractBaseTableView;

import java.io.IOException;
import java.io.PrintWriter;

public class BaseNavigationBar extends BaseTransformation
{
	private final AbstractBaseTableView table;

	public BaseNavigationBar(AbstractBaseTableView table)
	{
		this.table = table;
	}

	public void write(PrintWriter out) throws IOException
	{
		if (isVisible() && table.getColumnPageSize() > 0)
		{
			out.print("<span id=\"" + escape(getId()) + "\"" + classAttribute(getStyleInfo()) + ">" + (table.getStartColumn() + 1) + "+</span>");
		}
	}
}
