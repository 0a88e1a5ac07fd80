// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public class TextStore extends Text
{
	private String storedText = "";
	private AssociationList objects = new AssociationList();

	TextStore( String name, String repositoryID )
	{
		super( "TextStore", name, repositoryID );
	}

	public String getStoredText() throws MdException, RemoteException
	{
		return storedText;
	}

	public void setStoredText( String storedText ) throws MdException, RemoteException
	{
		this.storedText = storedText;
	}

	public AssociationList getObjects() throws MdException, RemoteException
	{
		return objects;
	}

	public void setObjects( AssociationList objects ) throws MdException, RemoteException
	{
		this.objects = objects;
	}

	/** The transformations that hold this text as source code. */
	public AssociationList getAssociatedTransformations() throws MdException, RemoteException
	{
		AssociationList result = new AssociationList();
		for ( CMetadata object : find( "Transformation", null ) )
			if ( ( (Transformation) object ).getSourceCodes().contains( this ) ) result.add( object );
		return result;
	}
}
