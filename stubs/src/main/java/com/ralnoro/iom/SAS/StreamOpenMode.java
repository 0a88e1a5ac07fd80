// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iom.SAS;

public class StreamOpenMode
{
	public static final StreamOpenMode StreamOpenModeForReading = new StreamOpenMode();
}
