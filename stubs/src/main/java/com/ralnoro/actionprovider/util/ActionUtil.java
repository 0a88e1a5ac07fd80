// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.actionprovider.util;

public class ActionUtil
{
	public static String getStringFromIndex(int index)
	{
		return Integer.toString(index);
	}
}
