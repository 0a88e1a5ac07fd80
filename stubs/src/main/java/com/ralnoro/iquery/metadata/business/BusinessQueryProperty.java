// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.metadata.business;

public class BusinessQueryProperty
{
	public static final BusinessQueryProperty EXCLUDE_EMPTY_DATA = new BusinessQueryProperty( "excludeEmptyData" );
	public static final BusinessQueryProperty RETURN_DISTINCT_VALUES = new BusinessQueryProperty( "returnDistinctValues" );

	private final String name;

	private BusinessQueryProperty( String name )
	{
		this.name = name;
	}

	public String toString()
	{
		return name;
	}
}
