// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.metadata.business;

import java.util.Locale;

public class Reason
{
	private final String text;

	public Reason( String text )
	{
		this.text = text;
	}

	public String getReasonString( Locale locale )
	{
		return text;
	}
}
