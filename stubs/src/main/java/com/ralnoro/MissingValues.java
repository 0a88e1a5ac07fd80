// Stand-in for the framework class of this name: only the members the program calls.
// A missing value: the text that stood for it (for example "." or "").
package com.ralnoro;

public class MissingValues
{
	private final String text;

	private MissingValues( String text )
	{
		this.text = text;
	}

	public static MissingValues get( String text )
	{
		return new MissingValues( text );
	}

	public String toString()
	{
		return text;
	}
}
