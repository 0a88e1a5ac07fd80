// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.storage.olap.embedded;

import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleInterface;

public class TupleElement implements TupleElementInterface
{
	private String name;
	private String label;
	private String uniqueLevelName;
	private TupleInterface tuple;
	private int index;
	/**
	 * This field has no setter in this stub, so only the copy constructor can make it true.
	 */
	private boolean contextual;
	private int childCount;

	public TupleElement()
	{
	}

	public TupleElement( String name )
	{
		this.name = name;
		this.label = name;
	}

	/**
	 * The tuple and index are copied too, so the copy points at the other element's tuple until it
	 * is added to one.
	 */
	public TupleElement( TupleElementInterface other ) throws OLAPException
	{
		this( other.getName() );
		label = other.getLabel();
		uniqueLevelName = other.getUniqueLevelName();
		tuple = other.getTuple();
		index = other.getTupleElementIndex();
		contextual = other.isContextual();
		childCount = other.getChildCount();
	}

	/** A member of a level: its name (unique), label, level, place in its tuple and number of children. */
	public TupleElement( String name, String label, String uniqueLevelName, int index, int childCount )
	{
		this.name = name;
		this.label = label;
		this.uniqueLevelName = uniqueLevelName;
		this.index = index;
		this.childCount = childCount;
	}

	public String getName() { return name; }

	public void setName( String name ) { this.name = name; }

	public String getLabel() { return label; }

	public void setLabel( String label ) { this.label = label; }

	public String getUniqueLevelName() { return uniqueLevelName; }

	public void setUniqueLevelName( String uniqueLevelName ) { this.uniqueLevelName = uniqueLevelName; }

	public TupleInterface getTuple() { return tuple; }

	public void setTuple( TupleInterface tuple ) { this.tuple = tuple; }

	public int getTupleElementIndex() { return index; }

	void setTupleElementIndex( int index ) { this.index = index; }

	public boolean isContextual() { return contextual; }

	public int getChildCount() { return childCount; }

	public String toString() { return label; }
}
