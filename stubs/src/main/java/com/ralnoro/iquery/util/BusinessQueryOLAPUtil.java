// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.util;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.physical.Hierarchy;
import com.ralnoro.iquery.metadata.physical.Measure;

/** OLAP facts about data items: in the data folder's cubes each hierarchy is its own dimension. */
public class BusinessQueryOLAPUtil
{
	public static final String MEASURES = "Measures";

	public static String getDimensionName( BusinessModel model, DataItem item ) throws MetadataException
	{
		Object expression = item.getExpression();
		if ( expression instanceof Hierarchy ) return ( (Hierarchy) expression ).getLabel();
		if ( expression instanceof Measure ) return MEASURES;
		throw new MetadataException( "Data item " + item.getLabel() + " is not an OLAP item." );
	}

	public static boolean isInMeasureDimension( BusinessModel model, DataItem item ) throws MetadataException
	{
		return MEASURES.equals( getDimensionName( model, item ) );
	}

	/** The unique name of the hierarchy's all member, the top of its drill path. */
	public static String getUniqueNameWithHierarchyAllMember( DataItem item ) throws MetadataException
	{
		String dimension = getDimensionName( null, item );
		return "[" + dimension + "].[All " + dimension + "]";
	}
}
