// Stand-in support: the metadata of a data folder table's cube (dimensions, hierarchies, levels; measures).
package com.ralnoro.storage.iquery;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.ralnoro.storage.olap.CubeInterface;
import com.ralnoro.storage.olap.DimensionInterface;
import com.ralnoro.storage.olap.Filter;
import com.ralnoro.storage.olap.HierarchyInterface;
import com.ralnoro.storage.olap.LevelInterface;
import com.ralnoro.storage.olap.MemberInterface;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.stubs.DataFolder;

class CubeMetadata implements MetadataInterface
{
	private final Entity cube;
	private final String library;
	private final String table;
	private final Map<String, List<String>> hierarchies;

	CubeMetadata( String library, String table ) throws SQLException
	{
		this.library = library;
		this.table = table;
		hierarchies = DataFolder.hierarchies( library, table );
		cube = new Entity( table, table, "[" + table + "]", 0, 0 );
		for ( Map.Entry<String, List<String>> hierarchy : hierarchies.entrySet() )
		{
			String name = "[" + hierarchy.getKey() + "]";
			Entity dimension = new Entity( hierarchy.getKey(), hierarchy.getKey(), name, 0, 0 );
			Entity h = new Entity( hierarchy.getKey(), hierarchy.getKey(), name, 0, 0 );
			h.parent = dimension;
			dimension.children.add( h );
			int depth = 0;
			for ( String level : hierarchy.getValue() )
			{
				Entity l = new Entity( level, level, name + ".[" + level + "]", depth++, 0 );
				l.parent = h;
				h.children.add( l );
			}
			cube.children.add( dimension );
		}
		Entity measures = new Entity( BusinessQueryToOLAPDataSetAdapter.MEASURES, BusinessQueryToOLAPDataSetAdapter.MEASURES, "[Measures]", 0, 1 );
		Entity h = new Entity( measures.name, measures.name, "[Measures]", 0, 1 );
		h.parent = measures;
		measures.children.add( h );
		Entity level = new Entity( "MeasuresLevel", "MeasuresLevel", "[Measures].[MeasuresLevel]", 0, 1 );
		level.parent = h;
		h.children.add( level );
		cube.children.add( measures );
	}

	public CubeInterface[] getCubes( Filter filter )
	{
		if ( filter != null && filter.getCubeName() != null && !filter.getCubeName().equalsIgnoreCase( cube.name ) ) return new CubeInterface[ 0 ];
		return new CubeInterface[] { cube };
	}

	/** Children of the filter's member ("[H]" or "[H].[All H]": the top level members) with their counts. */
	public MemberInterface[] getMembers( Filter filter, int start, int count ) throws OLAPException
	{
		List<String> parts = BusinessQueryToOLAPDataSetAdapter.parse( filter.getUniqueMemberName() );
		List<String> levels = parts.isEmpty() ? null : hierarchies.get( parts.get( 0 ) );
		List<MemberInterface> members = new ArrayList<MemberInterface>();
		if ( levels == null || parts.size() > levels.size() ) return new MemberInterface[ 0 ];
		try
		{
			QuerySource source = new QuerySource( library, table );
			StringBuilder where = new StringBuilder( " WHERE 1 = 1" );
			for ( int i = 1; i < parts.size(); i++ ) where.append( " AND " ).append( source.column( levels.get( i - 1 ) ) ).append( " = ?" );
			String level = source.column( levels.get( parts.size() - 1 ) );
			String sql = "SELECT DISTINCT " + level + source.from() + where + " ORDER BY " + level;
			for ( Object[] row : DataFolder.query( sql, parts.subList( 1, parts.size() ).toArray() ) )
			{
				List<String> path = new ArrayList<String>( parts.subList( 1, parts.size() ) );
				path.add( BusinessQueryToOLAPDataSetAdapter.member( row[ 0 ] ) );
				String name = BusinessQueryToOLAPDataSetAdapter.uniqueName( parts.get( 0 ), path );
				members.add( new Entity( name, path.get( path.size() - 1 ), name, path.size() - 1, 0 ) );
			}
		}
		catch ( SQLException exception )
		{
			throw new OLAPException( exception.getMessage() );
		}
		int end = count < 0 ? members.size() : Math.min( members.size(), start + count );
		return members.subList( Math.min( start, end ), end ).toArray( new MemberInterface[ 0 ] );
	}

	/** A cube, dimension, hierarchy, level or member: its names, its type (1: measures), its depth and parts. */
	private static class Entity implements CubeInterface, DimensionInterface, HierarchyInterface, LevelInterface, MemberInterface
	{
		final String name;
		final String label;
		final String uniqueName;
		final int depth;
		final int type;
		Entity parent;
		final List<Entity> children = new ArrayList<Entity>();

		Entity( String name, String label, String uniqueName, int depth, int type )
		{
			this.name = name;
			this.label = label;
			this.uniqueName = uniqueName;
			this.depth = depth;
			this.type = type;
		}

		public String getName() { return name; }

		public String getLabel() { return label; }

		public String getUniqueName() { return uniqueName; }

		public int getType() { return type; }

		public int getDepth() { return depth; }

		public DimensionInterface[] getDimensions() { return children.toArray( new DimensionInterface[ 0 ] ); }

		public HierarchyInterface[] getHierarchies() { return children.toArray( new HierarchyInterface[ 0 ] ); }

		public LevelInterface[] getLevels() { return children.toArray( new LevelInterface[ 0 ] ); }

		public DimensionInterface getDimension() { return parent; }

		public String toString() { return label; }
	}
}
