package com.ralnoro.dataexplorer;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Resource Bundle for <code>com.ralnoro.dataexplorer:Resources.properties.</code>
 * @exclude
 *
 */
public final class RB extends RBBase
{
	/**
	 * A single shared instance, created when the class loads. All static getters go through it.
	 */
	private static RB rb = new RB();
	/**
	 * Creates a RB object.
	 */
	public RB()
	{
		super("Resources");
	}

	/**
	 * Gets a string from the resource file.
	 * @param keyPrefix key to add to <code>key</code> to obtain a mesage resource from the bundle.
	 * @param key key to obtain a message resource from the bundle.
	 * @return String representation of the resource for the specified key.
	 * The key <code>key</code> is first translated to a full key by adding
	 * the <code>keyPrefix</code> to the key.
	 */
	public static String getStringResource(String keyPrefix, String key)
	{
		// The prefix and key are joined with no separator, so the prefix carries its own. For
		// example, "OMRBookmarkEntry." plus "unableToCreate.fmt.txt" gives
		// "OMRBookmarkEntry.unableToCreate.fmt.txt".
		return rb._getStringResource(keyPrefix + key);
	}

	/**
	 * Gets a string from the resource file.
	 * @param keyPrefix key to add to <code>key</code> to obtain a mesage resource from the bundle.
	 * @param key key to obtain a message resource from the bundle.
	 * @param locale locale to get the resource in.
	 * @return String representation of the resource for the specified key.
	 * The key <code>key</code> is first translated to a full key by adding
	 * the <code>keyPrefix</code> to the key.
	 */
	public static String getStringResource(String keyPrefix, String key, Locale locale)
	{
		// The key is built the same way as in the two-argument form, then looked up for the given
		// locale.
		return rb._getStringResource(keyPrefix + key, locale);
	}

	/**
	 * Gets a string from the resource file.
	 * @param key key to obtain a message resource from the bundle.
	 * @return String representation of the resource for the specified key.
	 */
	public static String getStringResource(String key)
	{
		return rb._getStringResource(key);
	}

	/**
	 * Gets a string from the resource file.
	 * @param key key to obtain a message resource from the bundle.
	 * @param locale locale to get the resource in.
	 * @return String representation of the resource for the specified key.
	 */
	public static String getStringResource(String key, Locale locale)
	{
		return rb._getStringResource(key, locale);
	}

	/**
	 * Gets a resource bundle.
	 * @return ResourceBundle associated with this object.
	 */
	public static ResourceBundle getResources()
	{
		return rb._getResources();
	}

}
