// Stand-in for the framework class of this name: only the members the program calls.
// The OLAP server: one schema per library of the data folder, one cube per table.
package com.ralnoro.iquery.metadata.physical;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.stubs.DataFolder;

public class SASOlapServer extends OlapServer
{
	public static final String NAME = "OLAP Server";

	public SASOlapServer()
	{
		super( NAME );
	}

	public List getOlapSchemas() throws com.ralnoro.iquery.metadata.MetadataException
	{
		List result = new ArrayList();
		for ( String library : DataFolder.libraries() ) result.add( new OlapSchema( library ) );
		return result;
	}
}
