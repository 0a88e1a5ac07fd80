// Stand-in for the framework class of this name: only the members the program calls.
// (Keeps saved information maps as entries of repository folders, each also a file of the repository folder.)
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.stubs.RepositoryFolder;

class MapStore
{
	static BriefInformationMap save( InformationMap map, FolderInterface folder, String comment ) throws MetadataException
	{
		try
		{
			MetadataInterface old = folder.getItemByType( map.getLabel(), "InformationMap" );
			if ( old != null ) old.delete();
			BriefInformationMap brief = new BriefInformationMap( map );
			folder.addItem( brief );
			map.setLocation( brief.getPathUrl().toString() );
			RepositoryFolder.writeMap( map, folder );
			return brief;
		}
		catch ( Exception exception )
		{
			throw new MetadataException( exception, null );
		}
	}
}
