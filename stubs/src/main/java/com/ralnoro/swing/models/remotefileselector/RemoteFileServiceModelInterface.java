// Stand-in for the framework interface of this name: only the members the program calls.
package com.ralnoro.swing.models.remotefileselector;

import java.util.List;

/* A remote file service: lists the entries (BaseRemoteFileMetadata) of a directory path. */
public interface RemoteFileServiceModelInterface
{
	List getFiles(String directoryPath) throws IllegalArgumentException;

	String combineDirectoryPathAndFileName(String directoryPath, String fileName);

	String getTopLevelName();
}
