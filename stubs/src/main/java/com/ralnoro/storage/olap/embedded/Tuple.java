// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.storage.olap.embedded;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleInterface;

public class Tuple implements TupleInterface
{
	private final List<TupleElementInterface> elements = new ArrayList<TupleElementInterface>();
	private AxisInterface axis;

	public Tuple()
	{
	}

	public Tuple( TupleElementInterface[] elements )
	{
		for ( int i = 0; i < elements.length; i++ ) addElement( i, elements[ i ] );
	}

	/**
	 * Any gap before index is filled with null elements. Only TupleElement instances learn their
	 * tuple and their index.
	 */
	public void addElement( int index, TupleElementInterface element )
	{
		while ( elements.size() < index ) elements.add( null );
		if ( index < elements.size() ) elements.set( index, element );
		else elements.add( element );
		if ( element instanceof TupleElement )
		{
			( (TupleElement) element ).setTuple( this );
			( (TupleElement) element ).setTupleElementIndex( index );
		}
	}

	public TupleElementInterface[] getElements( int start, int count )
	{
		int end = count < 0 ? elements.size() : Math.min( elements.size(), start + count );
		return elements.subList( Math.min( start, end ), end ).toArray( new TupleElementInterface[ 0 ] );
	}

	public TupleElementInterface getElement( int index )
	{
		return elements.get( index );
	}

	public AxisInterface getAxis() { return axis; }

	public void setAxis( AxisInterface axis ) { this.axis = axis; }

	public String toString() { return Arrays.toString( getElements( 0, -1 ) ); }
}
