// Stand-in for the framework class of this name: only the members the program calls.
// (The properties of the server behind an information map.)
package com.ralnoro.iquery.metadata.serverprop;

public class ServerProperties
{
	public String getServerAttributeValue( ServerAttribute attribute )
	{
		return attribute.getValue();
	}
}
