// Stand-in for the framework class of this name: only the members the program calls.
// A saved object (bookmark, data exploration, view): role, properties, source code texts, keywords, notes, folders (trees).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public class Transformation extends CMetadata
{
	private String transformRole;
	private AssociationList properties = new AssociationList();
	private AssociationList sourceCodes = new AssociationList();
	private AssociationList keywords = new AssociationList();
	private AssociationList notes = new AssociationList();
	private AssociationList trees = new AssociationList();

	protected Transformation( String name, String repositoryID )
	{
		super( "Transformation", name, repositoryID );
	}

	protected String attribute( String attribute )
	{
		return "TransformRole".equals( attribute ) ? transformRole : super.attribute( attribute );
	}

	public String getTransformRole() throws RemoteException
	{
		return transformRole;
	}

	public void setTransformRole( String transformRole ) throws MdException, RemoteException
	{
		this.transformRole = transformRole;
	}

	public AssociationList getProperties() throws MdException, RemoteException
	{
		return properties;
	}

	public void setProperties( AssociationList properties ) throws MdException, RemoteException
	{
		this.properties = properties;
	}

	public Text getSourceCode() throws MdException, RemoteException
	{
		return sourceCodes.isEmpty() ? null : (Text) sourceCodes.get( 0 );
	}

	public void setSourceCode( TextStore text ) throws MdException, RemoteException
	{
		sourceCodes.remove( text );
		sourceCodes.add( 0, text );
	}

	public AssociationList getSourceCodes() throws MdException, RemoteException
	{
		return sourceCodes;
	}

	public void setSourceCodes( AssociationList sourceCodes ) throws MdException, RemoteException
	{
		this.sourceCodes = sourceCodes;
	}

	public AssociationList getKeywords() throws MdException, RemoteException
	{
		return keywords;
	}

	public void setKeywords( AssociationList keywords ) throws MdException, RemoteException
	{
		this.keywords = keywords;
	}

	/** The notes: the texts whose associated objects include this one (the other side of TextStore.getObjects). */
	public AssociationList getNotes() throws MdException, RemoteException
	{
		for ( CMetadata o : find( "TextStore", null ) )
			if ( ( (TextStore) o ).getObjects().contains( this ) && !notes.contains( o ) ) notes.add( o );
		for ( int i = notes.size() - 1; i >= 0; i-- )
			if ( find( "TextStore", "@Id='" + ( (CMetadata) notes.get( i ) ).getId() + "'" ).isEmpty() || !( (TextStore) notes.get( i ) ).getObjects().contains( this ) ) notes.remove( i );
		return notes;
	}

	public AssociationList getTrees() throws MdException, RemoteException
	{
		return trees;
	}

	public void setTrees( AssociationList trees ) throws MdException, RemoteException
	{
		this.trees = trees;
	}
}
