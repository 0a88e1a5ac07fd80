// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class RBBase
{
	private final String baseName;

	public RBBase( String baseName )
	{
		this.baseName = getClass().getPackage().getName() + "." + baseName;
	}

	protected ResourceBundle _getResources()
	{
		return ResourceBundle.getBundle( baseName, Locale.getDefault(), getClass().getClassLoader() );
	}

	protected String _getStringResource( String key )
	{
		return _getStringResource( key, Locale.getDefault() );
	}

	protected String _getStringResource( String key, Locale locale )
	{
		ResourceBundle bundle = ResourceBundle.getBundle( baseName, locale == null ? Locale.getDefault() : locale, getClass().getClassLoader() );
		if ( !bundle.containsKey( key ) ) throw new MissingResourceException( "Can't find resource for key " + key, baseName, key );
		return bundle.getString( key );
	}
}
