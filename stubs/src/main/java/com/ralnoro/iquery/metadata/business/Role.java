// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.metadata.business;

public class Role
{
	public static final Role ROW = new Role( "ROW" );
	public static final Role COLUMN = new Role( "COLUMN" );
	public static final Role BACKGROUND = new Role( "BACKGROUND" );

	private final String name;

	private Role( String name )
	{
		this.name = name;
	}

	public String toString()
	{
		return name;
	}
}
