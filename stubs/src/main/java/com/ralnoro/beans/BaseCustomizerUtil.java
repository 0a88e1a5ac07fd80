// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.beans;

public class BaseCustomizerUtil
{
	/** The class named like the object's class plus "Customizer", or null when there is none. */
	public static Class getCustomizerClass( Object object, boolean autoAddApply )
	{
		if ( object == null ) return null;
		for ( Class c = object.getClass(); c != null; c = c.getSuperclass() )
		{
			try
			{
				return Class.forName( c.getName() + "Customizer" );
			}
			catch ( ClassNotFoundException exception )
			{
			}
		}
		return null;
	}
}
