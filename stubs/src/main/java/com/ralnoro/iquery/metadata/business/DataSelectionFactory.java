// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.metadata.business;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.step.olap.BusinessQueryDataBasedFilter;
import com.ralnoro.iquery.metadata.business.step.olap.BusinessQueryRankFilter;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemMemberFilter;
import com.ralnoro.iquery.metadata.expr.ComparisonOperator;
import com.ralnoro.iquery.metadata.expr.StringExpression;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemNavigationFilter;
import com.ralnoro.iquery.metadata.impl.DOMUtilities;
import com.ralnoro.services.information.Repository;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.session.SessionContextInterface;

public class DataSelectionFactory
{
	public static DataSelection newDataSelection( InformationMap map )
	{
		return new DataSelection( map );
	}

	/**
	 * A first query on the map: OLAP, the first hierarchy on rows and the first measure on columns;
	 * relational, the first category column and the first measure. Hints (structure -> Integer) may ask for more.
	 */
	public static DataSelection newSampleDataSelection( InformationMap map, Hashtable hints ) throws MetadataException
	{
		DataSelection selection = new DataSelection( map );
		boolean olap = map.getStructure().isOLAP();
		int categories = count( hints, olap ? StructureOfDataItem.STRUCTURE_HIERARCHY : StructureOfDataItem.STRUCTURE_COLUMN );
		int measures = count( hints, StructureOfDataItem.STRUCTURE_MEASURE );
		for ( Object o : map.getObjects( false, DataItem.class ) )
		{
			DataItem item = (DataItem) o;
			boolean measure = item.getUsage() == DataItemActionType.USAGE_AGGREGATE;
			if ( measure ? measures-- > 0 : categories-- > 0 )
			{
				DataItemReference ref = selection.newDataItemReference( item );
				selection.addBusinessItem( ref );
				selection.addResultItem( ref, olap && !measure ? Role.ROW : Role.COLUMN );
			}
		}
		return selection;
	}

	private static Role role( String name )
	{
		return "ROW".equals( name ) ? Role.ROW : "BACKGROUND".equals( name ) ? Role.BACKGROUND : Role.COLUMN;
	}

	private static int count( Hashtable hints, StructureOfDataItem structure )
	{
		Object n = hints == null ? null : hints.get( structure );
		return n instanceof Integer ? ( (Integer) n ).intValue() : 1;
	}

	/** Reads a DataSelection element written by DataSelection.write. */
	public static DataSelection readDataSelection( Element element, Map queries, IntelligentQueryMetadataServiceInterface service, SessionContextInterface session ) throws MetadataException
	{
		String location = DOMUtilities.getAttr( element, "map" );
		InformationMap map;
		try
		{
			MetadataInterface entry = location == null ? null : Repository.get().fetch( location );
			if ( !( entry instanceof BriefInformationMap ) ) throw new MetadataException( "Information map not found: " + location );
			map = service.getInformationMap( session, (BriefInformationMap) entry );
		}
		catch ( MetadataException exception )
		{
			throw exception;
		}
		catch ( Exception exception )
		{
			throw new MetadataException( exception, null );
		}
		DataSelection selection = new DataSelection( map );
		for ( BusinessQueryProperty key : new BusinessQueryProperty[] { BusinessQueryProperty.EXCLUDE_EMPTY_DATA, BusinessQueryProperty.RETURN_DISTINCT_VALUES } )
		{
			String value = DOMUtilities.getAttr( element, "property." + key );
			if ( value != null ) selection.setQueryProperty( key, Boolean.parseBoolean( value ) );
		}
		for ( Object o : DOMUtilities.getSubelements( element ) )
		{
			Element i = (Element) o;
			if ( "Rank".equals( i.getTagName() ) || "Filter".equals( i.getTagName() ) )
			{
				Role role = role( DOMUtilities.getAttr( i, "role" ) );
				List steps = new java.util.ArrayList( selection.getSteps( role ) );
				List qualifiers = new java.util.ArrayList();
				for ( Object q : DOMUtilities.getSubelements( i ) )
				{
					StringExpression text = new StringExpression();
					text.setText( DOMUtilities.getAttr( (Element) q, "text" ) );
					text.setExpressionType( 3 );
					Object qualifier = text;
					// a measure qualifier is written as its label: it reads back as the map's item of that label
					for ( Object item : map.getObjects( false, DataItem.class ) ) if ( ( (DataItem) item ).getLabel().equals( text.getText() ) ) qualifier = item;
					qualifiers.add( qualifier );
				}
				if ( "Rank".equals( i.getTagName() ) )
				{
					BusinessQueryRankFilter rank = new BusinessQueryRankFilter( DOMUtilities.getAttr( i, "order" ),
						Integer.parseInt( DOMUtilities.getAttr( i, "value" ) ), Boolean.parseBoolean( DOMUtilities.getAttr( i, "ties" ) ) );
					rank.setRankType( DOMUtilities.getAttr( i, "type" ) );
					rank.setRankQualifiers( qualifiers );
					steps.add( rank );
				}
				else
				{
					ComparisonOperator operator = null;
					for ( ComparisonOperator c : new ComparisonOperator[] { ComparisonOperator.COMPARE_EQ, ComparisonOperator.COMPARE_NEQ, ComparisonOperator.COMPARE_LT,
						ComparisonOperator.COMPARE_GT, ComparisonOperator.COMPARE_LE, ComparisonOperator.COMPARE_GE } )
						if ( c.toString().equals( DOMUtilities.getAttr( i, "operator" ) ) ) operator = c;
					steps.add( new BusinessQueryDataBasedFilter( qualifiers, operator, DOMUtilities.getAttr( i, "value" ) ) );
				}
				selection.setSteps( steps, role );
				continue;
			}
			if ( !"ResultItem".equals( i.getTagName() ) ) continue;
			DataItem base = null;
			for ( Object item : map.getObjects( false, DataItem.class ) )
				if ( ( (DataItem) item ).id.equals( DOMUtilities.getAttr( i, "base" ) ) ) base = (DataItem) item;
			if ( base == null ) continue;
			DataItemReference ref = selection.newDataItemReference( base );
			ref.setResultSetID( DOMUtilities.getAttr( i, "resultSetID" ) );
			for ( Object s : DOMUtilities.getSubelements( i ) )
			{
				Element step = (Element) s;
				int type = Integer.parseInt( DOMUtilities.getAttr( step, "type" ) );
				if ( "Drill".equals( step.getTagName() ) ) ref.addStep( new DataItemNavigationFilter( type, DOMUtilities.getAttr( step, "member" ) ) );
				else
				{
					List members = DOMUtilities.getSubelements( step );
					String[] names = new String[ members.size() ];
					for ( int k = 0; k < names.length; k++ ) names[ k ] = DOMUtilities.getAttr( (Element) members.get( k ), "name" );
					ref.addStep( new DataItemMemberFilter( names, type ) );
				}
			}
			selection.addBusinessItem( ref );
			selection.addResultItem( ref, role( DOMUtilities.getAttr( i, "role" ) ) );
		}
		return selection;
	}
}
