// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.util.gtk.gl;

public class Composite
{
	private final Object[] elements;

	public Composite(Object[] elements)
	{
		this.elements = elements;
	}

	public Object getElement(int index)
	{
		return elements[index];
	}
}
