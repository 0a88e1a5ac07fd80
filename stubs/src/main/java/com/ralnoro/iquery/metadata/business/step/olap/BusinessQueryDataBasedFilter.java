// Stand-in for the framework class of this name: only the members the program calls.
// A data-based filter step: qualifiers (member expressions), operator, value.
package com.ralnoro.iquery.metadata.business.step.olap;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.iquery.metadata.business.step.StepInterface;
import com.ralnoro.iquery.metadata.expr.ComparisonOperator;
import com.ralnoro.iquery.metadata.expr.StringExpression;

public class BusinessQueryDataBasedFilter implements StepInterface
{
	private final List left;
	private final ComparisonOperator operator;
	private final List right = new ArrayList();

	public BusinessQueryDataBasedFilter( List qualifiers, ComparisonOperator operator, String value )
	{
		this.left = qualifiers;
		this.operator = operator;
		StringExpression expression = new StringExpression();
		expression.setText( value );
		right.add( expression );
	}

	public List getLeftExpression()
	{
		return left;
	}

	public ComparisonOperator getOperator()
	{
		return operator;
	}

	public List getRightExpression()
	{
		return right;
	}
}
