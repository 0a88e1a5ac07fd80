package com.ralnoro.servlet.tbeans.tableview.html;

import com.ralnoro.util.RBBase;

import java.util.Locale;

/**
 * Resource Bundle for <code>com.ralnoro.servlet.tbeans.tableview.html:Resources.properties</code>.
 * @exclude
 */
public final class RB extends RBBase
{
	/**
	 * A single shared instance, created when the class loads. All static getters go through it.
	 */
	private static RB rb = new RB();

	/**
	 * Creates a RB object that reads the Resources bundle beside this class.
	 */
	public RB()
	{
		super("Resources");
	}

	/**
	 * Gets a string from the resource file.
	 * @param keyPrefix prefix, carrying its own separator, added before <code>key</code>.
	 * @param key key to obtain a message resource from the bundle.
	 * @param locale locale to get the resource in.
	 * @return String representation of the resource for the full key.
	 */
	public static String getStringResource(String keyPrefix, String key, Locale locale)
	{
		return rb._getStringResource(keyPrefix + key, locale);
	}
}
