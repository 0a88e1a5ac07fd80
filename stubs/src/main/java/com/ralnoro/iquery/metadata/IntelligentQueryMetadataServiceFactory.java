// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.metadata;

import com.ralnoro.iquery.metadata.impl.MetadataService;

public class IntelligentQueryMetadataServiceFactory
{
	public static IntelligentQueryMetadataServiceInterface newService() throws MetadataException
	{
		return new MetadataService();
	}
}
