// Stand-in for the framework class of this name: only the members the program calls.
// A cube over one table: a dimension per hierarchy of the table, a measures dimension (type 1), a measure per numeric column.
package com.ralnoro.iquery.metadata.physical;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.ralnoro.stubs.DataFolder;

public class Cube
{
	private final String library;
	private final String label;

	public Cube( String library, String label )
	{
		this.library = library;
		this.label = label;
	}

	public String getLabel()
	{
		return label;
	}

	/** Stand-in support: the library (schema) of the cube's table. */
	public String getLibrary()
	{
		return library;
	}

	public List getDimensions()
	{
		List result = new ArrayList();
		try
		{
			for ( Map.Entry<String, List<String>> h : DataFolder.hierarchies( library, label ).entrySet() )
				result.add( new Dimension( h.getKey(), 0, new Hierarchy( h.getKey(), h.getValue() ) ) );
		}
		catch ( SQLException exception )
		{
			throw new IllegalStateException( exception );
		}
		result.add( new Dimension( "Measures", 1, null ) );
		return result;
	}

	public List getMeasures()
	{
		List result = new ArrayList();
		try
		{
			for ( Map.Entry<String, Boolean> column : DataFolder.columns( library, label ).entrySet() )
				if ( column.getValue().booleanValue() ) result.add( new Measure( column.getKey() ) );
		}
		catch ( SQLException exception )
		{
			throw new IllegalStateException( exception );
		}
		return result;
	}

	public String toString()
	{
		return library + "." + label;
	}
}
