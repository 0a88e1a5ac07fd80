// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.metadata.remote;

import java.util.logging.Level;

public class MdOMRConnection
{
	public void setCMRHandle( Object handle )
	{
	}

	public void setMessageLevel( Level level )
	{
	}
}
