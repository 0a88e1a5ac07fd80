// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.metadata.business;

public class BusinessQueryActionType
{
	public static final BusinessQueryActionType FILTER_ITEM = new BusinessQueryActionType( "filterItem" );
	public static final BusinessQueryActionType PROPERTY_EXCLUDE_EMPTY_DATA = new BusinessQueryActionType( "excludeEmptyData" );
	public static final BusinessQueryActionType SORT_CRITERIA = new BusinessQueryActionType( "sortCriteria" );
	public static final BusinessQueryActionType SORT_NONE = new BusinessQueryActionType( "sortNone" );
	public static final BusinessQueryActionType SORT_ORDER_PRECEDENCE = new BusinessQueryActionType( "sortOrderPrecedence" );
	public static final BusinessQueryActionType TOTAL = new BusinessQueryActionType( "total" );

	private final String name;

	private BusinessQueryActionType( String name )
	{
		this.name = name;
	}

	public String toString()
	{
		return name;
	}
}
