// Stand-in for the framework class of this name: only the members the program calls.
// A query: result items with their roles (ROW, COLUMN, BACKGROUND = slicer), per-role steps, filters and
// properties, over an information map (DataSelection holds them as plain data; results are computed elsewhere).
package com.ralnoro.iquery.metadata.business;

import java.util.List;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.StructureOfData;

public interface BusinessQuery
{
	BusinessModel getBusinessModel();

	String getID();

	StructureOfData getInputStructure();

	List getResultItems();

	List getResultItems( Role role ) throws MetadataException;

	Role getResultItemRole( DataItem item );

	void addResultItem( DataItem item, Role role ) throws MetadataException;

	void addResultItems( List items, Role role ) throws MetadataException;

	void removeResultItem( DataItem item );

	void removeResultItems( List items ) throws MetadataException;

	List getSteps( Role role );

	void setSteps( List list, Role role ) throws MetadataException;

	void removeStep( int index, Role role ) throws MetadataException;

	List getFilters();

	void setFilters( List filters );

	BusinessQueryActionType getSortDirection( Role role );

	void setSortDirection( BusinessQueryActionType direction, Role role );

	List getSortCriteria( Role role );

	void setSortCriteria( List criteria, Role role );

	List getSortOrderPrecedence();

	void setSortOrderPrecedence( List sortOrderPrecedence );

	String getTotalType( Role role );

	void setTotalType( String type, Role role );

	boolean getQueryProperty( BusinessQueryProperty property );

	void setQueryProperty( BusinessQueryProperty property, boolean value ) throws MetadataException;

	boolean isActionSupported( BusinessQueryActionType action );

	boolean isValid();

	List getReasonsNotValid();

	List getChildren();

	BusinessQuery getParentQuery();
}
