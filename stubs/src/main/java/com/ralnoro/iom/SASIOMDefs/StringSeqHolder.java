// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iom.SASIOMDefs;

public class StringSeqHolder
{
	public String[] value = new String[ 0 ];
}
