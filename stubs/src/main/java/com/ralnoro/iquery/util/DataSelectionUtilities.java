// Stand-in for the framework class of this name: only the members the program calls.
package com.ralnoro.iquery.util;

import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;

public class DataSelectionUtilities
{
	/** The data folder delivers raw values; only items whose formatting is forced come formatted. */
	public static boolean isDataPreFormatted( BusinessQuery query, DataItem item )
	{
		return item != null && item.isFormattingForced();
	}
}
