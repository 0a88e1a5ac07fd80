// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.dataselectors.dataitems;

import com.ralnoro.iquery.metadata.business.BusinessQuery;

/** Roles of an OLAP table query (rows, columns, slicer). */
public class OLAPTableRoles extends TableRoles
{
	public OLAPTableRoles( BusinessQuery query )
	{
		super( query );
	}
}
