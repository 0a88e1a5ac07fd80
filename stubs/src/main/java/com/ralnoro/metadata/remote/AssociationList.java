// Stand-in for the framework class of this name: only the members the program calls.
// (An association holds an object once: adding one it already holds moves it to the given place.)
package com.ralnoro.metadata.remote;

import java.util.Vector;

public class AssociationList extends Vector
{
	public synchronized boolean add( Object o )
	{
		return contains( o ) ? false : super.add( o );
	}

	public synchronized void add( int index, Object o )
	{
		int at = indexOf( o );
		if ( at >= 0 )
		{
			remove( at );
			if ( at < index ) index--;
		}
		super.add( index, o );
	}
}
