// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.actionprovider;

public class Area
{
	private String areaType;

	public Area(String areaType)
	{
		this.areaType = areaType;
	}

	public String getAreaType()
	{
		return areaType;
	}
}
