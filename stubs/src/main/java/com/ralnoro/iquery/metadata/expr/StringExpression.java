// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.metadata.expr;

import com.ralnoro.iquery.metadata.MetadataException;

public class StringExpression implements ExpressionInterface
{
	private String text;
	private int expressionType;

	public String getText() throws MetadataException
	{
		return text;
	}

	public void setText( String text )
	{
		this.text = text;
	}

	public int getExpressionType()
	{
		return expressionType;
	}

	public void setExpressionType( int expressionType )
	{
		this.expressionType = expressionType;
	}

	public String toString()
	{
		return text;
	}
}
