// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.swing.models.remotefileselector;

/* One entry of a remote file service: a label, an image name, folder or file, and its directory. */
public class BaseRemoteFileMetadata
{
	private String label;
	private String image;
	private boolean folder;
	private String directoryPath;

	public BaseRemoteFileMetadata(String label, String image, boolean isFolder, String directoryPath)
	{
		this.label = label;
		this.image = image;
		this.folder = isFolder;
		this.directoryPath = directoryPath;
	}

	public String getName()
	{
		return label;
	}

	public boolean isDrillable()
	{
		return folder;
	}

	public String getPath()
	{
		return directoryPath;
	}

	public String toString()
	{
		return label;
	}
}
