// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.metadata.business;

public class BusinessModelReferenceInfo
{
	private final String persistentLocation;

	public BusinessModelReferenceInfo( String persistentLocation )
	{
		this.persistentLocation = persistentLocation;
	}

	/** Repository path of the information map. */
	public String getPersistentLocation()
	{
		return persistentLocation;
	}
}
