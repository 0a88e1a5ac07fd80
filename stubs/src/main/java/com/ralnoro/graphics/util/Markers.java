// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.graphics.util;

public class Markers
{
	public static final int[] SET_STANDARD = { 16, 19, 18, 22, 23, 67, 17, 4 };
}
