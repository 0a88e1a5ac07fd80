// Stand-in for the framework class of this name: only the members the program calls.
// A repository location: SBIP://REPOSITORY/ROOTTREE/PATH.../NAME(TYPE).
package com.ralnoro.services.information.metadata;

public class PathUrl
{
	private static final String PREFIX = "SBIP://";
	private String repository;
	private String rootTree;
	private String path;
	private String name;
	private String type;

	public PathUrl( String url )
	{
		String rest = url == null ? "" : url.trim();
		boolean hasRepository = rest.startsWith( PREFIX );
		if ( hasRepository ) rest = rest.substring( PREFIX.length() );
		if ( rest.endsWith( ")" ) && rest.lastIndexOf( '(' ) > rest.lastIndexOf( '/' ) )
		{
			type = rest.substring( rest.lastIndexOf( '(' ) + 1, rest.length() - 1 );
			rest = rest.substring( 0, rest.lastIndexOf( '(' ) );
		}
		java.util.List<String> parts = new java.util.ArrayList<String>();
		for ( String part : rest.split( "/" ) ) if ( part.length() > 0 ) parts.add( part );
		if ( hasRepository && parts.size() > 0 ) repository = parts.remove( 0 );
		if ( parts.size() > 0 ) rootTree = parts.remove( 0 );
		if ( parts.size() > 0 ) name = parts.remove( parts.size() - 1 );
		if ( parts.size() > 0 ) path = String.join( "/", parts );
	}

	public PathUrl( String repository, String rootTree, String path, String name, String type )
	{
		this.repository = repository;
		this.rootTree = rootTree;
		this.path = path;
		this.name = name;
		this.type = type;
	}

	public String getRepository()
	{
		return repository;
	}

	public String getRootTree()
	{
		return rootTree;
	}

	/** The folders between the root tree and the name, as "A/B", or null. */
	public String getPath()
	{
		return path;
	}

	public String getName()
	{
		return name;
	}

	public String getType()
	{
		return type;
	}

	public String toString()
	{
		StringBuilder b = new StringBuilder( PREFIX );
		if ( repository != null ) b.append( repository ).append( '/' );
		if ( rootTree != null ) b.append( rootTree );
		if ( path != null ) b.append( '/' ).append( path );
		if ( name != null ) b.append( '/' ).append( name );
		if ( type != null ) b.append( '(' ).append( type ).append( ')' );
		return b.toString();
	}
}
