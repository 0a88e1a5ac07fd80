// Stand-in for the framework class of this name: only the members the program calls.
// (The query helper of the metadata factory.)
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class OMIUtil
{
	/** Objects of a type in a repository that match the XMLSELECT search of the template. */
	public List getMetadataObjectsSubset( MdObjectStore store, String repositoryID, String type, int flags, String xmlSelect ) throws MdException, RemoteException
	{
		String search = null;
		if ( xmlSelect != null )
		{
			java.util.regex.Matcher m = java.util.regex.Pattern.compile( "Search=\"([^\"]*)\"" ).matcher( xmlSelect );
			if ( m.find() ) search = m.group( 1 );
		}
		return new ArrayList( CMetadata.find( type, search ) );
	}
}
