// Stand-in for the framework class of this name: only the members the program calls.
// (The program only reads its syntax token, e.g. "Sum".)
package com.ralnoro.iquery.metadata.business;

public class AggregationType
{
	public static final AggregationType SUM = new AggregationType( "Sum" );

	private final String token;

	private AggregationType( String token )
	{
		this.token = token;
	}

	public String getSyntaxToken()
	{
		return token;
	}
}
