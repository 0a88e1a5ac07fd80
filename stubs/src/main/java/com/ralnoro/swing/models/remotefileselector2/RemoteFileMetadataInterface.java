// Stand-in for the framework interface of this name: only the members the program calls.
package com.ralnoro.swing.models.remotefileselector2;

public interface RemoteFileMetadataInterface
{
	String getName();

	boolean isFolder();
}
