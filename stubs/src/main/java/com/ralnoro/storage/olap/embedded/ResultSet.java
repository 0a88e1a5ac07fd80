// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.storage.olap.embedded;

import java.util.ArrayList;
import java.util.List;

/** Metadata and cells (by ordinal) of one OLAP result. */
public class ResultSet
{
	private ResultSetMetadata metadata;
	private final List<Object> cells = new ArrayList<Object>();

	public void setResultSetMetadata( ResultSetMetadata metadata ) { this.metadata = metadata; }

	public ResultSetMetadata getResultSetMetadata() { return metadata; }

	public void setCells( long start, long end, Object[] values )
	{
		for ( long i = start; i <= end; i++ )
		{
			while ( cells.size() <= i ) cells.add( null );
			cells.set( (int) i, values[ (int) ( i - start ) ] );
		}
	}

	public List<Object> getCells() { return cells; }
}
