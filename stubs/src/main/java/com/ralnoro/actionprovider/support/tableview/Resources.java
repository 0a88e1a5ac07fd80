// Stand-in texts of the framework's bundle for this package.
package com.ralnoro.actionprovider.support.tableview;

import java.util.ListResourceBundle;

public class Resources extends ListResourceBundle
{
	protected Object[][] getContents()
	{
		return new Object[][] {{"BaseTableViewSupport.columnFormatLabel.txt", "Column {0}"}};
	}
}
