// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.beans;

public class PropertyChangeEvent extends java.beans.PropertyChangeEvent
{
	public PropertyChangeEvent( Object source, String propertyName, Object oldValue, Object newValue )
	{
		super( source, propertyName, oldValue, newValue );
	}
}
