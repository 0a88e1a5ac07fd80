// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.servlet.tbeans.remotefileselector.html;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class RB
{
	public static String getStringResource(String key, String end, Locale locale)
	{
		try
		{
			return ResourceBundle.getBundle("com.ralnoro.servlet.tbeans.remotefileselector.html.Resources", locale).getString(key + end);
		}
		catch (MissingResourceException e)
		{
			if (end.equals("datePattern.lcl"))
			{
				return "yyyy-MM-dd HH:mm";
			}
			// plain text from the key itself: "modifiedDateColumn.txt" gives "Modified Date"
			String s = end.replaceAll("\\.[a-z]+$", "").replaceAll("Column$", "").replaceAll("([a-z])([A-Z])", "$1 $2");
			return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
		}
	}
}
