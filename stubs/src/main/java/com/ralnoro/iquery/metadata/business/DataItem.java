// Stand-in for the framework class of this name: only the members the program calls.
// A data item: a column (relational), a hierarchy or a measure (OLAP), with its usage and drill/filter steps.
package com.ralnoro.iquery.metadata.business;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.ralnoro.iquery.metadata.InvalidIDException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.step.StepInterface;
import com.ralnoro.iquery.metadata.physical.Hierarchy;
import com.ralnoro.iquery.metadata.physical.Measure;

public class DataItem extends BusinessItem
{
	protected Object expression;
	protected int expressionType = 1;
	protected StructureOfDataItem structure = StructureOfDataItem.STRUCTURE_COLUMN;
	protected DataItemActionType usage = DataItemActionType.USAGE_CATEGORY;
	protected DataItemActionType sortDirection = DataItemActionType.SORT_NONE;
	protected AggregationType aggregationType;
	protected String format;
	protected boolean formattingForced;
	protected String intraModelID;
	protected String resultSetID;
	protected boolean readOnly;
	protected boolean calculated;
	protected List steps = new ArrayList();
	protected Set supported = new HashSet();

	public void setID( String id )
	{
		this.id = id;
	}

	public void setDescription( String description )
	{
		this.description = description;
	}

	/** The physical item: a Hierarchy, a Measure, or an expression (relational: StringExpression naming the column). */
	public Object getExpression()
	{
		return expression;
	}

	public void setExpression( Object expression )
	{
		this.expression = expression;
		if ( expression instanceof Hierarchy )
		{
			structure = StructureOfDataItem.STRUCTURE_HIERARCHY;
			usage = DataItemActionType.USAGE_CATEGORY;
			expressionType = 1;
		}
		else if ( expression instanceof Measure )
		{
			structure = StructureOfDataItem.STRUCTURE_MEASURE;
			usage = DataItemActionType.USAGE_AGGREGATE;
			aggregationType = AggregationType.SUM;
			expressionType = 2;
		}
	}

	public int getExpressionType()
	{
		return expressionType;
	}

	public void setExpressionType( int expressionType )
	{
		this.expressionType = expressionType;
	}

	public StructureOfDataItem getStructure()
	{
		return structure;
	}

	public void setStructure( StructureOfDataItem structure )
	{
		this.structure = structure;
	}

	public DataItemActionType getUsage()
	{
		return usage;
	}

	public void setUsage( DataItemActionType usage ) throws MetadataException
	{
		this.usage = usage;
	}

	public DataItemActionType getSortDirection()
	{
		return sortDirection;
	}

	public void setSortDirection( DataItemActionType sortDirection )
	{
		this.sortDirection = sortDirection;
	}

	public AggregationType getAggregationType()
	{
		return aggregationType;
	}

	public void setAggregationType( AggregationType aggregationType )
	{
		this.aggregationType = aggregationType;
	}

	public String getFormat()
	{
		return format;
	}

	public void setFormat( String format )
	{
		this.format = format;
	}

	public boolean isFormattingForced()
	{
		return formattingForced;
	}

	public void setFormattingForced( boolean formattingForced ) throws MetadataException
	{
		this.formattingForced = formattingForced;
	}

	public String getIntraModelID()
	{
		return intraModelID;
	}

	public void setIntraModelID( String intraModelID ) throws InvalidIDException
	{
		this.intraModelID = intraModelID;
	}

	public String getResultSetID()
	{
		return resultSetID != null ? resultSetID : id;
	}

	public void setResultSetID( String resultSetID )
	{
		this.resultSetID = resultSetID;
	}

	public boolean isReadOnly()
	{
		return readOnly;
	}

	public boolean isCalculatedItem()
	{
		return calculated;
	}

	public boolean isUsableInQuery()
	{
		return true;
	}

	public boolean isActionSupported( DataItemActionType action )
	{
		return supported.contains( action ) || action == usage;
	}

	public void setActionSupported( DataItemActionType action, boolean on )
	{
		if ( on ) supported.add( action );
		else supported.remove( action );
	}

	/** Drill and filter steps (DataItemNavigationFilter, DataItemMemberFilter, ...) in order. */
	public List getSteps()
	{
		return steps;
	}

	public void setSteps( List steps )
	{
		this.steps = steps != null ? new ArrayList( steps ) : new ArrayList();
	}

	public void addStep( StepInterface step ) throws MetadataException
	{
		steps.add( step );
	}
}
