// Stand-in for the framework class of this name: only the members the program calls.
// A measure: the sum of one numeric column.
package com.ralnoro.iquery.metadata.physical;

public class Measure
{
	private final String label;

	public Measure( String label )
	{
		this.label = label;
	}

	/** The numeric column summed. */
	public String getLabel()
	{
		return label;
	}

	public String getMeasureCaption()
	{
		return label;
	}

	public String getSasFormat()
	{
		return null;
	}

	public String toString()
	{
		return label;
	}
}
