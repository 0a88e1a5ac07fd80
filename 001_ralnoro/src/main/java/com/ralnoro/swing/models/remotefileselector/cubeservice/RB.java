package com.ralnoro.swing.models.remotefileselector.cubeservice;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The Class RB is the resource bundle class for the com.ralnoro.swing.models.remotefileselector.cubeservice
 * package.
 * It provides the interface for retrieving localized strings from the ResourceBundle associated
 * with this package whose base name is "Resources".
 * 
 * @see java.util.ResourceBundle
 */
public final class RB extends RBBase
{

	/**
	 * Created when the class loads, so the static getters work without any setup call.
	 */
	private static RB rb = new RB();

	public RB()
	{
		super( "Resources" );
	}

	/**
	 * Gets the string resource for the specified local key. The key used for the lookup
	 * is the combination of the prefix and the local key.
	 * 
	 * @param prefix
	 *           the key prefix.
	 * @param localKey
	 *           the local key.
	 * @return the string resource.
	 */
	public static String getStringResource( String prefix, String localKey )
	{
		// Prefix and key are joined with no separator, so the prefix carries its own dot, e.g.
		// "CubeServiceModel." + "topLevelName.txt".
		return rb._getStringResource( prefix + localKey );
	}

	/**
	 * Gets the string resource for the specified local key and the specified locale.
	 * The key used for the lookup is the combination of the prefix and the local key.
	 * 
	 * @param prefix
	 *           the key prefix.
	 * @param localKey
	 *           the local key.
	 * @param locale
	 *           the locale.
	 * @return the string resource.
	 */
	public static String getStringResource( String prefix, String localKey, Locale locale )
	{
		return rb._getStringResource( prefix + localKey, locale );
	}

	/**
	 * Uses the full key as given, with no prefix added.
	 */
	public static String getStringResource( String key )
	{
		return rb._getStringResource( key );
	}

	public static String getStringResource( String key, Locale locale )
	{
		return rb._getStringResource( key, locale );
	}

	public static ResourceBundle getResources()
	{
		return rb._getResources();
	}
}
