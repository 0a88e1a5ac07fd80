// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.repository;

import java.io.InputStream;
import java.io.OutputStream;

public interface EntryInterface
{
	boolean canWrite() throws RepositoryException;

	boolean entryExists(String name) throws RepositoryException;

	EntryInterface getEntry(String name) throws RepositoryException;

	EntryInterface createEntry(String name) throws RepositoryException;

	InputStream getInputStream() throws RepositoryException;

	OutputStream getOutputStream() throws RepositoryException;
}
