// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.InvalidIDException;

public class BusinessItem
{
	protected String id;
	protected String label;
	protected String description;

	public String getID() throws InvalidIDException
	{
		return id;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel( String label )
	{
		this.label = label;
	}

	public String getDescription()
	{
		return description;
	}

	public String toString()
	{
		return label;
	}
}
