// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.storage.olap.embedded;

import java.text.DecimalFormat;
import java.util.List;

import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;

/** An OLAP data set over a result held in memory. */
public class OLAPDataSet implements OLAPDataSetInterface
{
	private final ResultSet results;
	private String cubeName;
	private MetadataInterface metadata;

	public OLAPDataSet( ResultSet results ) throws OLAPException
	{
		if ( results.getResultSetMetadata() == null ) throw new OLAPException( "A result set needs its metadata." );
		this.results = results;
	}

	public OLAPDataSet( ResultSet results, String cubeName, MetadataInterface metadata ) throws OLAPException
	{
		this( results );
		this.cubeName = cubeName;
		this.metadata = metadata;
	}

	public ResultSetMetadataInterface getResultSetMetadata() { return results.getResultSetMetadata(); }

	public long getCellCount() { return results.getCells().size(); }

	public Object[] getCells( long start, long end )
	{
		List<Object> cells = results.getCells();
		// The end index is inclusive, and cells past the stored ones read as null.
		Object[] values = new Object[ (int) ( end - start + 1 ) ];
		for ( long i = start; i <= end; i++ ) values[ (int) ( i - start ) ] = i < cells.size() ? cells.get( (int) i ) : null;
		return values;
	}

	public String[] getFormattedCells( int start, int end )
	{
		Object[] values = getCells( start, end );
		String[] result = new String[ values.length ];
		// This stub formats every number with this one fixed pattern and consults no per-item
		// format. Null cells become empty text.
		DecimalFormat format = new DecimalFormat( "#,##0.##" );
		for ( int i = 0; i < values.length; i++ )
			result[ i ] = values[ i ] instanceof Number ? format.format( values[ i ] ) : values[ i ] == null ? "" : values[ i ].toString();
		return result;
	}

	public MetadataInterface getDatabaseMetadata() { return metadata; }

	public String getCubeName() { return cubeName; }

	/** 0: the result has its axes' full context. */
	public int getContextType() { return 0; }
}
