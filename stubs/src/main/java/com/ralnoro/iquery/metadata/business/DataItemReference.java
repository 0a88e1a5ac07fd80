// Stand-in for the framework class of this name: only the members the program calls.
// A query's reference to a data item of the information map; reads through to the base item.
package com.ralnoro.iquery.metadata.business;

public class DataItemReference extends DataItem
{
	private final DataItem base;

	public DataItemReference( DataItem base, String id )
	{
		this.base = base;
		this.id = id;
		this.label = base.getLabel();
		this.description = base.getDescription();
		this.expression = base.getExpression();
		this.expressionType = base.getExpressionType();
		this.structure = base.getStructure();
		this.usage = base.getUsage();
		this.sortDirection = base.getSortDirection();
		this.aggregationType = base.getAggregationType();
		this.format = base.getFormat();
		this.formattingForced = base.isFormattingForced();
		this.intraModelID = base.getIntraModelID();
		this.supported.addAll( base.supported );
	}

	public DataItem getBaseDataItem()
	{
		return base;
	}
}
