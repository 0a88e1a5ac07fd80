// Stand-in texts of the framework's bundle for this package.
package com.ralnoro.actionprovider.strategies.olap;

import java.util.ListResourceBundle;

public class Resources extends ListResourceBundle
{
	protected Object[][] getContents()
	{
		return new Object[][] {{"OLAPStrategy.drillDown.txt", "Drill down"}};
	}
}
