// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.report.repository;

public interface ReportEntryInterface
{
	Object newServiceObject() throws RepositoryException;
}
