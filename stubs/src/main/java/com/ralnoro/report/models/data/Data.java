// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.data;

import com.ralnoro.report.models.ReportElement;
import java.util.List;

public class Data extends ReportElement
{
	private List iQDataList = newList();
	private int refreshPolicy;

	public void setRefreshPolicy(int refreshPolicy)
	{
		this.refreshPolicy = refreshPolicy;
	}

	public List getIQDataList()
	{
		return iQDataList;
	}
}
