// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.swing.visuals.remotefileselector;

import java.util.MissingResourceException;
import java.util.Properties;

/* The framework's strings for the remote file selector. */
public class RB
{
	private static final Properties STRINGS = new Properties();

	static
	{
		STRINGS.setProperty("RemoteFileSelector.folderImage.image", "folderClosed.gif");
		STRINGS.setProperty("RemoteFileSelector.fileImage.image", "file.gif");
	}

	public static String getStringResource(String prefix, String key)
	{
		String value = STRINGS.getProperty(prefix + key);
		if (value == null)
			throw new MissingResourceException("No resource " + prefix + key, RB.class.getName(), prefix + key);
		return value;
	}
}
