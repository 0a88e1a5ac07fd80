// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.metadata.physical;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.stubs.DataFolder;

public class OlapSchema
{
	private final String label;

	public OlapSchema( String label )
	{
		this.label = label;
	}

	public String getLabel()
	{
		return label;
	}

	public List getCubes() throws com.ralnoro.iquery.metadata.MetadataException
	{
		List result = new ArrayList();
		for ( String table : DataFolder.tables( label ) ) result.add( new Cube( label, table ) );
		return result;
	}

	public String toString()
	{
		return label;
	}
}
