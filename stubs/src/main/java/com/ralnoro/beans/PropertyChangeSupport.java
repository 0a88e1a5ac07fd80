// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.beans;

public class PropertyChangeSupport extends java.beans.PropertyChangeSupport
{
	public PropertyChangeSupport( Object source )
	{
		super( source );
	}

	public void processPropertyChange( PropertyChangeEvent event )
	{
		firePropertyChange( event );
	}
}
