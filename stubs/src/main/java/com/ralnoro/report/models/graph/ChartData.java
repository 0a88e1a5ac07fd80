// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models.graph;

import com.ralnoro.report.models.ReportElement;
import com.ralnoro.report.models.data.DataElement;

public class ChartData extends ReportElement
{
	private DataElement data;
	private RoleList roleList = adopt(new RoleList());

	public DataElement getData()
	{
		return data;
	}

	public void setData(DataElement data)
	{
		this.data = data;
	}

	public RoleList getRoleList()
	{
		return roleList;
	}

	public String getDataName()
	{
		return data == null ? null : data.getName();
	}
}
