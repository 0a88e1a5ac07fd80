// Stand-in for the framework interface of this name: only the members the program calls.
package com.ralnoro.swing.models.remotefileselector;

import com.ralnoro.util.transforms.TransformInterface;

/* The rows a remote file selector shows: the entries of its current directory. */
public interface RemoteFileServerModelInterface
{
	int getRowCount();

	Object getNodeAt(int row);

	void setTransforms(TransformInterface[] transforms);

	void setColumnNames(String[] columnNames);
}
