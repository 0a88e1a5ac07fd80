// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.components;

public class GraphConstants
{
	public static final int CUSTOM_OPTION_DATA_UPDATE_EVENTS_DISABLED = 1;
}
