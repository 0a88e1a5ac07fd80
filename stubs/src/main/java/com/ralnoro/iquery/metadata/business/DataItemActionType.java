// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.metadata.business;

public class DataItemActionType
{
	public static final DataItemActionType USAGE_AGGREGATE = new DataItemActionType( "aggregate" );
	public static final DataItemActionType USAGE_CATEGORY = new DataItemActionType( "category" );
	public static final DataItemActionType USAGE_DETAIL = new DataItemActionType( "detail" );
	public static final DataItemActionType SORT_ASCENDING = new DataItemActionType( "ascending" );
	public static final DataItemActionType SORT_DESCENDING = new DataItemActionType( "descending" );
	public static final DataItemActionType SORT_HIERARCHICAL_ASCENDING = new DataItemActionType( "hierarchicalAscending" );
	public static final DataItemActionType SORT_HIERARCHICAL_DESCENDING = new DataItemActionType( "hierarchicalDescending" );
	public static final DataItemActionType SORT_NONE = new DataItemActionType( "none" );
	public static final DataItemActionType STEP_DATABASED_FILTER = new DataItemActionType( "databasedFilter" );
	public static final DataItemActionType STEP_RANK = new DataItemActionType( "rank" );

	private final String name;

	private DataItemActionType( String name )
	{
		this.name = name;
	}

	public String toString()
	{
		return name;
	}
}
