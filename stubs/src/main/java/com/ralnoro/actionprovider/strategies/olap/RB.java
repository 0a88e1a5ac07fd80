// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.actionprovider.strategies.olap;

import com.ralnoro.util.RBBase;

import java.util.Locale;

public final class RB extends RBBase
{
	private static RB rb = new RB();

	public RB()
	{
		super("Resources");
	}

	public static String getStringResource(String prefix, String key, Locale locale)
	{
		return rb._getStringResource(prefix + key, locale);
	}
}
