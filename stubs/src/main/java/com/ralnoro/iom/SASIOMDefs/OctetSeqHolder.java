// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iom.SASIOMDefs;

public class OctetSeqHolder
{
	public byte[] value = new byte[ 0 ];
}
