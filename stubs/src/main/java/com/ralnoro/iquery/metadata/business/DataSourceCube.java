// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.physical.AccessPathToOlapData;
import com.ralnoro.iquery.metadata.physical.Cube;

public class DataSourceCube
{
	private final AccessPathToOlapData accessPath;
	private final Cube cube;

	public DataSourceCube( AccessPathToOlapData accessPath, Cube cube )
	{
		this.accessPath = accessPath;
		this.cube = cube;
	}

	public AccessPathToOlapData getAccessPath()
	{
		return accessPath;
	}

	public Cube getCube()
	{
		return cube;
	}
}
