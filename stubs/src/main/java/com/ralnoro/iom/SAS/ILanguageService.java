// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

public interface ILanguageService
{
	void Submit( String statements ) throws Exception;

	void FlushLogLines( int count, CarriageControlSeqHolder carriageControls, LineTypeSeqHolder lineTypes, StringSeqHolder lines ) throws Exception;
}
