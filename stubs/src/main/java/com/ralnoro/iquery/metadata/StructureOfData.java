// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.metadata;

public class StructureOfData
{
	private final boolean olap;

	public StructureOfData( boolean olap )
	{
		this.olap = olap;
	}

	public boolean isOLAP()
	{
		return olap;
	}

	public boolean isRelational()
	{
		return !olap;
	}

	public String toString()
	{
		return olap ? "OLAP" : "Relational";
	}
}
