// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.storage.olap;

public interface OLAPDataSetInterface
{
	ResultSetMetadataInterface getResultSetMetadata() throws OLAPException;

	long getCellCount() throws OLAPException;

	Object[] getCells( long start, long end ) throws OLAPException;

	String[] getFormattedCells( int start, int end ) throws OLAPException;

	MetadataInterface getDatabaseMetadata() throws OLAPException;

	String getCubeName() throws OLAPException;

	int getContextType() throws OLAPException;
}
