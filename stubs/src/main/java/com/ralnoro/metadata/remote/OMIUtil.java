// Stand-in for the framework class of this name: only the members the program calls.
// (The query helper of the metadata factory.)
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Repository;
import com.ralnoro.services.information.metadata.MetadataInterface;

public class OMIUtil
{
	/** Objects of a type in a repository that match the XMLSELECT search of the template; an information map (a transformation
	 *  of the metadata server) by the id that its entry gives, the entry's key SBIP://...(InformationMap). */
	public List getMetadataObjectsSubset( MdObjectStore store, String repositoryID, String type, int flags, String xmlSelect ) throws MdException, RemoteException
	{
		String search = null;
		if ( xmlSelect != null )
		{
			java.util.regex.Matcher m = java.util.regex.Pattern.compile( "Search=\"([^\"]*)\"" ).matcher( xmlSelect );
			if ( m.find() ) search = m.group( 1 ).replace( "&lt;", "<" ).replace( "&quot;", "\"" ).replace( "&amp;", "&" );
		}
		List result = new ArrayList( CMetadata.find( type, search ) );
		java.util.regex.Matcher map = java.util.regex.Pattern.compile( "@Id='(SBIP://(?:[^']|'')*\\(InformationMap\\))'" ).matcher( String.valueOf( search ) );
		if ( "Transformation".equals( type ) && map.matches() )
		{
			try
			{
				MetadataInterface entry = Repository.get().fetch( map.group( 1 ).replace( "''", "'" ) );
				if ( entry != null )
				{
					// The map's transformation, not kept in the store.
					CMetadata t = CMetadata.create( type, entry.getName(), "A5RALNOR" );
					CMetadata.remove( t );
					result.add( t );
				}
			}
			catch ( ServiceException exception )
			{
				throw new MdException( exception );
			}
		}
		return result;
	}
}
