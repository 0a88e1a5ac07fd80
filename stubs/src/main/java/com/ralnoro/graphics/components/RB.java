// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

// Texts of the charts: looked up in com.ralnoro.graphics.components.Resources when it exists.
public class RB
{
	public static String getStringResource(String prefix, String key)
	{
		try
		{
			return ResourceBundle.getBundle("com.ralnoro.graphics.components.Resources").getString(prefix + key);
		}
		catch (MissingResourceException e)
		{
			String name = key.endsWith(".txt") ? key.substring(0, key.length() - 4) : key;
			return name.endsWith("Role") ? name.substring(0, name.length() - 4).toUpperCase() : name;
		}
	}
}
