// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.swing.models.remotefileselector;

import com.ralnoro.util.transforms.TransformInterface;

/* Turns a remote file entry into its name. */
public class RemoteFileMetadataNameToStringTransform implements TransformInterface
{
	public static final RemoteFileMetadataNameToStringTransform defaultInstance = new RemoteFileMetadataNameToStringTransform();

	public Object transform(Object source)
	{
		if (source instanceof BaseRemoteFileMetadata)
			return ((BaseRemoteFileMetadata) source).getName();
		return source == null ? null : source.toString();
	}
}
