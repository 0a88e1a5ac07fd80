// Stand-in for the framework class of this name: only the members the program calls.
// A query over an information map: a model of its own (the references it uses, base = the map) and the query state. Saved as XML (write / DataSelectionFactory.readDataSelection).
package com.ralnoro.iquery.metadata.business;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.StructureOfData;
import com.ralnoro.iquery.metadata.business.step.olap.BusinessQueryDataBasedFilter;
import com.ralnoro.iquery.metadata.business.step.olap.BusinessQueryRankFilter;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemMemberFilter;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemNavigationFilter;
import com.ralnoro.iquery.metadata.impl.DOMUtilities;

public class DataSelection extends BusinessModel implements BusinessQuery
{
	protected final Map resultItems = new LinkedHashMap();
	protected Map steps = new HashMap();
	protected Map sortDirections = new HashMap();
	protected Map sortCriteria = new HashMap();
	protected Map totalTypes = new HashMap();
	protected Map properties = new HashMap();
	protected List filters = new ArrayList();
	protected List sortOrderPrecedence = new ArrayList();
	protected final List children = new ArrayList();
	protected BusinessQuery parentQuery;

	public DataSelection( BusinessModel base )
	{
		super( base );
	}

	public BusinessModel getBusinessModel()
	{
		return this;
	}

	public String getID()
	{
		return id != null ? id : getBaseModel().getID();
	}

	public StructureOfData getInputStructure()
	{
		return getStructure();
	}

	/** Result items in order (rows, columns and slicer together). */
	public List getResultItems()
	{
		return new ArrayList( resultItems.keySet() );
	}

	public List getResultItems( Role role ) throws MetadataException
	{
		List result = new ArrayList();
		for ( Object item : resultItems.keySet() ) if ( resultItems.get( item ) == role ) result.add( item );
		return result;
	}

	public Role getResultItemRole( DataItem item )
	{
		return (Role) resultItems.get( item );
	}

	public void addResultItem( DataItem item, Role role ) throws MetadataException
	{
		resultItems.remove( item );
		resultItems.put( item, role );
	}

	public void addResultItems( List items, Role role ) throws MetadataException
	{
		for ( Object item : items ) addResultItem( (DataItem) item, role );
	}

	public void removeResultItem( DataItem item )
	{
		resultItems.remove( item );
	}

	public void removeResultItems( List items ) throws MetadataException
	{
		for ( Object item : items ) resultItems.remove( item );
	}

	/** Steps (filters, ranks) applied along an axis. */
	public List getSteps( Role role )
	{
		List list = (List) steps.get( role );
		return list != null ? list : new ArrayList();
	}

	public void setSteps( List list, Role role ) throws MetadataException
	{
		steps.put( role, new ArrayList( list ) );
	}

	public void removeStep( int index, Role role ) throws MetadataException
	{
		List list = (List) steps.get( role );
		if ( list != null && index < list.size() ) list.remove( index );
	}

	public List getFilters()
	{
		return filters;
	}

	public void setFilters( List filters )
	{
		this.filters = filters;
	}

	public BusinessQueryActionType getSortDirection( Role role )
	{
		BusinessQueryActionType direction = (BusinessQueryActionType) sortDirections.get( role );
		return direction != null ? direction : BusinessQueryActionType.SORT_NONE;
	}

	public void setSortDirection( BusinessQueryActionType direction, Role role )
	{
		sortDirections.put( role, direction );
	}

	/** Items sorted along an axis, in order. */
	public List getSortCriteria( Role role )
	{
		List list = (List) sortCriteria.get( role );
		return list != null ? list : new ArrayList();
	}

	public void setSortCriteria( List criteria, Role role )
	{
		sortCriteria.put( role, criteria );
	}

	public List getSortOrderPrecedence()
	{
		return sortOrderPrecedence;
	}

	public void setSortOrderPrecedence( List sortOrderPrecedence )
	{
		this.sortOrderPrecedence = sortOrderPrecedence;
	}

	public String getTotalType( Role role )
	{
		return (String) totalTypes.get( role );
	}

	public void setTotalType( String type, Role role )
	{
		totalTypes.put( role, type );
	}

	public boolean getQueryProperty( BusinessQueryProperty property )
	{
		return Boolean.TRUE.equals( properties.get( property ) );
	}

	public void setQueryProperty( BusinessQueryProperty property, boolean value ) throws MetadataException
	{
		properties.put( property, Boolean.valueOf( value ) );
	}

	public boolean isActionSupported( BusinessQueryActionType action )
	{
		return action != BusinessQueryActionType.PROPERTY_EXCLUDE_EMPTY_DATA || getInputStructure().isOLAP();
	}

	public boolean isValid()
	{
		return getReasonsNotValid().isEmpty();
	}

	/** An OLAP query needs an item on rows or columns; any query needs at least one item. */
	public List getReasonsNotValid()
	{
		List reasons = new ArrayList();
		if ( resultItems.isEmpty() ) reasons.add( new Reason( "The query has no data items." ) );
		else if ( getInputStructure().isOLAP() && !resultItems.containsValue( Role.ROW ) && !resultItems.containsValue( Role.COLUMN ) )
			reasons.add( new Reason( "Place at least one data item on rows or columns." ) );
		return reasons;
	}

