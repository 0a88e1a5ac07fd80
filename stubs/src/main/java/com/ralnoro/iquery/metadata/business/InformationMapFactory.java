// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.services.session.SessionContextInterface;

public class InformationMapFactory
{
	private static final InformationMapFactory INSTANCE = new InformationMapFactory();

	public static InformationMapFactory getInstance()
	{
		return INSTANCE;
	}

	public InformationMap newInformationMap( SessionContextInterface session, IntelligentQueryMetadataServiceInterface service, BriefInformationMap brief ) throws MetadataException
	{
		return brief.open( session );
	}
}
