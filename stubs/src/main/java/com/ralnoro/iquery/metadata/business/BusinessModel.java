// Stand-in for the framework class of this name: only the members the program calls.
// A model of business items; a query's model holds references to the items of its base model (the information map).
package com.ralnoro.iquery.metadata.business;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.MetadataNotChangeableException;
import com.ralnoro.iquery.metadata.StructureOfData;
import com.ralnoro.services.session.SessionContextInterface;

public class BusinessModel
{
	protected String id;
	protected String label;
	protected String description;
	protected List items = new ArrayList();
	protected BusinessModel baseModel;
	protected SessionContextInterface session;
	private static int nextReference;

	public BusinessModel( BusinessModel baseModel )
	{
		this.baseModel = baseModel;
		if ( baseModel != null )
		{
			this.session = baseModel.getSession();
			this.label = baseModel.getLabel();
		}
	}

	public String getID()
	{
		return id;
	}

	public String getLabel()
	{
		return label;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription( String description )
	{
		this.description = description;
	}

	/** The model this one refers to; an information map is its own base. */
	public BusinessModel getBaseModel()
	{
		return baseModel != null ? baseModel : this;
	}

	public BusinessModelReferenceInfo getReferenceInfo()
	{
		return getBaseModel() != this ? getBaseModel().getReferenceInfo() : null;
	}

	public SessionContextInterface getSession()
	{
		return session;
	}

	public IntelligentQueryMetadataServiceInterface getMetadataService()
	{
		try
		{
			return IntelligentQueryMetadataServiceFactory.newService();
		}
		catch ( MetadataException exception )
		{
			throw new IllegalStateException( exception );
		}
	}

	public StructureOfData getStructure()
	{
		return getBaseModel().getStructure();
	}

	/** Items of the given class; withBase also lists the items of the base model (the map's items). */
	public List getObjects( boolean withBase, Class type )
	{
		List result = new ArrayList();
		if ( withBase && getBaseModel() != this ) result.addAll( getBaseModel().getObjects( false, type ) );
		for ( Object item : items ) if ( type == null || type.isInstance( item ) ) result.add( item );
		return result;
	}

	public List getObjects( int scope, Class type )
	{
		return getObjects( scope != 0, type );
	}

	public void addBusinessItem( BusinessItem item ) throws MetadataNotChangeableException
	{
		if ( !items.contains( item ) ) items.add( item );
	}

	public void removeBusinessItem( BusinessItem item ) throws MetadataException
	{
		items.remove( item );
	}

	/** An id for a new item, unique within this model, made from the given text. */
	public String generateIntraModelID( String base )
	{
		String id = base;
		for ( int n = 2; contains( id ); n++ ) id = base + "_" + n;
		return id;
	}

	private boolean contains( String intraModelID )
	{
		for ( Object item : items ) if ( item instanceof DataItem && intraModelID.equals( ( (DataItem) item ).getIntraModelID() ) ) return true;
		return false;
	}

	public DataItemReference newDataItemReference( DataItem item ) throws MetadataException
	{
		return new DataItemReference( item, "ref" + ( ++nextReference ) + "_" + item.id );
	}
}
