// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.util;

public class Util
{
	private static int number;

	public static synchronized int getNumber()
	{
		return ++number;
	}

	public static String getName( String prefix )
	{
		return prefix + getNumber();
	}
}
