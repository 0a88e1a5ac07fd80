// Stand-in for the framework interface of this name: only the members the program calls.
package com.ralnoro.swing.models.remotefileselector2;

public interface RemoteFileNavigationModelInterface
{
	int getRowCount();

	Object getNodeAt(int row);

	String getLocation();

	void setLocation(String location);

	void setRefreshNeeded(boolean refreshNeeded);

	boolean isUpwardPathRestricted();
}
