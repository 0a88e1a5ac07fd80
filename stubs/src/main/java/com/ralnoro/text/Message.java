// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.text;

import java.text.MessageFormat;

public class Message
{
	public static String format( String pattern, Object... arguments )
	{
		return MessageFormat.format( pattern, arguments );
	}
}
