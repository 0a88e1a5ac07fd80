// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.models;

import com.ralnoro.report.models.data.DataElement;

public class LinkedContainer extends Container
{
	private DataElement data;

	public void setData(DataElement data)
	{
		this.data = data;
	}
}