	public List getChildren()
	{
		return children;
	}

	public BusinessQuery getParentQuery()
	{
		return parentQuery;
	}


	public BusinessModel getParentBusinessModel()
	{
		return getBaseModel();
	}








	public void removeChildAndCollapse( LookThroughDataSelection child ) throws MetadataException
	{
		children.remove( child );
	}

	/** A copy with the same items, roles, steps and properties. */
	public DataSelection copy() throws MetadataException
	{
		DataSelection copy = new DataSelection( getBaseModel() );
		copy.session = session;
		java.util.Map copies = new java.util.HashMap();
		for ( Object o : items )
		{
			Object item = o;
			if ( o instanceof DataItemReference )
			{
				DataItemReference ref = new DataItemReference( ( (DataItemReference) o ).getBaseDataItem(), ( (DataItemReference) o ).id );
				ref.setSteps( ( (DataItemReference) o ).getSteps() );
				item = ref;
			}
			copies.put( o, item );
			copy.items.add( item );
		}
		for ( Object o : resultItems.keySet() ) copy.resultItems.put( copies.containsKey( o ) ? copies.get( o ) : o, resultItems.get( o ) );
		copy.steps.putAll( steps );
		copy.sortDirections.putAll( sortDirections );
		copy.sortCriteria.putAll( sortCriteria );
		copy.totalTypes.putAll( totalTypes );
		copy.properties.putAll( properties );
		copy.filters.addAll( filters );
		return copy;
	}

	private static void writeTexts( Element parent, List expressions )
	{
		if ( expressions != null )
			for ( Object x : expressions ) DOMUtilities.setAttr( DOMUtilities.newSubelement( parent, "Qualifier" ), "text", String.valueOf( x ) );
	}

	/** Writes the selection as a DataSelection element under the parent and returns that element. */
	public Element write( Element parent ) throws MetadataException
	{
		Element e = DOMUtilities.newSubelement( parent, "DataSelection" );
		BusinessModelReferenceInfo info = getBaseModel().getReferenceInfo();
		DOMUtilities.setAttr( e, "map", info != null ? info.getPersistentLocation() : null );
		for ( Object key : properties.keySet() ) DOMUtilities.setAttr( e, "property." + key, String.valueOf( properties.get( key ) ) );
		for ( Role role : new Role[] { Role.ROW, Role.COLUMN, Role.BACKGROUND } )
			for ( Object step : getSteps( role ) )
			{
				if ( step instanceof BusinessQueryRankFilter )
				{
					BusinessQueryRankFilter rank = (BusinessQueryRankFilter) step;
					Element s = DOMUtilities.newSubelement( e, "Rank" );
					DOMUtilities.setAttr( s, "role", role.toString() );
					DOMUtilities.setAttr( s, "order", rank.getRankOrder() );
					DOMUtilities.setAttr( s, "value", String.valueOf( rank.getValue() ) );
					DOMUtilities.setAttr( s, "ties", String.valueOf( rank.isIncludeTies() ) );
					DOMUtilities.setAttr( s, "type", rank.getRankType() );
					writeTexts( s, rank.getRankQualifiers() );
				}
				else if ( step instanceof BusinessQueryDataBasedFilter )
				{
					BusinessQueryDataBasedFilter filter = (BusinessQueryDataBasedFilter) step;
					Element s = DOMUtilities.newSubelement( e, "Filter" );
					DOMUtilities.setAttr( s, "role", role.toString() );
					DOMUtilities.setAttr( s, "operator", String.valueOf( filter.getOperator() ) );
					DOMUtilities.setAttr( s, "value", String.valueOf( filter.getRightExpression().get( 0 ) ) );
					writeTexts( s, filter.getLeftExpression() );
				}
			}
		for ( Object o : resultItems.keySet() )
		{
			DataItem item = (DataItem) o;
			DataItem base = item;
			while ( base instanceof DataItemReference ) base = ( (DataItemReference) base ).getBaseDataItem();
			Element i = DOMUtilities.newSubelement( e, "ResultItem" );
			DOMUtilities.setAttr( i, "base", base.id );
			DOMUtilities.setAttr( i, "resultSetID", item.getResultSetID() );
			DOMUtilities.setAttr( i, "role", String.valueOf( resultItems.get( item ) ) );
			for ( Object step : item.getSteps() )
			{
				if ( step instanceof DataItemNavigationFilter )
				{
					Element s = DOMUtilities.newSubelement( i, "Drill" );
					DOMUtilities.setAttr( s, "type", String.valueOf( ( (DataItemNavigationFilter) step ).getType() ) );
					DOMUtilities.setAttr( s, "member", ( (DataItemNavigationFilter) step ).getMember() );
				}
				else if ( step instanceof DataItemMemberFilter )
				{
					Element s = DOMUtilities.newSubelement( i, "MemberFilter" );
					DOMUtilities.setAttr( s, "type", String.valueOf( ( (DataItemMemberFilter) step ).getType() ) );
					for ( String member : ( (DataItemMemberFilter) step ).getMembers() )
						DOMUtilities.setAttr( DOMUtilities.newSubelement( s, "Member" ), "name", member );
				}
			}
		}
		return e;
	}
}
