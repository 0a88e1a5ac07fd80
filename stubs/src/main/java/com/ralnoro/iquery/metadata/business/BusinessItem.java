// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.InvalidIDException;
import com.ralnoro.iquery.metadata.expr.StringExpression;

// An item is also an expression of the query (e.g. a measure qualifying a filter or rank step); its text is its label.
public class BusinessItem extends StringExpression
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

	public String getText()
	{
		return label;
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
