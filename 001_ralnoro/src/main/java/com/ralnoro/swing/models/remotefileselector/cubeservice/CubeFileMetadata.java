package com.ralnoro.swing.models.remotefileselector.cubeservice;

import com.ralnoro.swing.models.remotefileselector.BaseRemoteFileMetadata;

/**
 * Carries metadata information about a file on a remote service.
 */
public class CubeFileMetadata extends BaseRemoteFileMetadata
{
	/**
	 * Passes all four values to the base class unchanged; nothing else is stored here.
	 */
	public CubeFileMetadata( String label, String image, boolean isFolder, String directoryPath )
	{
		super( label, image, isFolder, directoryPath );
	}
}
