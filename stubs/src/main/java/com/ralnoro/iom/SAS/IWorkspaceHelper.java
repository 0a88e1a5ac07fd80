// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iom.SAS;

public class IWorkspaceHelper
{
	public static IWorkspace narrow( Object object )
	{
		return (IWorkspace) object;
	}
}
