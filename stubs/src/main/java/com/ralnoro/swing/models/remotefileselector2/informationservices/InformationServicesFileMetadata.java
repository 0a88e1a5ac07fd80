// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.swing.models.remotefileselector2.informationservices;

import com.ralnoro.services.information.browse.BrowseMetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;

/* One repository entry (folder or file) as listed by InformationServicesNavigationModel. */
public class InformationServicesFileMetadata implements RemoteFileMetadataInterface
{
	private BrowseMetadataInterface entry;

	public InformationServicesFileMetadata(BrowseMetadataInterface entry)
	{
		this.entry = entry;
	}

	public String getName()
	{
		return entry.getName();
	}

	public boolean isFolder()
	{
		return "Folder".equals(entry.getSmartType());
	}

	public PathUrl getLocation()
	{
		return entry.getPathUrl();
	}

	public String toString()
	{
		return String.valueOf(getLocation());
	}
}
