// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.metadata.business;

public class StructureOfDataItem
{
	public static final StructureOfDataItem STRUCTURE_COLUMN = new StructureOfDataItem( "column" );
	public static final StructureOfDataItem STRUCTURE_DIMENSION = new StructureOfDataItem( "dimension" );
	public static final StructureOfDataItem STRUCTURE_HIERARCHY = new StructureOfDataItem( "hierarchy" );
	public static final StructureOfDataItem STRUCTURE_LEVEL = new StructureOfDataItem( "level" );
	public static final StructureOfDataItem STRUCTURE_MEASURE = new StructureOfDataItem( "measure" );

	private final String name;

	private StructureOfDataItem( String name )
	{
		this.name = name;
	}

	public String toString()
	{
		return name;
	}
}
