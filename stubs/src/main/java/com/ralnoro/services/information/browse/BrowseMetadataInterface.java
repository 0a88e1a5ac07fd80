// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.services.information.browse;

import com.ralnoro.services.information.metadata.PathUrl;

public interface BrowseMetadataInterface
{
	String getName();

	String getISEntityKey();

	String getSmartType();

	PathUrl getPathUrl();
}
