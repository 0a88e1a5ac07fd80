// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.metadata.serverprop;

public class ServerAttribute
{
	public static final ServerAttribute CAPTION_LABEL_MAX_LENGTH = new ServerAttribute( "256" );

	private final String value;

	private ServerAttribute( String value )
	{
		this.value = value;
	}

	String getValue()
	{
		return value;
	}
}
