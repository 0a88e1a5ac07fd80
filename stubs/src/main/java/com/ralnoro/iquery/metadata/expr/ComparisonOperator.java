// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.metadata.expr;

public class ComparisonOperator
{
	public static final ComparisonOperator COMPARE_EQ = new ComparisonOperator( "=" );
	public static final ComparisonOperator COMPARE_NEQ = new ComparisonOperator( "<>" );
	public static final ComparisonOperator COMPARE_LT = new ComparisonOperator( "<" );
	public static final ComparisonOperator COMPARE_GT = new ComparisonOperator( ">" );
	public static final ComparisonOperator COMPARE_LE = new ComparisonOperator( "<=" );
	public static final ComparisonOperator COMPARE_GE = new ComparisonOperator( ">=" );

	private final String symbol;

	private ComparisonOperator( String symbol )
	{
		this.symbol = symbol;
	}

	public String toString()
	{
		return symbol;
	}
}
