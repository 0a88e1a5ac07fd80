package com.ralnoro.servlet.util;

import com.ralnoro.util.RBBase;

/**
 * Resource Bundle for <code>com.ralnoro.servlet.util:Resources.properties</code>.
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
	 * @return String representation of the resource for the full key.
	 */
	public static String getStringResource(String keyPrefix, String key)
	{
		return rb._getStringResource(keyPrefix + key);
	}
}
