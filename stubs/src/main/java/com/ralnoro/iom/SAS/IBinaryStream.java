// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.OctetSeqHolder;

public interface IBinaryStream
{
	void Read( int count, OctetSeqHolder bytes ) throws Exception;

	void Close() throws Exception;
}
